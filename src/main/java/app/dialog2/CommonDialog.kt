/*
 * Shows a non-cancelable dialog with a title, a message and one or two buttons, and reports the
 * tapped button to a DialogListener as 0 (primary) or 1 (secondary). The companion factory writes
 * the texts, button string ids and type straight into fields, not into arguments. onCreateView
 * inflates the layout and hands it to bindViews, which fills the texts and wires the clicks.
 * onResume then sizes and places the window over the screen each time the dialog resumes.
 */
package app.dialog2

import androidx.core.content.ContextCompat
import app.logging.AppLogger
import device.AppUtils

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class CommonDialog : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    /**
     * Both are string resource ids, read by getString in bindViews; an id that does not resolve
     * throws, is caught there, and leaves that button with its layout text.
     */
    private var secondaryButtonRes: Int = 0
    private var primaryButtonRes: Int = 0
    /**
     * PushAgreeManager passes 1 for its consent dialog and 2 for its notice, so its notice gets
     * the single red confirm button.
     */
    private var dialogType: Int = 0

    /**
     * May be null; a click then only dismisses the dialog.
     */
    var listener: DialogListener? = null

    companion object {
        /**
         * The title must be non-null but may be empty, in which case bindViews hides the title
         * view; the message may be null.
         */
        fun create(
            _listener: DialogListener?,
            title: String,
            message: String?,
            dialogType: Int,
            secondaryButtonRes: Int,
            primaryButtonRes: Int
        ): CommonDialog {
            val dialog = CommonDialog()
            dialog.title = title
            dialog.message = message
            dialog.dialogType = dialogType
            dialog.secondaryButtonRes = secondaryButtonRes
            dialog.primaryButtonRes = primaryButtonRes
            dialog.listener = _listener
            AppLogger.logInfo("CommonDialog", "title = $title : type = $dialogType")
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the framework recreates (rotation, process restore) has lost its texts and its
        // caller's listener, so it closes instead of showing buttons that report nothing.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_common, container, false)
        // The transparent background lets the inflated layout draw the visible shape, and the
        // title feature removes the window's own title bar.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        val btnConfirm = view.findViewById<TextView>(R.id.btn_confirm)!!
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)!!
        val tvTitle = view.findViewById<TextView>(R.id.dialog_title)!!
        val tvContent = view.findViewById<TextView>(R.id.dialog_contents)!!

        // Back presses and outside taps are ignored, so the dialog is closed by a button, and each
        // button reports to the listener.
        isCancelable = false

        // Type 1 shows both buttons; any other type shows only the confirm button
        if (dialogType == 1) {
            // Each lookup has its own try, so a bad id spoils only the one button it belongs to.
            try {
                val strCancel = getString(secondaryButtonRes)
                btnCancel.text = strCancel
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val strConfirm = getString(primaryButtonRes)
                btnConfirm.text = strConfirm
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            btnCancel.visibility = View.GONE
            btnConfirm.setTextColor(ContextCompat.getColor(requireContext(), R.color.error))
            try {
                val strOk = getString(primaryButtonRes)
                btnConfirm.text = strOk
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A null or empty message, unlike the title, leaves dialog_contents visible with whatever
        // text the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        } else {
            tvTitle.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(message)) {
            tvContent.text = message
        }

        btnConfirm.setOnClickListener { onPrimaryClick(it) }
        btnCancel.setOnClickListener { onSecondaryClick(it) }
    }

    /**
     * Dismisses before reporting 0, so the listener may open another dialog; the try also catches
     * exceptions the listener throws, which are only printed.
     */
    private fun onPrimaryClick(view: View) {
        try {
            dismissAllowingStateLoss()
            listener?.onDialogSelected(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSecondaryClick(view: View) {
        try {
            dismissAllowingStateLoss()
            listener?.onDialogSelected(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            val display = windowManager.defaultDisplay
            val size = DisplayMetrics()
            display.getRealMetrics(size)

            val windowWidth = size.widthPixels
            // Screen width minus a 15dp margin on each side; for example a 1080px screen where
            // 15dp converts to 45px gives 1080 − 90 = 990px.
            val dialogWidth = windowWidth - (AppUtils.dpToPx(requireContext(), 15f) * 2)

            attributes = attributes?.apply {
                width = dialogWidth
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // Pinned to the top with a 93dp offset from it, over a half-dimmed background.
                gravity = Gravity.TOP
                dimAmount = 0.5f
                y = AppUtils.dpToPx(requireContext(), 93f)
            }
        }
    }
}
