package app.analytics

/** The marketing-link events logged when a link is received and when its page starts to render. */
enum class AnalyticsEvent {
    AppDidReceiveLink,
    LinkDestRenderDidStart,
}
