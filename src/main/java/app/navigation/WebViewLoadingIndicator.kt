package app.navigation

import android.webkit.WebView
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.url.ServerUrls
import app.util2.showAnimatedImage
import app.webbridge.AppWebViewClient
import app.webbridge.WebViewChromeClient
import com.ralrivan.R
import app.url.cydaRiaUrl

/**
 * [WebViewChromeClient.ProgressListener], [AppWebViewClient.ErrorListener]을 구현하여 WebView 로딩 진행률을 모니터링하고
 * 진행률에 따라 로딩 이미지를 표시/숨깁니다.
 * 
 * 사용 예:
 * ```
 * val indicator = WebViewLoadingIndicator(
 *     webView = webView,
 *     imageView = loadingImageView,
 *     visiblePath = VISIBLE_PATH,
 *     progressThreshold = 70
 * )
 * indicator.attach()
 * ```
 */
class WebViewLoadingIndicator(
    private val webView: WebView?,
    private val imageView: ImageView?,
    private val visiblePath: List<String>,
    private val progressThreshold: Int = DEFAULT_PROGRESS_LIMIT
) : WebViewChromeClient.ProgressListener, AppWebViewClient.ErrorListener {

    companion object {
        private const val DEFAULT_PROGRESS_LIMIT = 70
    }

    /**
     * 현재 URL이 [visiblePath] 중 하나를 포함하면 진행률이 임계값 이하일 때만 로딩 이미지를 보여주고,
     * 임계값을 넘으면 숨긴 뒤 더 이상 갱신하지 않습니다.
     * 그 외에 URL이 [ServerUrls.cydaRiaUrl]을 포함하면 진행률이 임계값 이하일 때만 보여주고,
     * 나머지 경우에는 숨깁니다.
     */
    override fun onProgress(progress: Int) {
        // Once set, every later progress call does nothing, even for other URLs, for the life of
        // this indicator.
        if (imageHidden) return
        
        val wv = webView ?: return
        val iv = imageView ?: return

        // This is a substring match anywhere in the URL, and a null URL is treated as empty text.
        val isVisiblePath = visiblePath.any { path ->
            wv.url.orEmpty().contains(path)
        }

        when {
            isVisiblePath -> {
                // With the default threshold, progress 70 shows the image, and 71 hides it and
                // sets the latch.
                iv.isGone = progress > progressThreshold
                if (progress > progressThreshold) {
                    imageHidden = true
                }
            }
            // This branch never sets the latch, so the image can reappear if progress is reported
            // lower again.
            wv.url.orEmpty().contains(ServerUrls.cydaRiaUrl) -> {
                iv.isVisible = progress <= progressThreshold
            }
            else -> {
                iv.isGone = true
            }
        }
    }

    /**
     * 페이지 로드 실패 시 호출됩니다.
     * 로딩 이미지를 숨깁니다.
     */
    override fun onError(code: Int?) {
        // The latch is not set here, so a later progress call can show the image again.
        imageView?.isGone = true
    }

    /**
     * 로딩 이미지 애니메이션을 설정하고 리스너를 [webView]의 클라이언트들에 연결합니다.
     */
    fun attach() {
        imageView?.showAnimatedImage(R.drawable.ic_loading,75,50)
        (webView?.webChromeClient as? WebViewChromeClient)?.addProgressListener(this)
        (webView?.webViewClient as? AppWebViewClient)?.setErrorListener(this)
    }

    /**
     * 표시 경로에서 진행률이 임계값을 넘어 이미지를 숨긴 뒤에는 true가 되어 이후 갱신을 막습니다.
     */
    private var imageHidden : Boolean =false
}
