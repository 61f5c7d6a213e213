package com.ralrivan.presentation.setting

/** The settings page's requests (script for the screen below, location state, my-page reload). */
val SettingViewModel.actions get() = reloadState
