/*
 * Gathers app-wide helpers in one singleton object: dialogs and toasts shown through an activity
 * or its fragment manager, device checks (root through RootChecker, emulator, signing
 * certificate), identifiers and a user-agent suffix, view and lifecycle lookups, date and text
 * formatting, and app shutdown. The object's init runs once on first access, loading a native
 * library and, below Android Q, taking a reflective handle on TextLine's static cache that
 * clearTextLineCache later empties. checkDeviceSafety leads through dismissAndExit into
 * finishApplication2, which either kills the process or finishes every screen in the application's
 * store. The two NetworkDialog helpers share TAG as fragment tag, so the duplicate check in
 * showLocationDialog also sees a dialog added by showPermissionDialog.
 */
package app.common

import dagger.hilt.android.internal.managers.ViewComponentManager
import app.logging.AppLogger
import app.lanrobex.BuildFlags

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.dialog2.DialogListener
import app.dialog2.NetworkDialog
import com.google.gson.Gson
import app.link.LinkTypeChecker
import app.prefs.PreferenceKey
import app.security.RootChecker
import app.url.ServerUrls
import app.util2.findFragmentOrActivity

import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.webview.jsinterface.model.ShareData

import java.lang.reflect.Array
import java.lang.reflect.Field
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 디바이스, 다이얼로그, 문자열, 날짜 관련 유틸리티.
 */
object AppUtils {
    /**
     * Serves both as log tag and as the fragment tag for NetworkDialog, so the two dialog helpers
     * find each other's dialogs.
     */
    private const val TAG = "Utils"

    /**
     * Set only by init and only below Android Q; on newer versions it stays null and
     * clearTextLineCache does nothing.
     */
    private var sCachedField: Field? = null

