/*
 * Shows a non-cancelable full-window splash dialog. When the view is created, it builds a
 * SplashImageLoader that decides which image of the binding to show, keeps it for callers through
 * getSplashController, and then passes the binding to ScreenBinder. Between onStart and onStop the
 * dialog window carries FLAG_LAYOUT_NO_LIMITS, so its layout may extend past the screen decor.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.databinding.ImagePairBinding
import app.ui.ScreenBinder
import com.ralrivan.R

class SplashDialogFragment : DialogFragment() {

    private var binding: ImagePairBinding? = null

    private val screenBinder = ScreenBinder()
    private var splashController: SplashImageLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog, so it can only be closed
        // from code.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ImagePairBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        enableFullscreenLayout()
    }

    override fun onStop() {
        // Clearing the flag here pairs with the flag added in onStart, so each start adds it once
        // and each stop removes it.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { splashBinding ->
            val splashList = SplashImageLoader(requireActivity())
            // The splash image is chosen before ScreenBinder binds the same layout.
            splashList.bindSplash(splashBinding)
            splashController = splashList
            screenBinder.bind(requireActivity(), splashBinding)
        }
    }

    private fun enableFullscreenLayout() {
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Returns null until onViewCreated has run with a binding; the value is not cleared when the
     * view is destroyed.
     */
    fun getSplashController(): SplashImageLoader? {
        return splashController
    }

    companion object {
        fun createInstance() = SplashDialogFragment()
    }
}
