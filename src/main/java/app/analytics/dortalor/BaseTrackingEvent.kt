/*
 * Sealed parent of every event class below, each one an AnalyticsEvent.
 */
package app.analytics.dortalor

import app.result2.AnalyticsEvent

sealed class BaseTrackingEvent : AnalyticsEvent
