/*
 * The only case, NeedUpdateMarketingState, is what syncMarketingState emits.
 */
package app.misc

sealed class MarketingState {

    data object NeedUpdateMarketingState : MarketingState()
}
