/*
 * Declares one package-level list of eight preference key strings and nothing else.
 */
package com.ralrivan.common.data.model

/**
 * The list is mutable, so any caller can add or remove keys at runtime.
 */
val migrationKeyList: MutableList<String> = mutableListOf(
    "PREFERENCE_EXPECTED_PERIOD_LIST",
    "PREFERENCE_PERIOD_CYCLE",
    "PREFERENCE_DORTALOR_WIDGET_INFO_DATA",
    "PREFERENCE_DORTALOR_WIDGET_EXPECTED_PERIOD_LEFT_DAYS",
    "PREFERENCE_GUIDE_SHOW",
    "PREFERENCE_PERM_FIRSTTIME",
    "PREFERENCE_LAUNCH_FIRSTTIME",
    "PREFERENCE_IS_SHAKE_MEMBERSHIP_BARCODE_ON"
)
