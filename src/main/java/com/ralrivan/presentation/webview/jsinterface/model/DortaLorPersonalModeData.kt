/*
 * Holds a cycle state string, a personal mode string and a membership flag, all read by Gson from
 * same-named JSON keys.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and a missing key keeps
 * its default; an explicit JSON null still gives null for both strings.
 */
data class DortaLorPersonalModeData(
    @SerializedName(value = "userMensesCycleState")
    val userMensesCycleState: String? = "",
    @SerializedName(value = "userPersonalMode")
    val userPersonalMode: String? = "",
    @SerializedName(value = "isDortaLorMember")
    val isDortaLorMember: Boolean = false
)
