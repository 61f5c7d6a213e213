/*
 * Login outcomes, each carrying an action string; LoginNone's action is empty and it prints as
 * "NONE".
 */
package app.webview3

sealed class LoginEvent(val action: String) {
    data object LoginNone : LoginEvent("") {
        override fun toString(): String {
            return "NONE"
        }
    }
    data object LoginComplete : LoginEvent("LOGIN_COMPLETE")
    data class LoginCompletePostAction(val redirectUrl: String): LoginEvent("LOGIN_COMPLETE_POST_ACTION") {

    }
}
