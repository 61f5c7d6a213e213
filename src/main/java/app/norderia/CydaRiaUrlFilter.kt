package app.norderia

import android.net.Uri
import app.deeplink.DeepLink
import app.deeplink3.CydaRiaRepository
import urlfilter.UrlFilter

/**
 * CydaRia URL 중복 제거 필터
 *
 * 페이지 데이터 차이에 따른 동일/마지막 URL 필터링
 */
class CydaRiaUrlFilter @javax.inject.Inject constructor(
    private val cydaRiaRepository: CydaRiaRepository
) : UrlFilter {

    override var state: DeepLink? = null

    // 마지막으로 처리한 화면 ID (동일 화면 중복 처리 방지)
    private var lastScreenId: String = ""

    /**
     * CydaRia 변경 판단
     *
     * 전략:
     * 1. CydaRia URL이 아니면 블록 (true 반환)
     * 2. CydaRia URL 여부는 리포지토리에 등록된 경로 기준으로 판단
     * 3. 화면 식별자(evtNo/sndVal/dispCatNo 등)가 마지막 값과 다르면 블록
     *
     * @param loadUrl 로드할 URL
     * @return true: 블록, false: 허용
     */
    override fun shouldBlockLoad(loadUrl: String): Boolean {
        // CydaRia URL이 아니면 무조건 블록
        if (!isCydaRiaUrl(loadUrl)) {
            // Every URL whose path contains no registered path is blocked, whatever lastScreenId
            // holds.
            return true  // 블록
        }
        // 첫 진입이면 화면 ID를 저장하고 허용
        // → 이후에는 마지막 화면 ID와 같으면 허용, 다르면 블록
        return if (lastScreenId.isEmpty()) {
            // If the extracted ID is empty, lastScreenId stays empty, so the next CydaRia URL
            // is again treated as a first entry and allowed.
            lastScreenId = extractScreenId(loadUrl)
            false  // 허용
        } else {
            // For example, with last ID "100", evtNo=100 is allowed and evtNo=200 is blocked.
            lastScreenId != extractScreenId(loadUrl)
        }
    }

    /**
     * 상태 복원 처리
     *
     * 전달된 상태가 있을 때만 저장한다.
     *
     * @param state 복원할 상태
     */
    override fun restoreState(state: DeepLink?) {
        if (null != state) {
            // A null state never clears a previously stored one.
            this.state = state;
        }
    }

    /**
     * CydaRia URL 여부 판단
     *
     * URL path가 리포지토리에 등록된 경로 중 하나를 포함하는지로 판단합니다.
     *
     * @param url 판단할 URL
     * @return CydaRia URL 여부
     */
    private fun isCydaRiaUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // This is a substring match on the path, so any longer path containing a registered path
        // also counts.
        val index = cydaRiaRepository.getPaths().indexOfFirst { uri.path?.contains(it) == true }
        return index > -1
    }

    /**
     * CydaRia 마지막 URL 업데이트
     * 마지막 URL 값 변경
     *
     * @param url 마지막으로 방문한 URL
     */
    override fun updateLastScreenId(url: String) {
        lastScreenId = extractScreenId(url)
    }

    /**
     * URL에서 화면 식별자 ID 추출
     *  우선순위: evtNo → sndVal → dispCatNo → redirectUrl 내 norderia 상세 ID → URL 내 norderia 상세 ID
     * @param url 추출 대상 URL
     * @return 식별자 ID (없으면 빈 문자열)
     */
    private fun extractScreenId(url: String): String {
        val uri = Uri.parse(url)
        // The first non-empty parameter wins. For example, evtNo=5&sndVal=9 yields "5".
        return when {
            uri.getQueryParameter("evtNo").isNullOrEmpty().not() -> uri.getQueryParameter("evtNo") ?: ""
            uri.getQueryParameter("sndVal").isNullOrEmpty().not() -> uri.getQueryParameter("sndVal") ?: ""
            uri.getQueryParameter("dispCatNo").isNullOrEmpty().not() -> uri.getQueryParameter("dispCatNo") ?: ""
            uri.getQueryParameter("redirectUrl").isNullOrEmpty().not() -> {
                val url = uri.getQueryParameter("redirectUrl") ?: ""
                val regex = Regex("""/norderia/detail/(\d+)""")
                try { regex.find(url)?.groupValues?.getOrNull(1) ?: "" } catch (e: Exception) { "" }
            }
            else -> {
                // The fallback only matches an absolute http(s) URL with a host, so a relative URL
                // yields "".
                val regex = Regex("""https?://[^/]+/m/mtn/norderia/detail/(\d+)""")
                try { regex.find(url)?.groupValues?.getOrNull(1) ?: "" } catch (e: Exception) { "" }
            }
        }
    }

    companion object
}
