/*
 * Decides whether a deep-link navigation to the common web screen is allowed and, if so, opens
 * CommonScreenActivity with the link's URL, its type and a compact flag. The link is held in
 * stackAction, which updateAction passes to NavigationActionHelper.applyAction. Both canExecute
 * and execute read its params, so stackAction must be set before either is called, or the lateinit
 * access throws. canExecute allows each known type only when the config repository's flag for it
 * is on, and execute goes through runWithContext before starting the activity.
 */
package com.ralrivan.presentation.commonstack

import android.content.Context
import app.action.NavigationAction
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import app.di2.AppModule
import dagger.hilt.android.EntryPointAccessors
import app.screentype.ScreenType
import com.ralrivan.APPlication
import com.ralrivan.presentation.search.runWithContext

class CommonScreenAction : NavigationAction {
    override lateinit var stackAction: DeepLink
    /**
     * Resolved once, when the action is constructed, through a Hilt entry point on the application
     * instance, so the application must already exist by then.
     */
    private val repository = EntryPointAccessors
        .fromApplication(APPlication.getInstance(), AppModule.ConfigRepositoryProvider::class.java)
        .configRepository()

    /**
     * Any type outside the listed ones counts as compact, including the empty string used for a
     * missing type. A null type becomes "" and gives true, while SALE gives false.
     */
    private fun isCompactType(type: String): Boolean {
        return when (type) {
            ScreenType.SALE.value -> false
            ScreenType.PLAN_SHOP_MORE.value -> false
            ScreenType.AWARDS.value -> true
            ScreenType.GIFT.value -> true
            ScreenType.GIFT_CARD.value -> true
            ScreenType.BRAND_SHOP.value -> true
            ScreenType.CATEGORY_SHOP.value -> true
            ScreenType.MAGAZINE_DETAIL.value -> false
            ScreenType.MAGAZINE_WEEKLY.value -> false
            ScreenType.LUXE_EDIT_MORE.value -> false
            else -> {
                true
            }
        }
    }

    private fun launch(context: Context) {
        runWithContext(context) {
            openScreen(context, it)
        }
    }

    private fun openScreen(context: Context, activityContext: Context) {
        // These casts throw if a param holds a non-String value; a missing key yields null.
        val url = stackAction.params[UrlParam.URL.value] as String?
        val type = stackAction.params[UrlParam.TYPE.value] as String?
        val isCompactType = isCompactType(stackAction.params[UrlParam.TYPE.value] as String? ?: "")
        CommonScreenActivity.start(
            activityContext,
            url,
            type,
            isCompactType,
            stackAction,
        )
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    /**
     * Unlike isCompactType, an unknown or missing type returns false here, so only the ten listed
     * types can ever open.
     */
    override fun canExecute(): Boolean {
        val type = stackAction.params[UrlParam.TYPE.value] as String?
        return when {
            type == ScreenType.SALE.value -> repository.isSaleEnabled()
            type == ScreenType.AWARDS.value -> repository.isAwardsEnabled()
            type == ScreenType.GIFT.value -> repository.isGiftEnabled()
            type == ScreenType.GIFT_CARD.value -> repository.isGiftCardEnabled()
            type == ScreenType.CATEGORY_SHOP.value -> repository.isCategoryShopEnabled()
            type == ScreenType.BRAND_SHOP.value -> repository.isBrandShopEnabled()
            type == ScreenType.MAGAZINE_DETAIL.value -> repository.isMagazineDetailEnabled()
            type == ScreenType.MAGAZINE_WEEKLY.value -> repository.isMagazineWeeklyEnabled()
            type == ScreenType.LUXE_EDIT_MORE.value -> repository.isLuxeEditMoreEnabled()
            type == ScreenType.PLAN_SHOP_MORE.value -> repository.isNordeRiaMoreEnabled()
            else -> false
        }
    }

    override fun execute(context: Context) {
        launch(context)
    }
}
