package app.cycle

/**
 * DortaLor 약관 동의 정보
 */
data class DortaLorTermsAgreement(
    /** 약관코드 */
    val termsCode: String,
    /** 약관동의여부. */
    val isAgree: Boolean,
)
