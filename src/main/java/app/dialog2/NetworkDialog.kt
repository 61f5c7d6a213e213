/*
 * Shows a cancelable dialog whose title and text depend on whether the active network runs over
 * cellular or Wi-Fi. The state is checked once, when bindViews runs from onCreateView, and is not
 * refreshed while the dialog stays open. Both the confirm button and a cancel (back press or
 * outside tap) report 0 to the listener. So callers see one outcome either way. The window is
 * sized in onResume the same way as CommonDialog's.
 */
package app.dialog2

import device.AppUtils

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class NetworkDialog : DialogFragment() {
    var listener: DialogListener? = null

    companion object {
        /**
         * Takes a non-null listener, though the field itself stays nullable and is kept only in
         * memory.
         */
        fun newInstance(_listener: DialogListener): NetworkDialog {
            val dialog = NetworkDialog()
            dialog.listener = _listener
            return dialog
        }
    }

    /**
     * Runs only for a cancel, which bindViews allows; the confirm button's dismiss() does not
     * route through onCancel, so one close reports 0 only once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // 다이얼로그가 취소될 때 자동으로 확인 버튼 클릭한 것처럼 처리
        listener?.onDialogSelected(0)
    }
    
    /**
     * Returns false when the fragment has no context, the service is missing, there is no active
     * network or no capabilities, the transport is neither cellular nor Wi-Fi, or any call throws.
     */
    private fun isNetworkConnected(): Boolean {
        context?.let { context ->
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            
            try {
                // A null active network skips the block and falls through to the final false.
                cm.activeNetwork?.let { network ->
                    val networkCapabilities = cm.getNetworkCapabilities(network)
                    return networkCapabilities?.run {
                        when {
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                            else -> false
                        }
                    } ?: false
                }
            } catch (e: Exception) {
                // Treated as not connected
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_network, container, false)

        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        val btnConfirm = view.findViewById<View>(R.id.btn_confirm)!!
        val tvTitle = view.findViewById<TextView>(R.id.network_title)!!
        val tvContent = view.findViewById<TextView>(R.id.dialog_contents)!!

        // Chooses one of two title/text pairs from a single check; a network that connects later
        // does not change the shown text.
        if (!isNetworkConnected()) {
            tvTitle.text = getString(R.string.network_not_connected)
            tvContent.text = getString(R.string.network_not_connected_title)
        } else {
            tvTitle.text = getString(R.string.network_general)
            tvContent.text = getString(R.string.network_general_title)
        }

        isCancelable = true
        btnConfirm.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * Dismisses first, then reports 0 to the listener.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        listener?.onDialogSelected(0)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            val display = windowManager.defaultDisplay
            val size = DisplayMetrics()
            display.getRealMetrics(size)

            val windowWidth = size.widthPixels
            // Same sizing as CommonDialog: screen width less 15dp per side, pinned 93dp below the
            // top.
            val dialogWidth = windowWidth - (AppUtils.dpToPx(requireContext(), 15f) * 2)

            attributes = attributes?.apply {
                width = dialogWidth
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.TOP
                dimAmount = 0.5f
                y = AppUtils.dpToPx(requireContext(), 93f)
            }
        }
    }
}
