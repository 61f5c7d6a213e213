/*
 * Reduces a list of terms-agreement responses to the first entry whose code matches the
 * custom-service terms type. A null code becomes an empty string and a null flag becomes false.
 * When the list is empty or has no match, the result is an empty code with false.
 */
@file:JvmName("DortaLorTermsAgreementResponseKt")

package com.ralrivan.data.model.api.dortalor.response

import app.cycle.TermsType
import app.cycle.DortaLorTermsAgreement

fun List<DortaLorTermsAgreementResponse>.toDortaLorCustomServiceAgreement(): DortaLorTermsAgreement {
    return firstOrNull { it.termsCode == TermsType.CUSTOM_SERVICE.code }?.let {
        DortaLorTermsAgreement(
            termsCode = it.termsCode ?: "",
            isAgree = it.isAgreement ?: false
        )
    } ?: DortaLorTermsAgreement("", false)
}
