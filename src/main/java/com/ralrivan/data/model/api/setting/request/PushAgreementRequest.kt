package com.ralrivan.data.model.api.setting.request

import k8.c_2

/**
 * The flag is non-null, so a request always states agree or decline.
 */
data class PushAgreementRequest(
    @c_2("pushAgreement")
    val pushAgreement: Boolean,
)
