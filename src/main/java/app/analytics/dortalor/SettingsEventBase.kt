/*
 * Sealed parent that SettingsBackEvent extends to join the settings event family.
 */
package app.analytics.dortalor

import app.result2.AnalyticsEvent

sealed class SettingsEventBase : AnalyticsEvent