    init {
        // This runs the first time the object is touched. A library that can't be had is skipped.
        runCatching { System.loadLibrary("oliveyoungkeys") }

        /**
         * Q 미만에서는 Reflection을 사용해서 TextLine의 Cache 필드를 준비해 둔다.
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // If the class or field is absent, the exception is printed and sCachedField stays
                // null, turning the cache clearing into a no-op.
                val textLineClass = Class.forName("android.text.TextLine")
                sCachedField = textLineClass.getDeclaredField("sCached")
                // The field is private and static; without this the reflective read in
                // clearTextLineCache would throw IllegalAccessException.
                sCachedField?.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * NetworkDialog 를 띄운다.
     *
     * @param activity activity
     * @param listener dialog 이벤트 리스너
     */
    fun showPermissionDialog(
        activity: FragmentActivity,
        listener: DialogListener
    ) {
        try {
            val networkDialog = NetworkDialog.newInstance(listener)
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(networkDialog, TAG)
            // Committing with state loss lets the add go through even after the activity saved its
            // state. There is no check for an already shown dialog here, unlike
            // showLocationDialog.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            AppLogger.error(TAG, "", e)
        }
    }

    /**
     * Always shows the location permission guide text, whatever the caller's situation.
     */
    fun showToast(context: Context) {
        val toast =
            Toast.makeText(context, R.string.permission_location_guide_message, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button; the default positive action
     * dismisses and then finishes the activity, while the negative button dismisses before calling
     * retryCallback.
     */
    fun showAlertDialog(
        activity: Activity,
        titleResId: Int,
        messageResId: Int,
        retryCallback: () -> Unit,
        positiveAction: (DialogInterface) -> Unit = { dialog ->
            dialog.dismiss()
            activity.finish()
        }
    ) {
        AlertDialog.Builder(activity)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm) { dialog, _ -> positiveAction(dialog) }
            .setNegativeButton(R.string.retry) { dialog, _ -> dialog.dismiss(); retryCallback() }
            .create()
            .show()
    }

    // <============================================>
    // <================= Utility ==================>
    // <============================================>

    /**
     * LocalDate 확장 함수
     */
    fun LocalDate.formatDate(): String {
        // Gives eight digits with zero-padded month and day, the same text as the
        // formatDate(LocalDate) variant that uses BASIC_ISO_DATE.
        return this.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
    }

    fun isMobilePhoneNumber(phoneNumber: String): Boolean {
        val regex = "^(010|011|016|017|018|019).+"
        // matches needs the whole string to fit, so a prefix plus at least one more character is
        // required: "010" alone is false, "0101234" and "010-1234" are true, and "+8210" is false.
        return Regex(regex).matches(phoneNumber)
    }

    /**
     * Returns true only in non-debug builds on a device flagged as rooted or emulated; true comes
     * back even when the activity is no longer alive and no dialog was shown.
     */
    fun checkDeviceSafety(activity: Activity): Boolean {
        // 디버깅시에는 루팅/에물 체크 무시
        if (BuildFlags.isDebug() == true) {
            return false
        }

        val checker = RootChecker(activity)

        // ROOT or EMULATOR 발견시
        if (!checker.isRooted() && !isEmulator2()) {
            return false
        }
        // On a live activity the dialog's only button has a null listener, but AlertDialog still
        // dismisses on click, so the dismiss listener always reaches dismissAndExit and shuts the
        // app down.
        if (isActivityAlive(activity)) {
            AlertDialog.Builder(activity).setMessage(R.string.nd_disable_root_message).setNegativeButton(
                R.string.confirm,
                null
            ).setOnDismissListener { dialog -> dismissAndExit(dialog) }.create().show()
        }
        return true
    }

    /**
     * Google 내부함수인 TextLine 객체의 캐시를 제거한다.
     */
    fun clearTextLineCache() {
        if (sCachedField != null) {
            // clean up the TextLine already cached
            var cached: Any? = null
            try {
                // The field is static, so the get takes null as its receiver.
                cached = sCachedField!![null]
            } catch (e: Exception) {
                // 읽을 수 없으면 캐시 정리를 건너뛴다
            }

            if (cached != null) {
                // 캐시된 배열테이터를 null 로 만들어서 메모리 release
                var i = 0
                // The cache is read as Any, so its length and elements go through
                // java.lang.reflect.Array rather than a typed array.
                val length = Array.getLength(cached)
                while (i < length) {
                    Array.set(cached, i, null) // 해당 index에 캐싱되어있는 데이터를 null 로 변경함
                    i++
                }
            }
        }
    }

    /**
     * App의 종료처리를 한다.
     * - process kill 또는 store clear
     */
    fun finishApplication2() {
        // Only the store's state picks the branch; debug builds additionally read the custInfo
        // cookie for the host's /m path before exiting.
        AppLogger.debug(TAG, "finishApplication()")

        // 종료시 쿠키 상태 조회
        if (BuildFlags.isDebug() == true) {
            APPlication.getInstance().getCookieValue(ServerUrls.getHost2() + "/m", "custInfo")
        }


        // APP 종료 처리
        val appStore = APPlication.getInstance().store
        // The process is killed only when no screen is on the stack. Otherwise every screen on it
        // is finished and the process keeps running.
        if (appStore.isEmpty() == true) {
            // 프로세스 kill
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            // clear()
            appStore.finishAll()
        }
    }

    fun getAndroidId(context: Context): String {
        // Prefixing with an empty string turns a null setting into the four-letter text "null"
        // instead of throwing or returning empty.
        val androidId = "" + Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        AppLogger.debug(TAG, "getAndroidId() : $androidId")
        return androidId
    }

    /**
     * Flags of 0 ask for no extra data, which is enough for versionName; the TIRAMISU branch uses
     * the PackageInfoFlags overload.
     */
    private fun getPackageInfo2(context: Context): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0)
        }

