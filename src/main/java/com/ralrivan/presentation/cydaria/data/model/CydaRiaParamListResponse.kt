/*
 * Wraps a plain list of parameter strings, and @Keep keeps it intact under code shrinking.
 */
package com.ralrivan.presentation.cydaria.data.model

import androidx.annotation.Keep

@Keep
class CydaRiaParamListResponse(
    val params: List<String>
)
