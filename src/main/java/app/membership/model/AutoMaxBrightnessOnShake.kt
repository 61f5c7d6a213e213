/*
 * Serializable data class with one Boolean, encoded under a fixed serial name rather than its
 * package.
 */
package app.membership.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralrivan.presentation.membership.model.AutoMaxBrightnessOnShake")
data class AutoMaxBrightnessOnShake(
    val isOn: Boolean,
)
