package app.emergency.notice

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import app.common.AppUtils
import app.databinding.WebPanelBinding
import app.webbridge.AppWebViewClient

/**
 * Non-cancelable dialog that shows the notice page in a web view. Tapping the title calls
 * AppUtils.finishApplication2() rather than dismissing the dialog.
 */
class EmergencyNoticeDialog: DialogFragment() {

    private var url: String = ""

    private var binding: WebPanelBinding? = null

    companion object {
        /**
         * @param url String
         * @return EmergencyNoticeDialog
         */
        fun newInstance(url: String): EmergencyNoticeDialog {
            // The "URL" key must match the one read in onCreate. Arguments are restored when the
            // fragment is recreated; the url field is not.
            val args = bundleOf("URL" to url)
            return EmergencyNoticeDialog().apply {
                arguments = args
            }
        }
    }

    // ESC 키만 소비하고 나머지 키는 기본 처리로 넘김
    private fun onlyKeyCodeNotHandled(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        keyCode: Int,
    ) : Boolean {
        // Returning true consumes ESC so it never reaches the default handler. Other keys,
        // including Back, fall through, and isCancelable = false keeps the dialog open.
        return keyCode == KeyEvent.KEYCODE_ESCAPE
    }

    /**
     * 닫기 버튼 텝
     *
     */
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") v: View) {
        AppUtils.finishApplication2()
    }

    private fun WebPanelBinding.applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            applyInsetsPadding(view, insets)
        }
    }

    private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bar = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        // Only top and bottom take the system bar insets; left and right keep their current
        // padding. Ignoring visibility keeps the padding stable when the bars hide.
        view.setPadding(view.paddingLeft, bar.top, view.paddingRight, bar.bottom)
        return insets
    }

    /**
     * onCreate()
     *
     * @param savedInstanceState `Bundle?`
     * @return `Unit`
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves url empty, and it is still passed to loadUrl.
        url = (arguments?.getString("URL")) ?: ""
        isCancelable = false
        // The style must be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, 2131886567)
    }

    /**
     * dialg
     *
     * @param savedInstanceState `Bundle?`
     * @return `Dialog`
     *
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog{
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { dlg, keyCode, _ ->
            onlyKeyCodeNotHandled(dlg, keyCode)
        }
        return dialog
    }

    /**
     * onCreateView()
     *
     * @param inflater `LayoutInflater`
     * @param container `ViewGroup?`
     * @param savedInstanceState `Bundle?`
     * @return `View?`
     *
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebPanelBinding.inflate(inflater, container, false)

        return binding?.root
    }

    /**
     * onDestroyView()
     *
     * binding
     * @return `Unit`
     *
     */
    override fun onDestroyView() {
        // Cleared before super so the binding never outlives its view, since the fragment instance
        // can live on without one.
        binding = null
        super.onDestroyView()
    }

    /**
     * onStart()
     *
     * 시스템 바 영역까지 그리도록 설정
     * @return `Unit`
     *
     */
    override fun onStart() {
        super.onStart()
        // The dialog window exists only after onCreateDialog. With decor fitting off, the content
        // draws under the bars, and the insets listener supplies the padding.
        dialog?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    }

    /**
     * onViewCreated()
     *
     * @param view `View`
     * @param savedInstanceState `Bundle?`
     * @return `Unit`
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // The listener is attached before the page starts loading.
            applyWindowInsets()

            webView.webViewClient = AppWebViewClient()
            webView.webChromeClient = WebChromeClient()

            webView.loadUrl(url)

            // 닫기 버튼 텝
            titleText.setOnClickListener{ v -> onCloseClick(v) }
        }
    }
}
