/*
 * Drives the marketing push consent flow. requestAgreement posts a two-button consent dialog and
 * arms isAgreed; the dialog listener sends the choice as "Y" or "N" through updatePushAgree and
 * logs an analytics event. A successful server reply with a non-empty rcvInfoChgMsg leads to a
 * one-button notice showing that message and writes false to PREFERENCE_LAUNCH_FIRSTTIME; every
 * other outcome shows the location dialog. The two flags are shared by the dialog callbacks, the
 * Retrofit callbacks and the coroutine.
 */
package app.dialog2

import dagger.hilt.android.EntryPointAccessors
import app.injection.DependencyProvider
import analytics.store.ApiService
import app.di2.AppModule.NavigatorProvider
import app.di2.NetworkModule.LegacyApiProvider
import app.common.AppUtils
import app.prefs.PreferenceKey
import app.util2.launchSafely
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.ralrivan.APPlication
import com.ralrivan.data.model.api.legacy.SetPushAgreeInfo
import com.ralrivan.common.model.api.ClassicApiResponse
import com.ralrivan.core.network.ApiResult

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushAgreeManager {
    private val TAG = PushAgreeManager::class.java.simpleName
    /**
     * Set before the request is enqueued and cleared on each failure path; a reply handled as
     * success leaves it set, so later calls on this instance stop at the guard in setPushAgree2.
     */
    private var isRequestInProgress = false
    /**
     * Set by requestAgreement and cleared after any button tap; the notice dialog reuses the same
     * listener, so by then it is false and its button sends nothing.
     */
    private var isAgreed = false

    /**
     * Resolved through the Hilt entry point when the object is constructed, so the application
     * instance must already exist.
     */
    private val preferenceRepository: ApiService =
        EntryPointAccessors.fromApplication(APPlication.getInstance(), DependencyProvider::class.java).preferenceRepository

    private fun setPushAgree2(context: Context, isAgreed: Boolean) {
        AppLogger.logInfo(TAG, "setPushAgree() bIsAgreed = $isAgreed")

        if (isRequestInProgress) {
            AppLogger.logInfo(TAG, "setPushAgree is already true")
            return
        }

        isRequestInProgress = true
        val applicationContext = APPlication.getInstance().applicationContext
        val apiProvider = EntryPointAccessors.fromApplication(applicationContext, LegacyApiProvider::class.java)

        // Sends "Y" for agreement and "N" for refusal along with the user agent.
        apiProvider.legacyApi()
            .updatePushAgree(AppUtils.getUserAgent(), if (isAgreed) "Y" else "N")
            .enqueue(object : Callback<ApiResult<ClassicApiResponse<SetPushAgreeInfo>>> {
                override fun onResponse(call: Call<ApiResult<ClassicApiResponse<SetPushAgreeInfo>>>, response: Response<ApiResult<ClassicApiResponse<SetPushAgreeInfo>>>) {
                    val result = response.body()
                    // A null body, as Retrofit gives for a non-2xx response, fails both type
                    // checks and lands in the last branch.
                    if (result is com.ralrivan.core.network.ApiResult.SuccessResult<*>) {
                        val apiResponse = result.data as com.ralrivan.common.model.api.ClassicApiResponse<*>
                        // The flag is not cleared here; handleAgreeResponse decides that.
                        handleAgreeResponse(context, isAgreed, apiResponse)
                    } else if (result is com.ralrivan.core.network.ApiResult.ErrorResult) {
                        val t = result.throwable
                        AppLogger.logInfo(TAG, "Retrofit error = $t")
                        isRequestInProgress = false
                        AppUtils.showLocationDialog(context)
                    } else {
                        val t = Throwable()
                        AppLogger.logInfo(TAG, "Retrofit error = $t")
                        isRequestInProgress = false
                        AppUtils.showLocationDialog(context)
                    }
                }

                override fun onFailure(call: Call<ApiResult<ClassicApiResponse<SetPushAgreeInfo>>>, t: Throwable) {
                    AppLogger.logInfo(TAG, "Retrofit error = $t")
                    isRequestInProgress = false
                    AppUtils.showLocationDialog(context)
                }
            })
    }

    private fun handleAgreeResponse(
        context: Context,
        isAgreed: Boolean,
        apiResponse: com.ralrivan.common.model.api.ClassicApiResponse<*>
    ) {
        CoroutineScope(Dispatchers.Main).launchSafely {
            // Both conditions are needed: a success with an empty message takes the error branch,
            // which clears the flag and shows the location dialog.
            if (apiResponse.isSuccess && !TextUtils.isEmpty((apiResponse.body as SetPushAgreeInfo?)?.rcvInfoChgMsg)) {
                AppLogger.logInfo(TAG, "Success")
                showNoticeAndMarkFirstTime(context, (apiResponse.body as SetPushAgreeInfo?)?.rcvInfoChgMsg ?: "")
            } else {
                val errorMsg =
                    String.format("errorCode : %s, errorMsg : %s", apiResponse.header?.errorCode, apiResponse.header?.errorMsg)
                AppLogger.logInfo(TAG, errorMsg)
                isRequestInProgress = false
                AppUtils.showLocationDialog(context)
                return@launchSafely
            }

            // Reached only on the success path, after showNoticeAndMarkFirstTime has already
            // written the same key.
            preferenceRepository.execute(PreferenceKey.PREFERENCE_LAUNCH_FIRSTTIME, false)
        }
    }

    private fun showAgreementDialog(context: Context) {
        val title = context.getString(R.string.ly_push_receive_setting)
        val message = context.getString(R.string.ly_push_receive_setting_desc)
        // Disagree is the secondary button and agree the primary, so the listener receives 0 for
        // agree and 1 for disagree.
        showCommonDialog(
            context, title, message,
            1,
            R.string.ly_push_receive_setting_disagree,
            R.string.ly_push_receive_setting_agree
        )
    }

    private fun showCommonDialog(
        context: Context,
        title: String,
        message: String?,
        dialogType: Int,
        secondaryButtonRes: Int,
        primaryButtonRes: Int
    ) {
        // With an empty title or a null or empty message nothing is shown and the listener never
        // runs, so isAgreed stays true.
        val paramCheck = title.isNotEmpty() && !TextUtils.isEmpty(message)
        if (!paramCheck) {
            AppLogger.logWarning(TAG, "title or contents is null $title, $message")
            return
        }

        // The context must be a live Activity, and only an AppCompatActivity actually gets the
        // dialog added; a plain Activity builds it but never shows it.
        if (context is Activity && AppUtils.isActivityAlive(context)) {
            val navigatorProvider = EntryPointAccessors.fromApplication(context, NavigatorProvider::class.java)
            val navigationHelper = navigatorProvider.navigator()
            val dialog = CommonDialog.create(
                object : DialogListener {
                    override fun onDialogSelected(permit: Int) {
                        AppLogger.logInfo(TAG, "CommonDialog onDialogSelected() permit = $permit")
                        // 0 is the confirm button, anything else the cancel button
                        if (permit == 0) {
                            if (isAgreed) {
                                setPushAgree2(context, true)
                                val properties = JSONObject()
                                properties.put("value", "Y")
                                navigationHelper.logEvent("MarketingServiceAgreement", properties)
                            }
                        } else {
                            if (isAgreed) {
                                setPushAgree2(context, false)
                                val properties = JSONObject()
                                properties.put("value", "N")
                                navigationHelper.logEvent("MarketingServiceAgreement", properties)
                            }
                        }
                        isAgreed = false
                    }
                },
                title,
                message,
                dialogType,
                secondaryButtonRes,
                primaryButtonRes
            )

            if (context is AppCompatActivity) {
                val fragmentManager = context.supportFragmentManager
                val tran = fragmentManager.beginTransaction()
                // Allowing state loss keeps the add from throwing after the activity's state is
                // saved; CommonDialog closes itself if it is later recreated.
                tran.add(dialog, TAG)
                tran.commitAllowingStateLoss()
            }
        }
    }

    /**
     * The dialog is posted to the main looper, so isAgreed is already true before it can appear,
     * even when this is called on the main thread.
     */
    fun requestAgreement(context: Context) {
        Handler(Looper.getMainLooper()).post(Runnable {
            showAgreementDialog(
                context
            )
        })
        isAgreed = true
    }

    /**
     * Posts the notice to the main looper and then writes false to PREFERENCE_LAUNCH_FIRSTTIME
     * without waiting for the notice to show.
     */
    private suspend fun showNoticeAndMarkFirstTime(context: Context, message: String) {
        Handler(Looper.getMainLooper()).post(Runnable {
            showNoticeDialog(
                context,
                message
            )
        })
        preferenceRepository.execute(PreferenceKey.PREFERENCE_LAUNCH_FIRSTTIME, false)
    }

    /**
     * Type 2 hides the cancel button, and bindViews reads the secondary id only for type 1, so the
     * -1 passed here is never resolved.
     */
    private fun showNoticeDialog(context: Context, message: String?) {
        val title = context.getString(R.string.ly_launch_push_ad_title)
        showCommonDialog(
            context, title, message,
            2,
            -1,
            R.string.ly_launch_push_ad_button
        )
    }
}
