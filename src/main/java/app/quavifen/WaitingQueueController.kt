/*
 * Connects the Quavifen waiting-queue client to an activity. initProperty configures the queue
 * endpoint, and checkServiceDelay starts a queue session with a callback and a listener. Listener
 * events are posted to the UI thread and handled in handleQuavifenEvent. That handler shows or
 * dismisses a QuavifenWaitingDialog, passes progress to it, and ends the session with
 * Quavifen.END, except for continue events, which return early. Passing the queue, or an
 * unrecognized code, sets stateFlow to true. Every continue event emits true on sharedFlow. The
 * callback only stashes continue data in the dialog so it can be replayed when the view is
 * created.
 */
package app.quavifen

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common.AppUtils
import app.dialog2.DialogListener
import app.util2.launchSafely
import app.logging.AppLogger
import app.url.ServerUrls
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavifen.api.ContinueData
import com.quavifen.api.Quavifen
import com.quavifen.api.Property
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Handles Quavifen events and delegates state to interested consumers.
 */
class WaitingQueueController(private val activity: AppCompatActivity) {

	/**
	 * Created up front; dismissDialog sets it to null, and after that every ?. call on it does
	 * nothing.
	 */
	private var dialogFragment: QuavifenWaitingDialog? = QuavifenWaitingDialog.newInstance()
	/**
	 * True for one second after an add, so further continue events in that window do not add the
	 * dialog again.
	 */
	private var isCoolingDown = false

	/**
	 * Starts false and is only ever set to true: on success, on an unrecognized code, or when
	 * posting to the UI thread throws.
	 */
	private val stateFlow = MutableStateFlow(false)
	// 대기열 통과 상태를 임시 버퍼 없이 즉시 전달.
	val stateFlowData: StateFlow<Boolean> = stateFlow

	/**
	 * Has no replay, so a value emitted with no subscribers is lost.
	 */
	private val sharedFlow = MutableSharedFlow<Boolean>()
	val sharedFlowData: SharedFlow<Boolean> = sharedFlow

	private val quavifenListener = object : Quavifen.Listener {
		override fun quavifenMessage(quavifen: Quavifen, code: Quavifen.EvnetCode) {
			try {
				activity.runOnUiThread {
					handleQuavifenEvent(code, quavifen, this@WaitingQueueController)
				}
			} catch (e: Exception) {
				activity.lifecycleScope.launchSafely {
					stateFlow.apply {
						// The compare-and-set loop retries until true is stored, and normally
						// finishes in one pass.
						do {
							val oldState = value
						} while (!compareAndSet(oldState, true))
					}
				}
			}
		}
	}

	/**
	 * Writes into the shared default Property instance. Outside production, scheme, host and port
	 * come from ServerUrls.baseUrl instead.
	 */
	fun initProperty() {
		AppLogger.instance.debug(TAG, "initProperty")
		// 대기열 연동 엔드포인트 설정.
		val property = Property.getDefaultInstance()
		property.protocol = "https"
		property.host = "waiting.shop.example"
		property.port = 443
		property.timeout = 3
		property.retry = 1
		property.isHostNotmodify = true
		if (!ServerUrls.isProduction()) {
			// The app's server setting (ralrivan.server) also answers the queue commands.
			val server = Uri.parse(ServerUrls.baseUrl)
			property.protocol = server.scheme
			property.host = server.host
			// Uri.getPort returns -1 when the base URL has no explicit port.
			property.port = server.port
		}
		property.serviceID = "service_1"
		property.actionID = "act_10"
	}

	fun checkServiceDelay() {
		AppLogger.instance.debug(TAG, "checkServiceDelay")
		// Uses the same service and action IDs that initProperty sets.
		Quavifen.BEGIN("service_1", "act_10", quavifenCallback, quavifenListener)
	}

	private fun showNetworkErrorDialog() {
		// 네트워크 차단 시 즉시 팝업을 노출해 사용자에게 피드백.
		AppUtils.showPermissionDialog(
				activity,
				NetworkErrorDialogListener()
		)
	}

	// 차단 다이얼로그에 대해 예/아니오 결과를 처리.
	private class NetworkErrorDialogListener : DialogListener {
		override fun onDialogSelected(permit: Int) {
			AppLogger.instance.debug(TAG, "showNetErr() onDialogSelected permit = $permit")
			// Only a selection of 0 exits the app; any other value does nothing here.
			if (permit == 0) {
				// 사용자가 종료를 선택한 경우 앱 종료.
				AppUtils.finishApplication2()
			}
		}
	}

