package app.cycle

/** Period-tracker terms; `code` is the API's termsCode. */
enum class TermsType(val code: String) {
    CUSTOM_SERVICE("CUSTOM_SERVICE"),
}
