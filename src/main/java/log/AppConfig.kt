package log

import app.lanrobex.BuildFlags

/** Whether this is a debug build. */
object AppConfig {
    fun isDebugMode(): Boolean = BuildFlags.isDebug()
}
