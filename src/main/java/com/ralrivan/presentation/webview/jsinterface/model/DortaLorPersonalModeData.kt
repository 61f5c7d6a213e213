package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * Every property has a default, so a no-argument constructor exists as well.
 */
data class DortaLorPersonalModeData(
    @c_2(value = "userMensesCycleState")
    val userMensesCycleState: String? = "",
    @c_2(value = "userPersonalMode")
    val userPersonalMode: String? = "",
    @c_2(value = "isDortaLorMember")
    val isDortaLorMember: Boolean = false
)
