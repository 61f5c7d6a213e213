/*
 * Extensions that give declared members the names screen actions call. Each one forwards to a
 * single existing member and adds no logic of its own.
 */
package app.action

import app.deeplink.DeepLink
import app.di2.AppModule
import app.misc.GoodsDetailChecker
import com.ralrivan.presentation.setting.SettingScreenActivity

// Names the screen actions call, joined to the declared ones.

val DeepLink.isClearTop: Boolean get() = clearTop

fun AppModule.ProgressUseCaseProvider.getProgressUseCase(): GoodsDetailChecker = progressUseCase()

fun GoodsDetailChecker.isAvailable(): Boolean = isAvailable

/**
 * The nullable url passes to start unchanged.
 */
fun SettingScreenActivity.Companion.launch(context: android.content.Context, url: String?) = start(context, url)

fun app.di2.AuthProvider.getAuth(): navigation.AuthUseCase = auth()

fun AppModule.AppServiceProvider.getAppService(): telrilor.repository.TelriLorRepository = appService()
