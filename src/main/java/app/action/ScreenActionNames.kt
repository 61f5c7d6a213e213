/*
 * Extensions on two short-form screen companions and two providers. Each passes its arguments
 * unchanged to start or to the provider method, so url and stackInfo stay nullable.
 */
package app.action

import app.deeplink.DeepLink
import com.ralrivan.presentation.live.shortform.LiveShortFormScreenActivity
import com.ralrivan.presentation.shutter.shortform.ShutterShortFormDetailScreenActivity

// The short-form actions' name for their screens' start.

fun LiveShortFormScreenActivity.Companion.launch(context: android.content.Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

/**
 * Same shape as the live launch above, aimed at the shutter detail screen.
 */
fun ShutterShortFormDetailScreenActivity.Companion.launch(context: android.content.Context, url: String?, stackInfo: DeepLink?) =
    start(context, url, stackInfo)

/**
 * The return type is inferred from memberRepository().
 */
fun app.di2.AppModule.MemberRepositoryProvider.getMemberRepository() = memberRepository()

fun app.di2.AppModule.DeviceRepositoryProvider.getDeviceRepository() = deviceRepository()
