/*
 * Carries the outcome of a finished payment authorization: a URL and an optional POST body.
 */
package com.ralrivan.presentation.order

sealed class OrderPaymentResult {
    data class PayAuthDidFinish(val url: String?, val postData: String?) : OrderPaymentResult()
}
