/*
 * Base activity for the web screens: onCreate sets up transitions, edge-to-edge layout, the store
 * subscription, a location permission helper and shake handling, and onPause and onDestroy undo
 * them. Shake sensing runs only between onResume and onPause, and each detected shake passes the
 * current web view URL to the view model for a deep-link check. A separate stream of shake events
 * from that view model drives membership navigation. webView stays null unless a subclass sets it;
 * while it is null, shakes are ignored and nothing is destroyed.
 */
package app.webfragment

import android.Manifest
import android.content.Context
import android.hardware.SensorManager
import com.squareup.seismic.ShakeDetector
import android.os.Build
import android.os.Bundle

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.common.AppUtils
import app.jaldero.JaldeRoViewModel
import app.location.LocationPermissionHandler
import app.logging.AppLogger
import app.membership.RequestType
import app.membership.TokenUseCase
import app.util2.createWindowInsetsController
import app.util2.launchSafely

import com.ralrivan.APPlication
import com.ralrivan.presentation.webview.OYWebView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
abstract class BaseActivity : BaseActivityHilt() {
    companion object {}
    private val webViewModel by viewModels<DrataRexViewModel>()
    private val sessionViewModel by viewModels<JaldeRoViewModel>()
    protected lateinit var context: Context
    open var webView: OYWebView? = null
    private var shakeDetector: ShakeDetector? = null
    /**
     * When true, detected shakes are ignored; it is changed only through setBackHandled.
     */
    private var backHandled = false
    @Inject
    lateinit var membershipNavigation: TokenUseCase
    private lateinit var activityResultContractManager: LocationPermissionHandler

    /**
     * Opening uses fade_in over fade_out, and closing uses fade_out with the nothing animation.
     * API 34 and later use the per-direction overrideActivityTransition call, and older versions
     * use the deprecated pending override.
     */
    private fun overrideTransition(open: Boolean) {
        val inAnim = if (open) R.anim.fade_in else R.anim.fade_out
        val outAnim = if (open) R.anim.fade_out else R.anim.nothing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                if (open) OVERRIDE_TRANSITION_OPEN else OVERRIDE_TRANSITION_CLOSE,
                inAnim,
                outAnim
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(inAnim, outAnim)
        }
    }

    private fun destroyWebView(webView: OYWebView?) {
        webView?.removeAndDestroy()
    }

    private fun handleShake() {
        membershipNavigation.navigate(this, RequestType.SHAKE)
    }

    private fun registerShakeListener() {
        shakeDetector?.start(
            getSystemService(Context.SENSOR_SERVICE) as? SensorManager,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    private fun initActivityResultContracts() {
        activityResultContractManager = LocationPermissionHandler(this)
        lifecycle.addObserver(activityResultContractManager)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so the closing animation applies to this exit.
        overrideTransition(false)
    }

    /**
     * These helpers need onCreate to have created the handler first; earlier calls throw
     * UninitializedPropertyAccessException.
     */
    suspend fun startActivityResult() = activityResultContractManager.requestLocationEnable()

    suspend fun requestMultiplePermissions() = activityResultContractManager.openAppSettings()

    suspend fun requestLocationPermission() = activityResultContractManager.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)

    fun setBackHandled(handled: Boolean) {
        backHandled = handled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        initActivityResultContracts()
        overrideTransition(true)

        APPlication.getInstance().store.subscribe(this)

        enableEdgeToEdge()

        window.createWindowInsetsController()

        // The detector is only created here; registerShakeListener in onResume starts it, and the
        // safe call there does nothing while it is null.
        shakeDetector = ShakeDetector(::onShakeDetected)

        // Every back press finishes the activity, which also plays the closing transition.
        onBackPressedDispatcher.addCallback(
            onBackPressed = { finish() }
        )

        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed.
        launchSafely(lifecycleScope) {
            webViewModel.events.shakeEvents().collect {
                handleShake()
            }
        }
    }

    private fun onShakeDetected() {
        if (!backHandled)
            webView?.url?.let { url ->
                webViewModel.checkDeepLink(url)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.log("BaseActivity", "onDestroy()")

        // The text line cache is cleared only below Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppUtils.clearTextLineCache()
        }

        APPlication.getInstance().store.unsubscribe(this)

        destroyWebView(webView)
    }

    override fun onPause() {
        // Stopping before super.onPause releases the sensor as the activity leaves the foreground.
        shakeDetector?.stop()
        super.onPause()
    }

    override fun onResume() {
        registerShakeListener()
        super.onResume()
        // Login state is refreshed on every resume, including the first one after onCreate.
        sessionViewModel.refreshLoginState()
    }
}
