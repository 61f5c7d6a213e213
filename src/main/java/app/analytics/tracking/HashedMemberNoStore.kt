/*
 * Keeps a single member number string in the preference store, read and written under one key.
 */
package app.analytics.tracking

import app.prefs.PreferenceKey.PREFERENCE_HASHED_MEMBER_NO
import app.prefs.PreferenceStore

class HashedMemberNoStore(
    private val prefUtil: PreferenceStore
) : UserAuthLocalDataSource {
    override fun getMemberNo(): String? {
        // A missing key reads as the empty default, and an empty stored value is returned as null,
        // so callers never see an empty string.
        val memberNo = prefUtil.getValue(PREFERENCE_HASHED_MEMBER_NO, "") as String
        return when {
            memberNo.isEmpty() -> null
            else -> memberNo
        }
    }

    override fun setMemberNo(memberNo: String?) {
        prefUtil.putValue(PREFERENCE_HASHED_MEMBER_NO, memberNo)
    }
}
