/*
 * Gson-mapped settings user info with login id, push and auto-login agreements and current app
 * version, converted into the domain SettingUserInfo.
 */
package com.ralrivan.data.model.api.setting.response

import domain.SettingUserInfo
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class SettingUserInfoResponse(
    @SerializedName("loginId")
    val loginId: String?,
    @SerializedName("pushAgreement")
    val pushAgreement: Boolean?,
    @SerializedName("autoLoginAgreement")
    val autoLoginAgreement: Boolean?,
    @SerializedName("currentAppVersion")
    val currentAppVersion: String?,
) : Serializable {
    /**
     * Null strings become empty and null agreement flags become false, so a missing pushAgreement
     * reads as not agreed.
     */
    fun toSettingUserInfo(): SettingUserInfo {
        return SettingUserInfo(
            loginId = loginId ?: "",
            pushAgreement = pushAgreement ?: false,
            autoLoginAgreement = autoLoginAgreement ?: false,
            currentAppVersion = currentAppVersion ?: "",
        )
    }
}
