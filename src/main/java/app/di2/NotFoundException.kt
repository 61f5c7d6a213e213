package app.di2

/**
 * 요청한 항목이 없음 (code 404)
 */
class NotFoundException : ApiException()
