/*
 * Gson-mapped terms response with term sections plus guide text, converted into the domain
 * ServiceEventTerms.
 */
package com.ralrivan.data.model.api.setting.response

import domain.ServiceEventTerms
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ServiceEventTermsResponse(
    @SerializedName("termsDescription")
    val termsDescription: List<TermsDescription>,
    @SerializedName("guideText")
    val guideText: String?,
): Serializable {
    /**
     * Sections go through the List toDescription extension, and a null guideText becomes an empty
     * string.
     */
    fun toServiceEventTerms(): ServiceEventTerms {
        return ServiceEventTerms(
            termsDescription = termsDescription.toDescription(),
            guideText = guideText ?: "",
        )
    }
}
