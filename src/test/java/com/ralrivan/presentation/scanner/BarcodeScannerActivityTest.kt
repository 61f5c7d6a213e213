/*
 * Tests the scanner in two flows. First, a scanBarcode call on the home page's App bridge starts
 * BarcodeScannerActivity for result with code 1006, and a result holding barcode_data makes the
 * home web view load that product's page. Second, a back camera is registered with Robolectric's
 * CameraManager and ML Kit's init provider is run. The scanner is launched, and its guide sheet
 * and first-show preference are checked. An EAN-13 image made by zxing is fed straight into the
 * CameraController's analyzer, and ShadowBarhopperV3 decodes it. The scanner must finish with
 * RESULT_OK and the value, and a later launch shows no guide and its capture button cancels.
 */
package com.ralrivan.presentation.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.View
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import app.prefs.PreferenceKey
import app.url.ServerUrls
import app.webbridge2.AppInterface
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.home.MainActivity
import app.prefs.PreferenceStore
import app.scanner.ScannerSheet
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.ralrivan.R
import com.ralrivan.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The scanner: a page's scan request opens it, and the barcode it hands back opens the product's page; the first
 * launch shows the guide (later ones don't) and the capture button cancels; a barcode in a camera frame (a test image, there is no camera
 * here; ML Kit's native engine is stood in by ShadowBarhopperV3) is read and handed back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBarhopperV3::class], instrumentedPackages = ["com.google.android.libraries.barhopper"])
class BarcodeScannerActivityTest {
    @get:Rule val server = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPagesScanRequestOpensTheScannerAndItsBarcodeOpensTheProductPage() {
        // The camera permission is granted up front, before the scanner is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        waitFor(600, Duration.ofMillis(100)) { home.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = home.webView!!
        (shadowOf(webView).getJavascriptInterface("App") as AppInterface).scanBarcode()
        // The scanner start is polled for rather than expected at once after the bridge call.
        waitFor(600, Duration.ofMillis(100)) { shadowOf(home).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scan.intent.component!!.className)
        // The expected request code is 1006. The result below is matched back to this request
        // through the same intent.
        assertEquals(1006, scan.requestCode)

        // receiveResult looks up the request code from the started intent and delivers RESULT_OK
        // with the barcode to the home screen.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("barcode_data", "8801234567893"))
        // The product URL is PRODUCT_DETAIL's full URL with the barcode appended.
        val product = ServerUrls.MainPage.PRODUCT_DETAIL.getFullUrl() + "8801234567893"
        waitFor(600, Duration.ofMillis(100)) { shadowOf(webView).lastLoadedUrl == product }
        assertEquals(product, shadowOf(webView).lastLoadedUrl)
        // Ends the home screen so it doesn't outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun firstLaunchShowsTheGuideAndAScannedBarcodeIsHandedBack() {
        // Describes a back-facing camera for CameraX to find and bind to: its lens facing, sensor
        // orientation, hardware level and stream sizes.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
            // preview (private), analysis (YUV) and still capture (blob) sizes, within the test display's size
            for (size in listOf(Size(320, 240), Size(640, 480))) {
                addOutputSize(size).addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(0x21, size)
            }
        }.build())
        // Registers the camera as id "0" with the camera service shadow, so CameraX's enumeration
        // finds it.
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", characteristics)
        // Runs ML Kit's init provider under this authority before the scanner starts, so ML Kit is
        // initialised when the scanner creates its barcode client.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.ralrivan.mlkitinitprovider")

        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup().get()
        // On a first launch the guide sheet is already added once setup returns.
        assertTrue(activity.supportFragmentManager.fragments.any { it is ScannerSheet })
        // The first-show flag reads false right after this launch, though its default is true.
        // That is why the later launch below shows no guide.
        assertEquals(false, PreferenceStore(app).getValue(PreferenceKey.PREFERENCE_SCANNER_GUIDE_FIRST_SHOW, true))

        // The camera's analyzer (what CameraX would feed each frame), once the controller is ready.
        val previewView = activity.findViewById<PreviewView>(R.id.previewView)!!
        // Reads the private mAnalysisAnalyzer field by reflection to get the analyzer the scanner
        // installed on its controller.
        val field = CameraController::class.java.getDeclaredField("mAnalysisAnalyzer").apply { isAccessible = true }
        // The analyzer is set only once the controller is ready, which can be after setup, hence
        // the poll.
        waitFor(600, Duration.ofMillis(100)) { previewView.controller?.let { field.get(it) } != null }
        val analyzer = field.get(previewView.controller) as ImageAnalysis.Analyzer

        // Encodes the value as a 400 × 150 EAN-13 bit matrix. Each set bit becomes a black pixel
        // and each clear bit a white one.
        val bits = MultiFormatWriter().encode("8801234567893", BarcodeFormat.EAN_13, 400, 150)
        val frame = Bitmap.createBitmap(bits.width, bits.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until bits.width) for (y in 0 until bits.height) frame.setPixel(x, y, if (bits[x, y]) Color.BLACK else Color.WHITE)
        // A camera frame holding the picture (its bitmap as is: CameraX's own conversion is native code).
        analyzer.analyze(object : ImageProxy {
            // The frame's pixels travel only through toBitmap, since getImage is null and
            // getPlanes is empty.
            override fun toBitmap() = frame
            override fun getImage() = null
            // A rotation of 0, so the frame is read as drawn.
            override fun getImageInfo() = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
            override fun getWidth() = frame.width
            override fun getHeight() = frame.height
            override fun getFormat() = ImageFormat.FLEX_RGBA_8888
            override fun getPlanes() = emptyArray<ImageProxy.PlaneProxy>()
            // The crop covers the whole frame, so no part of the barcode is cut off.
            override fun getCropRect() = Rect(0, 0, frame.width, frame.height)
            override fun setCropRect(rect: Rect?) = Unit
            override fun close() = Unit
        })

        // The decode result arrives asynchronously, so the finish is polled.
        waitFor(600, Duration.ofMillis(100)) { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The value comes back unchanged under barcode_data, the same extra the first test hands
        // to MainActivity.
        assertEquals("8801234567893", shadowOf(activity).resultIntent.getStringExtra("barcode_data"))

        // A later launch shows no guide, and its capture button cancels the scan.
        val again = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup().get()
        // The first launch already cleared the first-show flag, so no ScannerSheet is added this
        // time.
        assertFalse(again.supportFragmentManager.fragments.any { it is ScannerSheet })
        again.findViewById<View>(R.id.capture_button)!!.performClick()
        waitFor(600, Duration.ofMillis(100)) { again.isFinishing }
        // Cancelling through the capture button sets RESULT_CANCELED rather than RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }
}
