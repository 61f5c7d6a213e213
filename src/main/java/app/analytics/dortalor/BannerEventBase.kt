/*
 * Sealed parent that joins the banner click and close events into one AnalyticsEvent family.
 */
package app.analytics.dortalor

import app.result2.AnalyticsEvent

sealed class BannerEventBase : AnalyticsEvent
