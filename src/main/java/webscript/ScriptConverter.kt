package webscript

/** A page script as the `javascript:` URL the web view runs (WebUtil.toJavascriptUrl). */
object ScriptConverter {
    fun toJavascriptUrl(script: String?): String = app.webbridge.WebUtil.toJavascriptUrl(script)
}
