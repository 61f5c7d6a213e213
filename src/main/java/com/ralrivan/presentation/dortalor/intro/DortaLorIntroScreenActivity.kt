/*
 * Shows a single intro fragment, created from the "url" and "stackInfo" extras that launch puts on
 * the intent and registered under a fixed tag. The activity has no web view of its own: each host
 * query looks that fragment up by tag and delegates to it, so it gets null when the fragment is
 * missing or is not a WebViewHost2. Back presses go to the fragment first, and navigation events
 * from the view model are forwarded to onBackPressed and finish while the activity is started.
 */
package com.ralrivan.presentation.dortalor.intro

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backhandler.BackHandledFragment
import app.databinding.FrameContainerBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import app.webviewhost.WebViewHost2
import androidx.activity.OnBackPressedCallback
import com.ralrivan.R
import com.ralrivan.presentation.webview.OYWebView

/**
 * DortaLor 인트로 화면을 담당하는 Activity.
 */
class DortaLorIntroScreenActivity : DortaLorIntroScreenBase(), WebViewHost2 {

    /** WebView 캐시 (Host 인터페이스 구현용) */
    private var webView8: OYWebView? = null

    companion object {
        // 컴패니언 객체의 클래스 이름을 프래그먼트 태그로 사용합니다.
        private val TAG = DortaLorIntroScreenActivity::class.java.simpleName

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context such
         * as an application context.
         */
        fun launch(context: Context, url: String?, stackInfo: DeepLink?) {
            val intent = Intent(context, DortaLorIntroScreenActivity::class.java)
                .putExtra("url", url)
                .putExtra("stackInfo", stackInfo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val viewModel: NavigationViewModel by viewModels()
    lateinit var binding: FrameContainerBinding

    /**
     * Enabled from construction, so once it is added in onCreate it intercepts every back press
     * sent through the dispatcher.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 인트로 Fragment가 뒤로 가기를 처리하지 않았을 때만 종료합니다.
            val fragment: BackHandledFragment? =
                supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment
            // If no fragment is found under TAG, the press is consumed and nothing happens; the
            // activity finishes only when the fragment reports it did not handle the press.
            if (fragment != null && !fragment.handleBackPressed()) {
                finish()
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    // Host 구현
    // -------------------------------------------------------------------------------------------

    override fun getWebView7(): OYWebView? = findIntroFragment()?.getWebView7()

    /**
     * The getter never reads the stored field, so assigning this property has no effect on what is
     * read back.
     */
    override var webView: OYWebView? = null
        get() = findIntroFragment()?.getWebView7()

    override fun getScreenState(): BaseWebViewModel? = findIntroFragment()?.getScreenState()

    /**
     * WebView를 캐시에 저장합니다.
     */
    fun setCurrentWebView(t: OYWebView?) {
        webView8 = t
    }

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the fragment transaction, because replace targets
        // R.id.container inside the inflated root.
        inflateLayout()
        pushIntroFragment()
        collectLifecycleFlow()

        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    // -------------------------------------------------------------------------------------------
    // Private Helpers
    // -------------------------------------------------------------------------------------------

    private fun inflateLayout() {
        val binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding
    }

    /**
     * 인트로 전용 Fragment를 생성하여 컨테이너에 배치합니다.
     */
    private fun pushIntroFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Replace rather than add keeps a single fragment under TAG, which findIntroFragment and
        // the back callback depend on.
        transaction.replace(
            R.id.container,
            DortaLorIntroFragment.newInstance(
                intent.getStringExtra("url")
                    ?: "",
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and above the typed overload returns the value only as a DeepLink;
                    // on older versions the untyped read is followed by a safe cast, so any other
                    // parcelable becomes null.
                    intent.getParcelableExtra("stackInfo", DeepLink::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
                }
            ),
            TAG
        )
        transaction.commit()
    }

    /** 현재 인트로 Fragment를 찾습니다. */
    private fun findIntroFragment(): WebViewHost2? =
        supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost2

    /**
     * 네비게이션 이벤트를 감지합니다.
     * Activity가 STARTED 상태인 동안에만 수집합니다.
     */
    private fun collectLifecycleFlow() {
        lifecycleScope.launchSafely {
            // Collection is cancelled when the lifecycle drops below STARTED and restarted on the
            // next start, so events are not handled while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    viewModel.observeNavigationEvents(
                        onBackPressed = this@DortaLorIntroScreenActivity::onBackPressed,
                        onFinish = this@DortaLorIntroScreenActivity::finish
                    )
                }
            }
        }
    }
}
