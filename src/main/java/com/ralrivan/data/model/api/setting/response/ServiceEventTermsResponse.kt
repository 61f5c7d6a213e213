package com.ralrivan.data.model.api.setting.response

import domain.ServiceEventTerms
import java.io.Serializable
import k8.c_2

data class ServiceEventTermsResponse(
    @c_2("termsDescription")
    val termsDescription: List<TermsDescription>,
    @c_2("guideText")
    val guideText: String?,
): Serializable {
    /**
     * termsDescription is non-null and mapped as is; only guideText gets an empty-string fallback.
     */
    fun toServiceEventTerms(): ServiceEventTerms {
        return ServiceEventTerms(
            termsDescription = termsDescription.toDescription(),
            guideText = guideText ?: "",
        )
    }
}
