package app.util2

import java.net.URLDecoder
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * 扩展函数：对 Pattern 使用 matches 方法
 */
fun Pattern.matches(input: String): Boolean {
    val matcher = this.matcher(input)
    return matcher.matches() // 检查整个输入字符串是否匹配
}

/**
 * 扩展函数：对 String 使用带正则表达式的 matches 方法
 * 将正则表达式编译并匹配整个输入字符串
 */
fun String.regexMatches(input: String): Boolean {
    val pattern = Pattern.compile(this) // 编译正则表达式
    val matcher = pattern.matcher(input) // 创建 matcher
    return matcher.matches() // 检查整个输入是否匹配正则表达式
}

/**
 * 检查 String 是否包含正则表达式特殊字符
 */
fun String.hasRegexSpecialChars(): Boolean {
    // Only these characters count; '.', '+', '?', '|' and '\\' do not.
    return this.contains(Regex("[\\[\\]*{}()^$]")) // 包含正则表达式特殊字符
}

/**
 * 完全解码 URL 编码字符串（处理多重/嵌套编码）。
 * @return 解码后的字符串；为空时返回空字符串，解码出错时返回最后一次成功解码的结果
 */
fun decodeUrlFully(s: String?): String {
    // Whitespace-only input also returns "".
    if (s.isNullOrBlank()) return ""
    var current: String = s
    // This repeats until a pass changes nothing, e.g. "%2520" becomes "%20", then " ", then stays.
    while (true) {
        try {
            val decoded = URLDecoder.decode(current, "UTF-8")
            if (decoded == current) return decoded // 没有更多变化
            current = decoded
        } catch (e: IllegalArgumentException) { // 格式错误
            return current
        }
    }
}

/**
 * 将字符串解析为 JSONObject，解析失败时返回 null。
 */
fun String.toJsonObjectOrNull(): JSONObject? = try {
   // Invalid text, or JSON that is not an object, makes this throw, and the catch turns that into
   // null.
   JSONObject(this)
} catch (e: Exception) {
    null
}
