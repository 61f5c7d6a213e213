package app.util.suppress

import android.annotation.SuppressLint
import android.os.Build
import suppression.SuppressionStrategy

/**
 * Uses [Throwable.addSuppressed] when the SDK level is unknown or at least KitKat.
 */
open class AndroidSuppressionStrategy : SuppressionStrategy() {

    private val sdkInt: Int? = SdkVersionHolder.sdkInt

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // An unknown SDK level counts as new enough, so the platform addSuppressed is used.
        if (sdkInt == null || sdkInt >= Build.VERSION_CODES.KITKAT) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // SDK_INT read reflectively; null when unavailable or not positive
    @SuppressLint("PrivateApi")
    private object SdkVersionHolder {
        @JvmField
        val sdkInt: Int? = try {
            (Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int)
                ?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
