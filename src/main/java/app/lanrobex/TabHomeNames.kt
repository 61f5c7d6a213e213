package app.lanrobex

import com.braze.ui.support.getQueryParameters
import kotlinx.coroutines.flow.mapNotNull
import androidx.viewpager2.widget.ViewPager2
import app.analytics.dortalor.DortalorGnbClick
import app.databinding.TabbedScreenBinding
import app.presentation.cycle.PagerFragmentLocator
import app.url.ServerUrls
import app.webhost.WebViewHost2

// The names the tab home and its pages call, joined to the declared ones.

val DortaLorHomeViewModel.symptomsFlow get() = getSymptomsFlow()
val DortaLorHomeViewModel.headerFlow get() = getHeaderFlow()
val DortaLorHomeViewModel.selectedSymptomFlow get() = getSelectedSymptomFlow()
val DortaLorHomeViewModel.scaleFactorFlow get() = getScaleFactorFlow()
val DortaLorHomeViewModel.spacingFactorFlow get() = getSpacingFactorFlow()
val DortaLorHomeViewModel.scrollPositionFlow get() = getScrollPositionFlow()
val DortaLorHomeViewModel.selectedTabFlow get() = getSelectedTabFlow()
val DortaLorHomeViewModel.uiEventsFlow get() = getUiEventsFlow()
val DortaLorHomeViewModel.authEventsFlow get() = getAuthEventsFlow()
val DortaLorHomeViewModel.scrollEventsFlow get() = getScrollEventsFlow()

suspend fun DortaLorHomeViewModel.markRedDotChecked(tab: String) = setRedDot(tab)

fun DortaLorHomeViewModel.isDortaLorMember() = isDortaLorMember2()

val ServerUrls.dortaLorJoinUrl: String get() = dortalorJoinUrl()
val ServerUrls.loginUrl: String get() = loginUrl()

fun PagerFragmentLocator.currentWebViewHost() = findWebFragment()
fun PagerFragmentLocator.findWebViewByPosition(position: Int) = webViewAt(position)

fun WebViewHost2.getWebViewBridge() = getWebViewModel()

/** The pager's colour and header listener as the tab home attaches it. */
object PagerColorSync {
    fun attachPageListener(
        pager: ViewPager2,
        fragmentLocator: PagerFragmentLocator,
        viewModel: DortaLorHomeViewModel,
        binding: TabbedScreenBinding,
        tabPositions: List<Int>,
        initialTabIndex: Int,
    ) = pager.attachPageListener(fragmentLocator, viewModel, binding, tabPositions, initialTabIndex)
}

fun DortalorGnbClick(from: String, to: String, swipe: Boolean) = DortalorGnbClick(entrySource = from, gnbType = to, swiping = swipe)

fun app.jaldero.JaldeRoViewModel.updateCurrentUrl(url: String) = setCurrentUrl(url)


typealias DortaLorThemeEntity = app.cycle.PersonalModeTheme

/** Query parameters of a URL (Braze's `getQueryParameters`, a top-level function). */
object UriUtils {
    fun getQueryParameters(uri: android.net.Uri): Map<String, String> = uri.getQueryParameters()
}

val <T> statusbar.UiState.Success<T>.data: T get() = value

suspend fun com.ralrivan.presentation.dortalor.ShouldDisplayRedDotUseCase.shouldDisplayRedDot(id: String) = invoke(id)

suspend fun com.ralrivan.presentation.dortalor.SetShowRedDotUseCase.markRedDotShown(id: String) = invoke(id)

fun analytics.store.ReportingApi.fetchWithParams(name: String, eventParams: Map<String, Any?>, url: String, spaceId: app.result2.LogChannel) =
    fetchWithParams(name, eventParams, url, spaceId)

fun errorview.ErrorPresenter.show(error: statusbar.UiError) = showError(error)

/** Drops the page's error view and its pending retry. */
fun errorview.ErrorPresenter.clearRefreshScope() = hide()

// The activity's tab-bar view model as the tab home reads it. Nothing in the app asks the tab home to
// reset or reload its pages through it yet, so those three stay empty; the FAB follows the native tab
// bar's top.
val app.jaldero.JaldeRoViewModel.navEventFlow: kotlinx.coroutines.flow.Flow<Unit> get() = kotlinx.coroutines.flow.emptyFlow()
val app.jaldero.JaldeRoViewModel.reloadAllTabTrigger: kotlinx.coroutines.flow.Flow<Unit> get() = kotlinx.coroutines.flow.emptyFlow()
val app.jaldero.JaldeRoViewModel.reloadCurrentWebViewTrigger: kotlinx.coroutines.flow.Flow<Unit> get() = kotlinx.coroutines.flow.emptyFlow()
val app.jaldero.JaldeRoViewModel.selectedIndexFlow get() = tabBarTopState



/** The client has no reload flag (nothing reads one): the pages' reload asks nothing more of it. */
fun app.webbridge.AppWebViewClient.setReloadRequested(requested: Boolean) {}

fun app.common.AppUtils.getRootView(context: android.content.Context) = with(this) { context.getRootView() }

fun RefreshObserver(owner: androidx.lifecycle.LifecycleOwner, key: Int?, onDown: () -> Unit) =
    statusbar.RefreshObserver(owner, key, onDown)

fun SnackbarHelper(rootView: android.view.View, message: String, duration: Int) =
    app.resourceids.SnackbarHelper(rootView, message, duration)

fun WebViewLoadingIndicator(webView: android.webkit.WebView?, loadingIndicator: android.widget.ImageView?, allowedUrls: List<String>) =
    app.navigation.WebViewLoadingIndicator(webView, loadingIndicator, allowedUrls)

/** The tab bar's clicks as the native-navigation home handles them (a tab's page to open). */
fun app.jaldero.JaldeRoViewModel.getNavigationFlow() =
    navigationEventFlow.mapNotNull { action -> (action as? app.jaldero.WebAction.LoadUrl)?.let { app.jaldero.NudgeAction.TabClick(it.url) } }

/** Whether the page shows its error (the error dialog). */
fun errorview.ErrorPresenter.isShowingErrorView() = isDialogShowing()
