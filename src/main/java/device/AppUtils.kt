/*
 * Groups device helpers: opening a store page by package name or by full URL, checking whether the
 * active network uses a counted transport, probing WebView through CookieManager, and converting
 * dp to pixels. The store helpers print and swallow any exception. The network check returns false
 * on failure, so callers get a plain result.
 */
package device

import app.logging.AppLogger
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.TypedValue
import android.webkit.CookieManager

internal object AppUtils {
    /**
     * 跳转到应用市场。
     * @param context Context
     * @param appName 应用名称
     */
    fun goToMarket(context: Context, appName: String) {
        AppLogger.log("CommonUtils", "goMarket() = $appName")
        try {
            val uri = Uri.parse("market://details?id=$appName")
            val intent = Intent(Intent.ACTION_VIEW).setData(uri)
            // NEW_TASK is needed to start an activity from a non-Activity context, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 根据Url跳转到应用市场。
     * @param context Context
     * @param marketUrl 应用网址
     */
    fun goToMarketUrl(context: Context, marketUrl: String) {
        AppLogger.log("CommonUtils", "goMarketWithUrl() = $marketUrl")
        try {
            // The URL is passed as given, so any scheme that some activity can view is accepted.
            val uri = Uri.parse(marketUrl)
            val intent = Intent(Intent.ACTION_VIEW).setData(uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 判断网络是否可用
     *
     * @param context Context
     */
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Either null return means there is no active network with known capabilities, giving
            // false.
            val currentNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork) ?: return false
            // Only Wi-Fi, cellular, Ethernet and Bluetooth count. A network with none of these
            // transports reaches the final false.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return false
    }
    
    /**
     * 判断WebView是否可用
     */
    fun isWebViewAvailable(): Boolean {
        try {
            // Only whether getInstance throws matters here. A throw is taken to mean WebView
            // cannot be used.
            CookieManager.getInstance()
        } catch (e: Exception) {
            return false
        }
        return true
    }
    
    /**
     * Convert dp to px
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        // applyDimension multiplies by the display density, and toInt truncates. For example, 10dp
        // at density 2.75 gives 27.5, returned as 27.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()
    }
}
