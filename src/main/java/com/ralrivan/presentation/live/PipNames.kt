package com.ralrivan.presentation.live

import analytics.store.ReportingApi
import app.analytics.dortalor.BannerCloseEvent
import app.result2.LogChannel
import app.util.runDelayed
import errorview.ErrorPresenter

// Names PipActivity calls, joined to their declarations.

/** The close button's event: the live page's bottom-banner close (no banner title on this screen). */
internal fun CloseEvent(url: String?) = BannerCloseEvent(url, "")

internal fun runDelayed(delayMillis: Long, runnable: () -> Unit) = delayMillis.runDelayed(runnable)

internal fun ErrorPresenter.hideError() = hide()

/** The logging call (ReportingApi.fetchWithParams) with LiveViewModel's argument names. */
internal fun ReportingApi.fetchLiveEvent(eventName: String, params: Map<String, Any?>, baseUrl: String, extra: LogChannel) =
    fetchWithParams(eventName, params, baseUrl, extra)

/** Shares the page's text (a share request without text shares an empty one). */
internal suspend fun app.common.AppUtils.shareSnsText(activity: android.app.Activity, encodedText: String?) =
    shareSnsText(activity, encodedText ?: "")
