package app.di

import app.lanrobex.BuildFlags

/** Whether this is a debug build (the SSL and WebView-version checks are relaxed there). */
class DebugFlags private constructor() {
    fun isDebug(): Boolean = BuildFlags.isDebug()

    companion object {
        val instance = DebugFlags()
    }
}
