/*
 * Wraps an array of shortcut entries. equals and hashCode are overridden because the generated
 * data-class versions would compare the array by identity.
 */
package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class GetNewShortCutInfo(
    @field:SerializedName("shortCutList")
    val shortCutList: Array<ShortCut>?
) : ApiResponseModel {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and subclasses, so equality stays symmetric.
        if (javaClass != other?.javaClass) return false

        other as GetNewShortCutInfo

        // Two null arrays are equal, but null and non-null are not.
        if (shortCutList != null) {
            if (other.shortCutList == null) return false
            if (!shortCutList.contentEquals(other.shortCutList)) return false
        } else if (other.shortCutList != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, matching equals.
        return shortCutList?.contentHashCode() ?: 0
    }
}
