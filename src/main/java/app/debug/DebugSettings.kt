package app.debug

import app.lanrobex.BuildFlags

/** Debug-only hints (a release build shows none). */
object DebugSettings {
    val isDebugMode: Boolean get() = BuildFlags.isDebug()
}
