/*
 * Scans barcodes with the back camera and returns the result to the caller. setupCamera binds a
 * LifecycleCameraController whose ML Kit analyzer passes non-empty detections to
 * BarcodeViewModel.emitLowestBarcode. observeBarcodeData collects viewModel.events, draws the
 * detected bounds, and once detections settle finishes with RESULT_OK and the barcode under
 * "barcode_data". Tapping the capture button finishes with RESULT_CANCELED instead. The analyzer
 * runs on a single-thread executor, and onDestroy shuts that executor down after removing the
 * analyzer.
 */
package com.ralrivan.presentation.scanner

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.lifecycle.lifecycleScope
import app.databinding.CameraPreviewBinding
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import barcode.BarcodeViewModel
import barcode.BorderDrawable
import barcode.RoundRectMaskDrawable
import app.scanner.ScannerSheet
import androidx.core.content.ContextCompat
import app.util.HapticHelper
import app.util2.applyInsetPadding
import app.util2.launchSafely
import app.resourceids.setOnDebouncedClickListener
import app.webfragment.BaseActivity
import kotlinx.coroutines.flow.debounce
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.Executors

class BarcodeScannerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // preferenceUtil is lateinit, so it has to be assigned here, before the first-launch check
        // below reads it.
        preferenceUtil = PreferenceStore(this@BarcodeScannerActivity)
        setBackHandled(true)
        binding = CameraPreviewBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding?.root?.applyInsetPadding()
        binding?.captureButton?.setOnDebouncedClickListener {
            cancelScan()
        }
        binding?.statusText?.setOnDebouncedClickListener {
            showGuideDialog()
        }

        // Show the scanner guide automatically only on the first launch
        val isFirstShow = preferenceUtil.getValue(PreferenceKey.PREFERENCE_SCANNER_GUIDE_FIRST_SHOW, true)
        isFirstShow.apply {
            if (this) {
                // The flag is stored as false before the sheet is shown, so the guide appears
                // automatically only once, even if the activity is later recreated.
                preferenceUtil.putValue(PreferenceKey.PREFERENCE_SCANNER_GUIDE_FIRST_SHOW, false)
                showGuideDialog()
            }
        }
        setupCamera()
        observeBarcodeData()
        setBackHandled(true)
    }

    private fun cancelScan() {
        setResult(Activity.RESULT_CANCELED)
        // Unbinding stops the camera before finish, so no further frames reach the analyzer while
        // the activity closes.
        cameraController?.unbind()
        finish()
    }

    private lateinit var preferenceUtil: PreferenceStore
    private val viewModel: BarcodeViewModel by viewModels()
    private var binding: CameraPreviewBinding? = null
    private var cameraController: LifecycleCameraController? = null
    private val analysisExecutor = Executors.newSingleThreadExecutor()

    override fun onDestroy() {
        cameraController?.clearImageAnalysisAnalyzer()
        // The analyzer is cleared first, so no new frames are handed to the executor as it shuts
        // down.
        analysisExecutor.shutdown()
        super.onDestroy()
    }

    private fun observeBarcodeData() {
        launchSafely(lifecycleScope) {
            // onEach runs before debounce, so every detection redraws the overlay. It clears the
            // overlay, restores the mask and adds a border at the reported box, even while the
            // debounce timer keeps restarting.
            viewModel.events.onEach { result ->
                result.boundingBox?.let { rect ->
                    binding?.previewView?.overlay?.let { o->
                        o.clear()
                        o.add(RoundRectMaskDrawable(this@BarcodeScannerActivity))
                        o.add(BorderDrawable(this@BarcodeScannerActivity, rect))
                    }
                }
            }
                .debounce(2000)
                .collectLatest { result ->
                    delay(500)
                    finishWithBarcode(result.barcode)
                }
            }
        }

    private fun finishWithBarcode(barcode: String) {
        // takeIf yields null below Q (API 29), so vibrate runs only on Q and later.
        Build.VERSION_CODES.Q.takeIf { android.os.Build.VERSION.SDK_INT >=  it }?.let {
            HapticHelper.vibrate(this@BarcodeScannerActivity, 0)
        }
        val resultIntent = Intent().apply {
            putExtra("barcode_data", barcode)
        }
        // The result intent carries the scanned value under "barcode_data", and unbind stops the
        // camera before the activity closes.
        setResult(Activity.RESULT_OK, resultIntent)
        cameraController?.unbind()
        finish()
    }

    private fun showGuideDialog() {
        ScannerSheet.newInstance().apply {
            show(supportFragmentManager, tag)
        }
    }

    private fun setupCamera() {
        // The mask is drawn before any detection. observeBarcodeData clears the overlay later and
        // adds the mask back with each border.
        binding?.previewView?.overlay?.add(RoundRectMaskDrawable(this@BarcodeScannerActivity))
        // FORMAT_ALL_FORMATS accepts every symbology ML Kit supports, not a fixed subset.
        val scanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build())
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // run returns the controller itself, so cameraController is set at once. Setting the
        // analyzer and binding wait for the initialization listener.
        cameraController = LifecycleCameraController(baseContext).run {
            // The listener runs on the main executor once the camera provider is ready, because
            // hasCamera and the analyzer setup need it initialized.
            initializationFuture?.addListener({
                if (hasCamera(cameraSelector)) {
                    setImageAnalysisAnalyzer(
                        analysisExecutor,
                        MlKitAnalyzer(
                            listOf(scanner),
                            CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED,
                            ContextCompat.getMainExecutor(this@BarcodeScannerActivity)
                        ) { result: MlKitAnalyzer.Result? ->
                            val barcodeResults: List<Barcode>? = result?.getValue(scanner)
                            // Frames with no barcode return here and emit nothing, so they do not
                            // restart the debounce timer in observeBarcodeData.
                            if (barcodeResults.isNullOrEmpty()) {
                                return@MlKitAnalyzer
                            }

                            // All detections from the frame are passed on, and the view model
                            // chooses among them.
                            viewModel.emitLowestBarcode(barcodeResults)

                        })
                    }
                    // Binding happens even when no back camera exists. In that case no analyzer is
                    // set and no barcode events are produced.
                    bindToLifecycle(this@BarcodeScannerActivity)
                    // Attaching the controller shows the preview. It also gives the
                    // view-referenced transform the analyzer's coordinates depend on.
                    binding?.previewView?.controller = this
                }, ContextCompat.getMainExecutor(baseContext))
                this
            }
        }
}
