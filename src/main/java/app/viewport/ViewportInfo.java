/*
 * Describes a viewport: target, format, crop rect, resolution, rotation and mirroring, each
 * instance tagged with a random UUID. Factory methods funnel into createFull, which builds the
 * concrete implementation; fromFrameSource derives the values from a FrameSource.
 */
package app.viewport;

import transform.ViewportUtils;

import frame.FrameSource;

import android.graphics.Rect;
import android.util.Size;

import java.util.UUID;

public abstract class ViewportInfo {
    public static ViewportInfo create(int target, int format, Rect cropRect, Size size, int rotationDegrees, boolean mirroring) {
        // The short form always passes false for the extra flag.
        return createFull(target, format, cropRect, size, rotationDegrees, mirroring, false);
    }

    public static ViewportInfo createFull(int target, int format, Rect cropRect, Size size, int rotationDegrees, boolean mirroring, boolean flag) {
        // Each call draws a new random UUID, so two viewports built from identical values still
        // differ by id.
        return new ViewportInfoImpl(UUID.randomUUID(), target, format, cropRect, size, rotationDegrees, mirroring, flag);
    }

    public static ViewportInfo fromFrameSource(FrameSource source) {
        // The size passed on is computed by ViewportUtils.getRotatedSize from the crop rect and
        // rotation, not read from the source directly.
        return create(source.getTarget(), source.getFormat(), source.getCropRect(), ViewportUtils.getRotatedSize(source.getCropRect(), source.getRotationDegrees()), source.getRotationDegrees(), source.isMirroring());
    }

    public abstract Rect getCropRect();

    public abstract int getFormat();

    public abstract int getRotationDegrees();

    public abstract Size getResolution();

    public abstract int getTargetRotation();

    abstract UUID getUuid();

    public abstract boolean isFrontFacing();

    public abstract boolean isMirrored();
}
