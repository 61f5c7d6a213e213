/*
 * Shows a non-cancelable waiting dialog for the Quavifen queue and updates its progress bar, count
 * title and animation from each queue update. The controller adds it with showDialog and may stash
 * the first continue update with cachePendingQuavifen before the view exists. onCreateView
 * inflates the binding and then replays that stashed update. setDelayInfo returns early while no
 * binding exists, so updates before onCreateView or after onDestroyView are dropped. max holds the
 * first wait count seen, and full makes the loading-to-success swap happen only once.
 */
package app.quavifen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.LottieLoadingBinding
import app.logging.AppLogger
import com.quavifen.api.Quavifen
import java.text.DecimalFormat
import kotlin.math.ceil

class QuavifenWaitingDialog : DialogFragment() {

	/**
	 * Non-null only between onCreateView and onDestroyView.
	 */
	private var binding: LottieLoadingBinding? = null
	private var quavifen: Quavifen? = null
	/**
	 * Stays 0 until an update with a nonzero wait count arrives; that first count decides whether
	 * the success animation can ever appear.
	 */
	private var max = 0
	private var full = false

	private fun isAddedDialog(manager: FragmentManager): Boolean {
		val dialog = manager.findFragmentByTag(TAG)
		return dialog?.isAdded == true
	}

	fun showDialog(manager: FragmentManager) {
		// Looked up by tag, so a second add under TAG is skipped while one is attached.
		if (isAddedDialog(manager)) return
		AppLogger.instance.debug(TAG, "showDialog commitAllowingStateLoss" + tag)
		manager.beginTransaction().addToBackStack(null)
			.add(this, TAG)
			.commitAllowingStateLoss()
	}

	fun dismissDialog(manager: FragmentManager) {
		if (isAddedDialog(manager)) {
			AppLogger.instance.debug(TAG, "dismissDialog dismissAllowingStateLoss" + tag)
			// Clearing the stashed update keeps a later onCreateView from replaying it.
			quavifen = null
			try {
				dismissAllowingStateLoss()
			} catch (e: IllegalStateException) {
				e.printStackTrace()
			}
		}
	}

	// 대기열 UI에 진행률과 남은 대기 인원을 반영.
	fun setDelayInfo(nf: Quavifen) {
		AppLogger.instance.debug(TAG, "setDelayInfo : $nf")
		val binding = binding ?: return

		nf.let { quavifenData ->
			if (max == 0) {
				max = quavifenData.continueData.currentWaitCount
			}
			binding.progressBar?.progress = quavifenData.continueData.currentWaitPercent.toInt()

			var number = quavifenData.continueData.currentWaitCount
			// 한계 인원을 초과하면 UI 대기시간 한계 값을 표시.
			if (quavifenData.property.uiWaitCountLimit > 0) {
				// Example: with a limit of 500 and a count of 800, the title shows uiWaitTimeLimit
				// instead of 800; a limit of 0 turns the substitution off.
				if (quavifenData.continueData.currentWaitCount > quavifenData.property.uiWaitCountLimit)
					number = quavifenData.property.uiWaitTimeLimit
			}
			val formatter = DecimalFormat("##,###")
			// The grouping pattern turns 12345 into 12,345.
			binding.setTitle(formatter.format(ceil(number.toDouble()).toInt()) ?: "")

			if (max > 1000) {
				// 대기 인원이 많았던 경우 진행률 75%를 넘으면 로딩 연출을 완료 연출로 전환.
				if (quavifenData.continueData.currentWaitPercent.toInt() > 75 && !full) {
					binding.lottieLoading?.visibility = View.GONE
					binding.lottieSuccess?.visibility = View.VISIBLE
					full = true
				}
			}

			binding.executePendingBindings()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, 2131886563)
		// 취소를 허용하지 않음.
		setCancelable(false)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = LottieLoadingBinding.inflate(inflater, container, false)
		// 보관된 대기 상태가 있으면 즉시 반영.

		quavifen?.let {
			setDelayInfo(it)
		}
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	fun cachePendingQuavifen(nf: Quavifen) {
		if (quavifen == null) {
			quavifen = nf
		}
	}

	companion object {
		private val TAG: String = QuavifenWaitingDialog::class.java.simpleName

		fun newInstance(): QuavifenWaitingDialog {
			return QuavifenWaitingDialog()
		}
	}
}
