package app.session.webview

import i6.p_2
import o6.a_2
import o6.c_2
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * LocalDate 타입 어댑터
 * LocalDate를 ISO 8601 형식(yyyy-MM-dd)으로 직렬화/역직렬화
 */
class LocalDateAdapter : p_2<LocalDate>() {
    /**
     * LocalDate를 JSON으로 직렬화
     */
    override fun d(writer: c_2?, value: LocalDate?) {
        // A null value throws here. Non-null dates are written as yyyy-MM-dd text and read back
        // with LocalDate.parse.
        writer?.m0(DateTimeFormatter.ISO_LOCAL_DATE.format(value!!))
    }

    /**
     * JSON을 LocalDate로 역직렬화
     */
    override fun b(reader: a_2?): LocalDate {
        return LocalDate.parse(reader?.X())
    }
}