	// 대기열 이벤트 코드에 따라 다이얼로그와 상태를 갱신.
	private fun handleQuavifenEvent(code: Quavifen.EvnetCode, quavifen: Quavifen, controller: WaitingQueueController) {
		AppLogger.instance.debug(TAG, "quavifenMessage -> code: $code / ${quavifen.response.code} ttl=${quavifen.response.ttl}")

		AppLogger.instance.debug(TAG, "code result $code  code ${code.name}")
		when {
			code.isSuccess -> {
				controller.dismissDialog()
				controller.activity.lifecycleScope.launchSafely {
					controller.stateFlow.apply {
						do {
							val oldState = value
						} while (!compareAndSet(oldState, true))
					}
				}
			}

			code.isContinue -> {
				controller.showDialog()
				val contData: ContinueData = quavifen.continueData
				// Interval ticks show the dialog but skip the progress update and the log dump.
				if (code === Quavifen.EvnetCode.ContinueInterval) {
					AppLogger.instance.debug(TAG, "ContinueInterval")
					return
				}
				controller.dialogFragment?.setDelayInfo(quavifen)
				var resultString = "-------------------------\n"
				resultString += "예상대기시간:" + contData.currentWaitTimeSecond + "초" + "\n"
				resultString += "진   행   율:" + contData.currentWaitPercent + "%" + "\n"
				resultString += "대기자수(앞):" + contData.currentWaitCount + "명" + "\n"
				resultString += "대기자수(뒤):" + contData.currentNextCount + "명" + "\n"
				resultString += "초당처리량(TPS):" + quavifen.response.tps + "\n"
				resultString += "확인주기(TTL):" + quavifen.response.ttl + "초" + "\n"
				resultString += "notice acount:" + contData.acountNotice + "\n"
				resultString += "update acount:" + contData.updateAcount + "\n"
				resultString += "UI 표시대기시간:" + quavifen.property.uiWaitTimeLimit + "초" + "\n"
				resultString += "UI 표시대기자수(앞):" + quavifen.property.uiWaitCountLimit + "명" + "\n"
				resultString += "UI 표시대기자수(뒤):" + quavifen.property.uiNextCountLimit + "명" + "\n"
				resultString += "-------------------------"
				AppLogger.instance.debug(TAG, resultString)
				// Returning here skips Quavifen.END, so the session keeps running.
				return
			}

			code.isBlocking -> {
				AppLogger.instance.debug(TAG, "code blocking")
				controller.dismissDialog()
				// Only Block opens the network dialog; other blocking codes only dismiss the
				// waiting dialog.
				when (code) {
					Quavifen.EvnetCode.Block -> {
						controller.showNetworkErrorDialog()
					}
					else -> {
					}
				}
			}

			code.isStop -> {
				controller.dismissDialog()
			}

			else -> {
				controller.dismissDialog()
				controller.activity.lifecycleScope.launchSafely {
					controller.stateFlow.apply {
						do {
							val oldState = value
						} while (!compareAndSet(oldState, true))
					}
				}
				// Reports the code through code.value() in the exception message.
				controller.recordExceptionCode(code)

			}
		}

		// Reached by success, blocking, stop and unrecognized codes.
		Quavifen.END()
		AppLogger.instance.debug(TAG, "Quavifen END")
	}

	// Firebase로 예외 코드 전송.
	private fun recordExceptionCode(code: Quavifen.EvnetCode) {
		val crashlytics = FirebaseCrashlytics.getInstance()
		val exception = Exception("Quavifen response code : ${code.value()}")
		crashlytics.recordException(exception)
	}

	private fun dismissDialog() {
		dialogFragment?.dismissDialog(activity.supportFragmentManager)
		// After this, later continue events no longer show or update any dialog.
		dialogFragment = null
	}

	private fun showDialog() {
		// Emits on every call, even when the cooldown skips the add.
		activity.lifecycleScope.launchSafely {
			sharedFlow.emit(true)
		}
		// 중복 다이얼로그 추가를 방지하기 위한 쿨다운.
		if (!isCoolingDown) {
			dialogFragment?.showDialog(activity.supportFragmentManager)
			isCoolingDown = true
			// Runs on the main looper and clears the flag after 1000 ms.
			Handler(Looper.getMainLooper()).postDelayed({
				resetCooldown()
			}, 1000)
		}
	}

	private fun resetCooldown() {
		isCoolingDown = false
	}

	companion object {
		private val TAG: String = WaitingQueueController::class.java.simpleName
	}

	private val quavifenCallback = Quavifen.Listener { quavifen, code ->
		forwardQuavifenData(quavifen, code)
	}

	private fun forwardQuavifenData(quavifen: Quavifen?, code: Quavifen.EvnetCode?) {
		if (code != null && code.isContinue) {
			// cachePendingQuavifen keeps only the first update it receives, until the dialog
			// clears it on dismiss.
			dialogFragment?.cachePendingQuavifen(quavifen!!)
		}
	}
}
