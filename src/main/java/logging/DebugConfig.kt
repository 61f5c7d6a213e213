package logging

import app.lanrobex.BuildFlags

/** Debug logging of the web navigation (off in a release build). */
object DebugConfig {
    val isEnabled: Boolean get() = BuildFlags.isDebug()
}
