/*
 * Opens the goods detail screen for a deep link after the showAdThen step, when the feature
 * checker reports the screen available. The reload flag is worked out before that step, while the
 * URL and link are read when the screen launches.
 */
package app.action

import dagger.hilt.android.EntryPointAccessors
import android.content.Context
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import app.di2.AppModule
import app.misc.GoodsDetailChecker
import com.ralrivan.APPlication
import com.ralrivan.presentation.goods.GoodsDetailScreenActivity
import java.util.Locale

public class GoodsDetailAction : NavigationAction {

    public override lateinit var stackAction: DeepLink

    private val featureFlags: GoodsDetailChecker =
        EntryPointAccessors.fromApplication(APPlication.instance, AppModule.ProgressUseCaseProvider::class.java).getProgressUseCase()

    private fun openGoodsDetail(context: Context) {
        // The match ignores case: "TRUE" or "True" gives true, while a missing value or "1" gives
        // false.
        val reloadFlag =
            stackAction.params[UrlParam.BSRELOAD.key]?.lowercase(Locale.ROOT) == "true"
        runWithAd(context) { context1 ->
            launchGoodsDetail(context, this, reloadFlag, context1)
        }
    }

    private fun launchGoodsDetail(
        context: Context,
        action: GoodsDetailAction,
        reloadFlag: Boolean,
        callbackContext: Context
    ) {
        // Launches with the context given to execute; callbackContext is the same object, since
        // showAdThen hands the original context back.
        GoodsDetailScreenActivity.launch(
            context,
            action.stackAction.params[UrlParam.URL.key],
            reloadFlag,
            action.stackAction
        )
    }

    public fun runWithAd(context: Context, function: (Context) -> Unit) {
        NavigationAction.NavigationActionHelper.showAdThen(this, context, function)
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    public override fun canExecute(): Boolean = featureFlags.isAvailable()

    public override fun execute(context: Context) {
        openGoodsDetail(context)
    }
}
