package com.ralrivan.data.model.api.setting.response

import domain.SettingUserInfo
import java.io.Serializable
import k8.c_2

data class SettingUserInfoResponse(
    @c_2("loginId")
    val loginId: String?,
    @c_2("pushAgreement")
    val pushAgreement: Boolean?,
    @c_2("autoLoginAgreement")
    val autoLoginAgreement: Boolean?,
    @c_2("currentAppVersion")
    val currentAppVersion: String?,
) : Serializable {
    /**
     * Missing agreement flags default to false, so an absent value reads as not agreed; missing
     * strings become empty.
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
