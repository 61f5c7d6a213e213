package webview.screen

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.common.AppUtils
import app.common.PermissionBridge
import com.ralrivan.presentation.webview.OYWebView

/** The activity's root view (AppUtils' Context.getRootView, called as a function). */
fun AppUtils.getRootView(context: Context): View? = with(this) { context.getRootView() }

/** Result and permission routing under the name the web fragment calls. */
fun ActivityResultHandler.handle(requestCode: Int, resultCode: Int, data: Intent?, activity: AppCompatActivity, webView: OYWebView?) =
    handleActivityResult(requestCode, resultCode, data, activity, webView)

fun PermissionResultHandler.handle(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
    activity: AppCompatActivity,
    permissionBridge: PermissionBridge?,
) = onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults, activity, permissionBridge)
