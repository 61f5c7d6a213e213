package app.di2

/**
 * 예외들을 정의하는 sealed class
 */
sealed class ApiException : Throwable()
