package com.ralrivan.presentation.scanner;

import android.graphics.Bitmap;

import com.google.android.libraries.barhopper.RecognitionOptions;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for ML Kit's native barcode engine (libbarhopper_v3, Android-only): decodes a bitmap
 * frame with zxing and answers in the engine's wire format (a BarhopperResponse holding one barcode:
 * format, raw bytes and value, value type, corner points; then the status), which ML Kit turns into
 * its Barcode objects.
 */
@Implements(className = "com.google.android.libraries.barhopper.BarhopperV3", isInAndroidSdk = false)
public class ShadowBarhopperV3 {
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected long createNative() {
        return 1L;
    }

    @Implementation
    protected long createNativeWithClientOptions(byte[] options) {
        return 1L;
    }

    @Implementation
    protected void closeNative(long pointer) {
    }

    @Implementation
    protected byte[] recognizeBitmapNative(long pointer, Bitmap bitmap, RecognitionOptions options) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return answer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    private static byte[] answer(LuminanceSource frame) {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(frame)));
            byte[] text = result.getText().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream barcode = new ByteArrayOutputStream();
            varintField(barcode, 1, format(result));   // format
            bytesField(barcode, 2, text);              // raw bytes
            bytesField(barcode, 3, text);              // raw value
            varintField(barcode, 4, 0);                // value type: unknown
            for (ResultPoint p : result.getResultPoints()) {   // corner points
                ByteArrayOutputStream point = new ByteArrayOutputStream();
                varintField(point, 1, (long) p.getX());
                varintField(point, 2, (long) p.getY());
                bytesField(barcode, 11, point.toByteArray());
            }
            bytesField(response, 1, barcode.toByteArray());
        } catch (NotFoundException e) {
            // no barcode in this frame: no barcode in the response
        }
        varintField(response, 2, 0);                   // status
        return response.toByteArray();
    }

    /** The engine's format numbers (ML Kit turns 1 into CODE_128, 6 into EAN_13, 9 into QR_CODE...). */
    private static int format(Result result) {
        switch (result.getBarcodeFormat()) {
            case CODE_128: return 1;
            case CODE_39: return 2;
            case EAN_13: return 6;
            case EAN_8: return 7;
            case QR_CODE: return 9;
            default: return 0;
        }
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void varintField(ByteArrayOutputStream out, int field, long value) {
        varint(out, (long) field << 3);
        varint(out, value);
    }

    private static void bytesField(ByteArrayOutputStream out, int field, byte[] bytes) {
        varint(out, ((long) field << 3) | 2);
        varint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
