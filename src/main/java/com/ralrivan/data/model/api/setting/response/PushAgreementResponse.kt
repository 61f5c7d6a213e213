/*
 * Gson-mapped push agreement response whose description is converted into the domain
 * PushAgreementDescription.
 */
package com.ralrivan.data.model.api.setting.response

import domain.PushAgreementDescription
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class PushAgreementResponse (
    @SerializedName("description")
    val description: String?,
    ): Serializable {
    /**
     * A null description becomes an empty string.
     */
    fun toPushAgreementDescription(): PushAgreementDescription {
        return PushAgreementDescription(
            description = description ?: "",
        )
    }
}
