package app.analytics

/** The outcome of one AppsFlyer event. */
interface AppsFlyerEventListener {
    fun onSuccess()

    fun onError(errorCode: Int, errorDescription: String)
}
