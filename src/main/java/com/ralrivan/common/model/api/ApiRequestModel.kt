/*
 * Declares an empty marker interface for request model types.
 */
package com.ralrivan.common.model.api

import androidx.annotation.Keep

@Keep
interface ApiRequestModel
