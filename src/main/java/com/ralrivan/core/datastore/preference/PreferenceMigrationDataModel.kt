/*
 * Pairs a preference store's name with the keys listed for migration.
 */
package com.ralrivan.core.datastore.preference

import androidx.annotation.Keep

@Keep
data class PreferenceMigrationDataModel(
    val preferenceName : String,
    val preferenceKeyList : List<String>
)
