/*
 * Describes one tab read from JSON: its id, name, icon pair, content description, url and log
 * event.
 */
package com.ralrivan.data.model.api.ui

import com.google.gson.annotations.SerializedName
import com.ralrivan.common.model.api.ApiResponseModel
import com.ralrivan.data.model.api.log.LogEventResponse

/**
 * Every field is nullable, so callers must handle any key missing from the response.
 */
data class TabUISpecResponse (
	@SerializedName("id") val id : String?,
	@SerializedName("name") val name : String?,
	@SerializedName("icon") val icon : TabIconUISpecResponse?,
	@SerializedName("contentsDescription") val contentsDescription : String?,
	@SerializedName("url") val url : String?,
	@SerializedName("log") val log : LogEventResponse?
) : ApiResponseModel
