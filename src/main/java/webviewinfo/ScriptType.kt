package webviewinfo

/** What a web view record holds: a script run on the page, a page start or finish, an app-scheme link. */
enum class ScriptType {
    JS, URL_STARTED, URL_FINISHED, SCHEME
}
