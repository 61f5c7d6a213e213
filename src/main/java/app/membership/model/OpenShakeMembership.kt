/*
 * Serializable one-field Boolean holder; its fixed serial name keeps the encoded type name
 * independent of its package.
 */
package app.membership.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralrivan.presentation.membership.model.OpenShakeMembership")
data class OpenShakeMembership(
    val isOn: Boolean,
)