    /**
     * 디바이스가 emulator상에서 동작하는지 판별
     *
     * @return true : emulator, false : real device
     */
    private fun isEmulator2(): Boolean {
        val buildFingerprint = Build.FINGERPRINT
        val buildBrand = Build.BRAND
        val buildProduct = Build.PRODUCT
        val buildManufacturer = Build.MANUFACTURER
        val buildModel = Build.MODEL
        val buildHardware = Build.HARDWARE

        try {
            // Any single match makes the result true; the tests mix prefix, exact and substring
            // checks on the Build fields, and the values are logged before returning.
            if (buildFingerprint.startsWith("generic") || buildFingerprint.startsWith("unknown")
                || buildBrand.startsWith("generic") || buildBrand.startsWith("unknown")
                || buildProduct == "google_sdk" || buildProduct == "sdk"
                || buildManufacturer.contains("Genymotion")
                || buildModel == "google_sdk" || buildModel == "sdk" || buildModel == "SDK"
                || buildHardware.contains("goldfish")
                || buildProduct == "nox" || buildManufacturer == "bignox" || buildHardware == "nox"
                || buildProduct.contains("msm")
            ) {
                AppLogger.debug(TAG, "isEmulator() is true")
                AppLogger.debug(TAG, "isEmulator() build = $buildFingerprint, brand = $buildBrand")
                AppLogger.debug(TAG, "prodt = $buildProduct, manuf = $buildManufacturer")
                AppLogger.debug(TAG, "model = $buildModel, hardw = $buildHardware")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * App의 Signature를 추출한다
     *
     * @return App의 signature값
     */
    fun getAppSignature(context: Context): String? {
        // Get package info
        var sig: String? = null
        try {
            val sdkVersion = Build.VERSION.SDK_INT
            // Both branches ask for signer data, using signing certificates from TIRAMISU on and
            // the older signatures flag below it.
            val pInfo = if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
            }

            val signatures = if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                // A null signingInfo leaves signatures null, so the method falls through to return
                // null.
                pInfo.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pInfo.signatures
            }

            val firstSignature = signatures?.firstOrNull()
            if (firstSignature != null) {
                // The "SHA" algorithm name resolves to SHA-1, giving a 20-byte digest.
                val md = MessageDigest.getInstance("SHA")
                md.update(firstSignature.toByteArray())
                sig = Base64.encodeToString(md.digest(), Base64.DEFAULT)

                // Base64.DEFAULT ends its output with a line break: 20 digest bytes become 28
                // characters plus the newline, 29 in all, and dropping the last character leaves
                // the 28 encoded characters.
                val n = sig.substring(0, sig.length - 1)

                return n
            }
        } catch (e1: Throwable) {
            // Any Throwable, including a missing package or algorithm, ends in a null result.
            AppLogger.info(TAG, "getAppSignature : Failed")
        }

        return null
    }

    /**
     * 현재 앱의 버전명을 반환한다.
     *
     * @return AppVersion
     */
    fun getAppVersion(): String {
        try {
            // A null versionName and any failure both turn into an empty string, so callers such
            // as getUserAgent never get null.
            return getPackageInfo2(APPlication.getInstance().applicationContext).versionName ?: ""
        } catch (t: Throwable) {
            // 실패시 빈 문자열 반환
        }
        return ""
    }

    fun getMemoryUsage(): String {
        // All three values are divided as doubles, so each keeps its fraction of a MB. For
        // 5,767,168 bytes it prints 5.50.
        val nativeHeapSize = (Debug.getNativeHeapAllocatedSize() / 1048576.0)
        val nativeHeapFreeSize = (Debug.getNativeHeapSize() / 1048576.0)
        val nativeHeapAvailableSize = (Debug.getNativeHeapFreeSize() / 1048576.0)

        val df = DecimalFormat()
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2
        return ("Heap Allocated:" + df.format(nativeHeapSize) + "MB Available:"
                + df.format(nativeHeapFreeSize) + "MB"
                + " Free:" + df.format(nativeHeapAvailableSize) + "MB")
    }

    fun Context.getRootView(): View? {
        // A Hilt fragment context wrapper is resolved to the last fragment in its host activity's
        // fragment list, and that fragment's view is null until created; contexts of any other
        // kind give null.
        return when (this) {
            is Activity -> {
                window.decorView
            }

            is ViewComponentManager.FragmentContextWrapper -> {
                (this.baseContext as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull()?.view
            }
            else -> {
                null
            }
        }
    }

    /**
     * App 자체에서 생성하여 저장하는 id
     */
    fun getUniqueId(): String {
        // The stored value must be a String, or the cast throws ClassCastException; an absent key
        // yields the empty default.
        var uuid = APPlication.getInstance().preference.getValue(
            PreferenceKey.PREFERENCE_UNIQUE_ID,
            ""
        ) as String

        // Generate UUID if not created yet
        if (TextUtils.isEmpty(uuid) == true) {
            // A random UUID is 36 characters; it is stored right away, so later calls return the
            // same id until the preference is cleared.
            uuid = UUID.randomUUID().toString()
            APPlication.getInstance().preference.putValue(
                PreferenceKey.PREFERENCE_UNIQUE_ID,
                uuid
            )
            AppLogger.debug(TAG, "created UUID : $uuid")
        }

        // No uuid is exist!!
        if (TextUtils.isEmpty(uuid) == true) {
            AppLogger.warn(TAG, "No uuid is exist!!. This case should not be happen.")
        }

        return uuid
    }

    // =====================================================
    // =============== View 및 Dialog related ===============
    // =====================================================

    /**
     * 현재 View 객체에서 Activity 객체를 찾아서 반환한다.
     *
     * @param view View
     * @return Activity
     */
    fun getActivityFromView(view: View): Activity? {
        // Whatever the lookup returns, a Fragment maps to its host activity, which is null once
        // detached, an Activity is returned as is, and anything else gives null.
        val activity = view.findFragmentOrActivity()
        if (activity != null) {
            if (activity is Fragment) {
                return activity.activity
            } else if (activity is Activity) {
                return activity
            }
        }

        return null
    }

    /**
     * 현재 activity 객체를 가지고 있는 Ui객체가 아직 alive 상태를 유지하고 있는지 체크한다.
     * - 대화상자, 페이지등 ui 렌더링 관련 작업시 반드시 체크를 해 주어야 함
     *
     * @param activity
     * @return true : 아직 alive 상태임, false : 화면이 destroy 된 상태임
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }

        // A finishing activity counts as not alive, even though it has not been destroyed yet.
        return !activity.isDestroyed && !activity.isFinishing
    }

    /**
     * 서버로 부터 받은 asUrl 값이 웹으로 호출하는 url jump link type 값인지 체크한다.
     *
     * @param asUrl 서버로 부터 받은 asUrl 값
     * @return
     */
    fun isWebUrl(asUrl: String?): Boolean {
        // Null and empty give false; the "http" prefix also accepts "https", and other values are
        // left to LinkTypeChecker.
        return !TextUtils.isEmpty(asUrl) &&
                (asUrl != null && asUrl.startsWith("http") || asUrl != null && LinkTypeChecker.isWebLink(asUrl))
    }

    fun isWebViewAlive(webView: WebView): Boolean {
        // Only an Activity or a Fragment owner counts; anything else, null included, gives false.
        val activity = webView.findFragmentOrActivity()
        if (activity is Activity) {
            return isActivityAlive(activity)
        } else if (activity is Fragment) {
            return isFragmentActive(activity)
        }
        return false
    }

    private fun isFragmentActive(fragment: Fragment): Boolean {
        // Both must hold, so a fragment that is visible but paused counts as inactive.
        return fragment.isVisible && fragment.isResumed
    }

    /**
     * 지정한 위젯이 설치되어 있는지 체크한다.
     */
    fun Context.hasAppWidget(widgetProvider: Class<*>): Boolean {
        val mgr = AppWidgetManager.getInstance(this)
        // Looks up placed widgets for the provider component in this app's package; no ids means
        // none is placed.
        val ids = mgr.getAppWidgetIds(ComponentName(this, widgetProvider))
        return ids.isNotEmpty()
    }

    fun getUserAgent(): String {
        val appVersion = getAppVersion()
        // The text begins with a space, so appended to an existing agent string it stays
        // separated; spaces in the model become underscores so that "Model X 5" reads "Model_X_5"
        // and each key/value stays one token.
        return (" appVer/" + appVersion + " osType/20"
                + " osVer/" + Build.VERSION.RELEASE
                + " deviceModel/" + Build.MODEL.replace(' ', '_')
                + " deviceId/" + APPlication.getInstance().preference.getValue(
            PreferenceKey.PREFERENCE_DEVICE_ID,
            ""
        ))
    }

    /** sns 공유하기 */
    suspend fun shareSnsText(activity: Activity, encodedText: String) {
        var snsText: String? = null
        try {
            // Only the decoding runs on the IO dispatcher; the Gson parse runs after resuming on
            // the caller's dispatcher.
            val decoded = withContext(Dispatchers.IO) {
                // URLDecoder turns "+" into a space and throws on a malformed percent escape; any
                // such failure, or a JSON error, leaves snsText null and leads to the failure
                // toast.
                URLDecoder.decode(encodedText, "UTF-8")
            }
            val shareData = Gson().fromJson(decoded, ShareData::class.java)
            snsText = shareData.snsText
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!snsText.isNullOrEmpty()) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, snsText)
            // The chooser gets a null title, so the system's default chooser title is shown.
            activity.startActivity(Intent.createChooser(intent, null))
        } else {
            Toast.makeText(activity, R.string.sns_text_parsing_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 위치 다이얼로그를 띄운다.
     *
     * @param context context
     */
    fun showLocationDialog(context: Context) {
        // Non-Activity contexts become null, which isActivityAlive rejects, so nothing is shown
        // for them.
        val activity = if (context is Activity) context else null
        if (isActivityAlive(activity)) {
            try {
                val listener: DialogListener = LocationDialogListener()
                val networkDialog = NetworkDialog.newInstance(listener)
                // A plain Activity that is not an AppCompatActivity gives a null manager, and the
                // safe calls below then add and commit nothing.
                val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                // Only a visible fragment under TAG blocks a new dialog, and that includes one
                // added by showPermissionDialog; a hidden or absent one lets a second dialog be
                // added.
                val oldFragment = supportFragmentManager?.findFragmentByTag(TAG)

                // 중복팝업 방지
                if (oldFragment != null && oldFragment.isVisible) {
                    return
                }

                val fragmentTransaction =
                    supportFragmentManager?.beginTransaction()
                if (fragmentTransaction != null) {
                    fragmentTransaction.add(networkDialog, TAG)
                }
                fragmentTransaction?.commitAllowingStateLoss()
            } catch (e: Exception) {
                AppLogger.error(TAG, "", e)
            }
        }
    }

    class LocationDialogListener internal constructor() : DialogListener {
        /**
         * The selection is only logged; no further action follows from it.
         */
        override fun onDialogSelected(permit: Int) {
            AppLogger.debug(TAG, "showLocDlg() onDialogSelected permit = $permit")
        }
    }

    /**
     * App 종료처리
     *
     * @param dialog
     */
    private fun dismissAndExit(dialog: DialogInterface) {
        // The dialog is dismissed first, so it does not outlive the screens that
        // finishApplication2 finishes or the process it kills.
        dialog.dismiss()
        finishApplication2()
    }


    // the forms the period tracker calls: AppUtils.instance.x, AppUtils.hasAppWidget(context, provider)
    val instance: AppUtils get() = this

    /** Whether a widget of [widgetProvider] is placed. */
    @JvmName("hasAppWidgetOf")
    fun hasAppWidget(context: Context, widgetProvider: Class<*>): Boolean = context.hasAppWidget(widgetProvider)

    /** A dialog telling a load failed ([titleRes]), whose button ([buttonRes]) tries again. */
    fun showRetryDialog(activity: Activity, titleRes: Int, buttonRes: Int, onRetry: () -> Unit) {
        // titleRes is shown as the dialog's message and no title is set; the dialog cannot be
        // cancelled, so its single button is the only way out.
        AlertDialog.Builder(activity)
            .setMessage(titleRes)
            .setCancelable(false)
            .setPositiveButton(buttonRes) { dialog, _ ->
                dialog.dismiss()
                // The retry runs after the dialog is dismissed, so a retry that fails again can
                // show a fresh dialog.
                onRetry()
            }
            .show()
    }

    /** The date as yyyyMMdd, the server's day key. */
    @JvmName("formatDay")
    fun formatDate(date: LocalDate): String = date.format(DateTimeFormatter.BASIC_ISO_DATE)
}
