package app.json

import com.google.gson.Gson

/** Gson in one place: parse (or fromJson) a JSON text into a class, toJson back. */
class JsonParser {
    private val gson = Gson()

    fun <T> parse(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromJson(json: String?, type: java.lang.reflect.Type): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)
}
