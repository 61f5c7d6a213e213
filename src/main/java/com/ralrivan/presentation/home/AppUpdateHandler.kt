/*
 * Handles one app update result: marks tracking ready if it is not yet, hides the popup view, then
 * passes the version, update code, market URL and push-call flag to handlePushAndFcmOf.
 */
package com.ralrivan.presentation.home

import app.update.ProcessUpdateInfo
import com.ralrivan.APPlication
import app.url.ServerUrls

suspend fun MainActivity.handleAppUpdate(info: ProcessUpdateInfo) {
    val appVer = info.appVer
    val appUpdateCd = info.appUpdateCd
    val appUpdateMarketUrl = info.appUpdateMarketUrl
    val isCallPushApi = info.isCallPushApi

    if (!this.isTrackingReadyOf()) {
        this.markReadyOf()
    }

    this.getPopupViewOf().hide()

    // custInfo 쿠키값을 가져온다
    APPlication.instance.getCookieValue(ServerUrls.host2 + "/m", "custInfo")

    this.handlePushAndFcmOf(appVer, appUpdateCd, appUpdateMarketUrl, isCallPushApi, )
}
