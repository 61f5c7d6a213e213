// Stand-in for androidx.camera.mlkit.vision.MlKitAnalyzer (androidx.camera:camera-mlkit-vision, not served on
// Maven Central): an ImageAnalysis.Analyzer that runs the given ML Kit detectors one after another on each frame
// and hands their results, keyed by detector, to the consumer on the given executor. With a coordinate system
// other than the image's own, CameraX hands the sensor-to-target transform to updateTransform, and the
// detectors get the frame-to-target matrix, so bounding boxes come out in target (e.g. view) coordinates.
package androidx.camera.mlkit.vision;

import android.graphics.Matrix;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<? extends Detector<?>> detectors;
    private final int targetCoordinateSystem;
    private final Executor executor;
    private final Consumer<Result> consumer;
    private Matrix sensorToTarget;

    public MlKitAnalyzer(List<? extends Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
            Consumer<Result> consumer) {
        this.detectors = detectors;
        this.targetCoordinateSystem = targetCoordinateSystem;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public int getTargetCoordinateSystem() {
        return targetCoordinateSystem;
    }

    @Override
    public void updateTransform(Matrix matrix) {
        sensorToTarget = matrix == null ? null : new Matrix(matrix);
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        Matrix frameToTarget = null;
        if (sensorToTarget != null) {
            frameToTarget = new Matrix();
            imageProxy.getImageInfo().getSensorToBufferTransformMatrix().invert(frameToTarget);
            frameToTarget.postConcat(sensorToTarget);
        }
        detect(imageProxy, frameToTarget, 0, new HashMap<>());
    }

    private void detect(ImageProxy imageProxy, Matrix frameToTarget, int index, Map<Detector<?>, Object> values) {
        if (index == detectors.size()) {
            Result result = new Result(values);
            imageProxy.close();
            executor.execute(() -> consumer.accept(result));
            return;
        }
        Detector<?> detector = detectors.get(index);
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        Task<?> task;
        try {
            Image image = imageProxy.getImage();
            if (image == null) task = detector.process(imageProxy.toBitmap(), rotation);
            else if (frameToTarget == null) task = detector.process(image, rotation);
            else task = detector.process(image, rotation, frameToTarget);
        } catch (RuntimeException e) {
            detect(imageProxy, frameToTarget, index + 1, values);
            return;
        }
        task.addOnCompleteListener(Runnable::run, done -> {
            if (done.isSuccessful()) values.put(detector, done.getResult());
            detect(imageProxy, frameToTarget, index + 1, values);
        });
    }

    /** The detectors' results for one frame; a detector that failed has no value. */
    public static final class Result {
        private final Map<Detector<?>, Object> values;

        Result(Map<Detector<?>, Object> values) {
            this.values = values;
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue(Detector<T> detector) {
            return (T) values.get(detector);
        }
    }
}
