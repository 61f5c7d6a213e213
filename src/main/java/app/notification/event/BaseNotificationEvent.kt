/*
 * As a sealed root, all its subclasses must share this package and module.
 */
package app.notification.event

import app.result2.AnalyticsEvent

sealed class BaseNotificationEvent : AnalyticsEvent
