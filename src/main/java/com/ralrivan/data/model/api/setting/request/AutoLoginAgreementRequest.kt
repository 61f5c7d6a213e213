package com.ralrivan.data.model.api.setting.request

import k8.c_2

/**
 * Carries one non-null flag, so there is no unset state.
 */
data class AutoLoginAgreementRequest (
    @c_2("autoLoginAgreement")
    val autoLoginAgreement: Boolean,
)
