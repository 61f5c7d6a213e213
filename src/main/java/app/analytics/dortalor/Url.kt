package app.analytics.dortalor

/** Page addresses the settings events are logged under. */
object Url {
    const val SETTINGS = "https://m.shop.example/m/mtn/setting"
}
