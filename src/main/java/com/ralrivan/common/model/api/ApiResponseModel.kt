/*
 * Declares an empty marker interface implemented by the response and header classes.
 */
package com.ralrivan.common.model.api

import androidx.annotation.Keep

@Keep
interface ApiResponseModel
