package app.common

/** Korean mobile numbers: 010/011/016/017/018/019, then 3–4 and 4 digits (dashes or spaces allowed). */
object PhoneNumberValidator {
    private val mobile = Regex("^01[016789][- ]?\\d{3,4}[- ]?\\d{4}$")

    fun isMobilePhoneNumber(number: String): Boolean = mobile.matches(number.trim())
}
