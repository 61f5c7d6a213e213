package app.session.webview

import java.net.URLDecoder

/**
 * URL 디코딩 확장 함수
 * UTF-8 인코딩을 사용하여 URL을 디코딩
 */
fun String.decodeUrl(): String = URLDecoder.decode(this, "UTF-8")
