/*
 * Holds the default and focused icon strings for a tab, either of which may be null.
 */
package com.ralrivan.data.model.api.ui

import com.google.gson.annotations.SerializedName
import com.ralrivan.common.model.api.ApiResponseModel

data class TabIconUISpecResponse (
	@SerializedName("default") val default : String?,
	@SerializedName("focus") val focus : String?
) : ApiResponseModel
