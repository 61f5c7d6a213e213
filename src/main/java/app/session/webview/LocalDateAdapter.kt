package app.session.webview

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * LocalDate 타입 어댑터
 * LocalDate를 ISO 8601 형식(yyyy-MM-dd)으로 직렬화/역직렬화
 */
class LocalDateAdapter : TypeAdapter<LocalDate>() {
    /**
     * LocalDate를 JSON으로 직렬화
     */
    override fun write(writer: JsonWriter?, value: LocalDate?) {
        // A null value throws here. Non-null dates are written as yyyy-MM-dd text and read back
        // with LocalDate.parse.
        writer?.value(DateTimeFormatter.ISO_LOCAL_DATE.format(value!!))
    }

    /**
     * JSON을 LocalDate로 역직렬화
     */
    override fun read(reader: JsonReader?): LocalDate {
        return LocalDate.parse(reader?.nextString())
    }
}
