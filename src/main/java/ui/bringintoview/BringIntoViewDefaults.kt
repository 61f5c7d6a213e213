package ui.bringintoview

import android.content.pm.PackageManager
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.platform.LocalContext
import kotlin.math.abs

/**
 * Composition local providing the [LocationEvent] used for bring-into-view scrolling:
 * [defaultSpec] on leanback devices, [LocationEvent.none] elsewhere.
 */
val specProvider: ProvidableCompositionLocal<LocationEvent>
    get() = bringIntoViewSpec

/**
 * Computed from LocalContext each time it is read, so the result follows the device in use.
 */
private val bringIntoViewSpec = compositionLocalWithComputedDefaultOf<LocationEvent> {
    if (LocalContext.currentValue.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK))
        defaultSpec
    else
        LocationEvent.none()
}

/**
 * The [LocationEvent] used on leanback devices.
 */
val defaultSpec: LocationEvent = object : LocationEvent {

    private val childFraction = 0f
    // With childFraction at 0 the child's size never moves the target.
    private val parentFraction = 0.3f
    private val spec: AnimationSpec<Float> = tween(
        durationMillis = 125,
        easing = CubicBezierEasing(a = 0.25f, b = 0.1f, c = 0.25f, d = 1f)
    )

    /*
    The leading edge is moved to 30% of the container size. When the item fits in the
    container but would not fit from that position, it is aligned with the trailing edge.
    */
    override fun scrollOffset(
        initialPosition: Float,
        containerSize: Float,
        containerOffset: Float
    ): Float {
        val distanceTravelled = abs(containerSize + initialPosition - initialPosition)
        // Items longer than containerOffset are never trailing-aligned and always use target.
        val fullRelocation = distanceTravelled <= containerOffset
        // Example: containerOffset 1000 gives target 300.
        val target = parentFraction * containerOffset - childFraction * distanceTravelled

        return initialPosition - when {
            // Example: containerOffset 1000 and distanceTravelled 800 gives 700 < 800, so the
            // result is initialPosition - 200; with 500 it is initialPosition - 300.
            fullRelocation && containerOffset - target < distanceTravelled -> {
                containerOffset - distanceTravelled
            }
            else -> {
                target
            }
        }
    }

    // 125 ms tween with the cubic-bezier(0.25, 0.1, 0.25, 1) easing
    override fun animationSpec(): AnimationSpec<Float> = spec
}
