/*
 * Runs a tabbed home screen in which a ViewPager2 of web pages is paired with a TabLayout, under a
 * collapsing app bar, with footer buttons and a floating calendar button. View model flows drive
 * it. The tab list flow builds absolute tab URLs, hands them to the pager adapter and attaches a
 * TabLayoutMediator. Other flows move the floating button, tint the app bar, push query parameters
 * into page fragments, and pass events to handler objects that call back through the internal
 * members at the end. Page fragments are reached only through a locator bound to the pager in
 * onViewCreated, and resume and pause are relayed to the pages as a visibility script.
 */
package app.lanrobex

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.action.DortaLorAction
import app.analytics.dortalor.DortalorCalendarClick
import app.analytics.dortalor.DortalorGnbSettingClick
import app.backhandler.BackHandledFragment
import app.common.TooltipAnimations
import app.databinding.FrameRootBinding
import app.databinding.LinearMessageBinding
import app.databinding.LinearRootBinding
import app.databinding.TabbedScreenBinding
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import device.dpToPx
import errorview.ErrorPresenter
import app.jaldero.JaldeRoViewModel
import app.navigation.NavigatorHost
import app.webhost.WebViewHost2
import app.webhost.getWebView
import app.presentation.cycle.PagerFragmentLocator
import app.resourceids.ViewUtils
import app.script.ScriptBuilder
import app.script.VisibilityEvent
import app.tabs.TabIndexResolver
import app.url.ServerUrls
import app.util2.launchSafely
import app.webbridge.AppWebViewClient
import app.webfragment.BaseWebViewModel
import app.webview3.LoadingStateProvider
import app.webview3.TabType
import app.webview3.DortaLorMenuType
import app.webview3.WebViewCallbacks
import app.lanrobex.UriUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrivan.R
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity
import com.ralrivan.presentation.dortalor.join.DortaLorJoinScreenActivity
import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity
import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetProvider
import com.ralrivan.presentation.webview.OYWebView
import effect.DortaLorHomeTabItem as HomeTabItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlin.math.abs

/**
 * Hosts the pager and implements the web view host and navigation interfaces by delegating to
 * whichever page fragment is current.
 */
class DortaLorHomeTabFragment : HiltSupportFragment(), WebViewHost2, NavigatorHost, NavigationGuard,
  LifecycleEventObserver, BackHandledFragment {
  lateinit var binding: TabbedScreenBinding
  /**
   * Maps pager positions to live child fragments and their web views; every per-page lookup below
   * depends on the bind call in onViewCreated.
   */
  private val fragmentStates = PagerFragmentLocator()
  internal val homeViewModel by viewModels<DortaLorHomeViewModel>()
  private val navViewModel by activityViewModels<JaldeRoViewModel>()

  lateinit var adapter: DortaLorPagerAdapter

  /**
   * Index of the tab whose URL matches the main tab type, recomputed on every tab list emission;
   * updateToolbarColor fades the app bar only on this tab.
   */
  private var initialTabIndex = 0 // 초기값
  // 메인 탭 위치에만 색상이 들어가고 나머지는 -1
  private val tabPositions = mutableListOf<Int>()
  /**
   * Null before the first tab setup and after resetState, which makes setupTabs treat the next
   * call as a first setup.
   */
  private var tabMediator: TabLayoutMediator? = null
  /**
   * Kept so that a repeated setupTabLayout removes the old listener before adding a new one;
   * otherwise each tab list emission would stack another callback.
   */
  private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

  companion object {
    /**
     * The "url" argument is read later to choose the starting tab and the first page's query
     * parameters, and "next_action" is consumed once by handleNextAction.
     */
    fun newInstance(
      stackInfo: DeepLink?,
      nextAction: DeepLink?,
      linkUrl: String
    ): DortaLorHomeTabFragment {
      return DortaLorHomeTabFragment().apply {
        val bundle = Bundle().apply {
          putParcelable("stackInfo", stackInfo)
          putParcelable("next_action", nextAction)
          putString("url", linkUrl)
        }
        this.arguments = bundle
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Both result listeners follow the fragment's lifecycle rather than the view's, so they are
    // registered once here instead of in onViewCreated.
    setFragmentResultListener("LOGIN_COMPLETE_POST_ACTION") { _, bundle ->
      reloadWebView(bundle)
    }

    setFragmentResultListener("LOGIN_COMPLETE") { _, _ ->
      currentWebView?.reload()
    }

    // Created before any view exists so that it is ready when setupViewPager attaches it;
    // resetState swaps in a fresh instance.
    adapter = DortaLorPagerAdapter(this)
    // The fragment observes its own lifecycle so that onStateChanged receives resume and pause;
    // onDestroy removes the observer.
    lifecycle.addObserver(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = TabbedScreenBinding.inflate(inflater)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    lifecycle.removeObserver(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The order matters: the locator is bound before the pager listener and collectors use it, the
    // pager has an adapter before tab flows fill it, and home data is requested only after the
    // collectors are registered.
    setupWindowInsets()
    fragmentStates.bind(binding.viewPager, childFragmentManager)

    setupViewPager()
    observeAllFlows()
    setupAppBarListener()
    applyTabInsets()
    homeViewModel.reloadHome()
  }

  private fun setupViewPager() {
    // Keeps up to two pages on each side of the current one alive, so neighbouring web views are
    // not recreated on every swipe.
    binding.viewPager.offscreenPageLimit = 2
    binding.viewPager.adapter = adapter

    PagerColorSync.attachPageListener(
      pager = binding.viewPager,
      fragmentLocator = fragmentStates,
      viewModel = homeViewModel,
      binding = binding,
      tabPositions = tabPositions,
      initialTabIndex = initialTabIndex
    )

    ViewUtils.setOnDebouncedClickListener(
      binding.footer.imgSetting
    ) {
      onSettingClick()
    }

    ViewUtils.setOnDebouncedClickListener(
      binding.footer.imgBack
    ) {
      onBackClick()
    }

    ViewUtils.setOnDebouncedClickListener(
      binding.footer.imgCalendar
    ) {
      onGnbClick()
    }

    ViewUtils.setOnDebouncedClickListener(
      binding.fabCalendar
    ) {
      onFloatingClick()
    }

    setupCalendarTooltip()
  }

  /**
   * The post waits for layout so that getLocationInWindow returns real coordinates. The tooltip's
   * top is set to the icon's bottom edge: an icon at window y 1800 with height 48 puts the tooltip
   * at y 1848. The layout params are reassigned unchanged to request a new layout.
   */
  private fun setupCalendarTooltip() {
    val tooltip = LinearRootBinding.bind(binding.toolbarHeader.root)
    val locationTemp = IntArray(2)
    val imgCalendar = binding.footer.imgCalendar
    imgCalendar.post {
      imgCalendar.getLocationInWindow(locationTemp)
      with(tooltip.root) {
        val lp = layoutParams as CoordinatorLayout.LayoutParams
        y = locationTemp[1].toFloat() + imgCalendar.height
        layoutParams = lp
      }
    }
    launchWhenResumed {
      // The view model decides per key whether this tooltip is still due; when it is, the tooltip
      // is animated for 5000 ms.
      if (homeViewModel.shouldShowTooltip("TOOLTIP_CALENDAR")) {
        TooltipAnimations.showTooltip(
          tooltip.root,
          5000L
        )
      }
    }
  }

  private fun setupTabs(
    layout: TabLayout,
    pager: ViewPager2,
    tabs: List<HomeTabItem>,
    initialTabIndex: Int,
  ) {
    // A first setup is detected from a missing mediator or an empty tab layout. Only then does the
    // pager jump to the initial tab, so that later emissions of the tab list keep the page the
    // user is on.
    val firstSetup = tabMediator == null || layout.tabCount == 0
    // The old mediator must be detached before a new one is attached to the same layout and pager.
    tabMediator?.detach()
    tabMediator = TabLayoutMediator(
      layout,
      pager
    ) { tab, position ->
      bindTab(tabs, tab, position)
    }.also { it.attach() }
    if (firstSetup) binding.viewPager.setCurrentItem(initialTabIndex, false)
  }

  private fun bindTab(
    tabs: List<HomeTabItem>,
    tab: TabLayout.Tab,
    position: Int
  ) {
    // The tab list here must be the same filtered list that produced the adapter's URLs, or
    // positions would point at the wrong items.
    val item = tabs[position]
    tab.text = item.name
    // Red dot overlays are posted because the tab view has no position until it is laid out.
    if (item.showRedDot) postTabView(tab.view, item.name)
    if (item.showToolTip) showTooltipIfNeeded(item.tooltipMessage, tab.view)
  }

  /**
   * Drops tabs with a null or empty url, prefixes each remaining path with the server base URL and
   * appends isNativeNavEnabled=true. For example, "/home" becomes the base URL +
   * "/home?isNativeNavEnabled=true".
   */
  private fun buildTabUrls(tabs: List<HomeTabItem>): List<String> {
    return tabs.filter { !it.url.isNullOrEmpty() }.map {
      Uri.parse(ServerUrls.baseUrl + it.url).buildUpon()
        .appendQueryParameter("isNativeNavEnabled", "true").build()
        .toString()
    }
  }

  private fun setupTabLayout(tabs: List<HomeTabItem>) {
    // With an empty list the previous tabs and pages are left as they are.
    if (tabs.isEmpty()) return

    val tabUrls: List<String> = buildTabUrls(tabs)
    // Every built URL carries a query parameter and so is non-empty, which means this branch is
    // taken exactly when no tab had a URL. The plain tabs added here are not linked to the pager.
    if (tabUrls.none { it.isNotEmpty() }) {
      // 이동할 url 이 없으면 탭만 표시
      val tabLayout = binding.tabLayout
      tabLayout.removeAllTabs()
      tabs.forEach { tab ->
        val newTab = binding.tabLayout.newTab()
        newTab.text = tab.name
        binding.tabLayout.addTab(newTab)
      }
      applyTabMargins(tabLayout)
      return
    }
    // The adapter receives its URLs before the mediator is attached, because the mediator creates
    // one tab per adapter item.
    adapter.setTabUrls(tabUrls)

    // Gives the index of the tab that matches the launch URL argument, falling back to the first
    // tab.
    val paramUrl = TabIndexResolver().findTabIndex(
      tabUrls,
      arguments?.getString("url").orEmpty()
    ) ?: 0
    val tabLayout = binding.tabLayout

    setupTabs(tabLayout, binding.viewPager, tabs.filter { !it.url.isNullOrEmpty() }, paramUrl)

    tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
    val listener = object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(p0: TabLayout.Tab?) {}
      override fun onTabSelected(tab: TabLayout.Tab?) {
        // The tab text equals the item name that addTabOverlay used as the overlay tag, so
        // selecting a tab removes its red dot and records it as checked.
        val categoryName = (tab?.text ?: "").toString()
        binding.frameTabLayout.removeTabOverlay(categoryName)
        launchWhenResumed { homeViewModel.markRedDotChecked(categoryName) }
      }

      override fun onTabUnselected(p0: TabLayout.Tab?) {}
    }
    tabSelectedListener = listener
    tabLayout.addOnTabSelectedListener(listener)
    applyTabMargins(tabLayout)
  }

  private fun applyTabMargins(tabLayout: TabLayout) {
    // The TabLayout's first child is taken as the strip that holds the tab views; if it is not a
    // ViewGroup, no margins are changed.
    val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return
    for (i in 0 until tabStrip.childCount) {
      val tabView = tabStrip.getChildAt(i)
      val params = tabView.layoutParams as LinearLayout.LayoutParams

      // The first tab uses its own start margin and every other tab uses 16dp; all tabs get a 10dp
      // end margin.
      val startMargin = if (i == 0) {
        tabLayout.context.resources.getDimension(R.dimen.first_tab_margin_start).toInt()
      } else {
        tabLayout.context.resources.getDimension(R.dimen.margin_16dp).toInt()
      }
      params.marginStart = startMargin
      params.marginEnd = 10.dpToPx(tabLayout.context)
      tabView.layoutParams = params
    }
  }

  private fun clearFragmentJobs() {
    // Walks every adapter position and clears the refresh scope of each page that is a
    // NavigatorHost with a refresh delegate.
    for (i in 0 until adapter.itemCount) {
      (fragmentStates.findFragmentByPosition(i) as? NavigatorHost)?.getRefreshDelegate()?.clearRefreshScope()
    }
  }

  private fun setupWindowInsets() {
    val closestView = requireActivity().findViewById<ViewGroup>(android.R.id.content) ?: return
    // Pads the activity's content view at the bottom by the system bar inset, keeping its other
    // padding, and returns the insets unconsumed so that children still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(closestView) { _, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      closestView.setPadding(
        closestView.paddingLeft,
        closestView.paddingTop,
        closestView.paddingRight,
        systemBars.bottom
      )
      insets
    }
  }

  private fun applyTabInsets() {
    // Pushes the app bar below the status bar by using the status bar's top inset as top padding.
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
      binding.appBar.setPadding(0, systemBars.top, 0, 0)
      insets
    }
  }

  private fun setupAppBarListener() {
    binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
      updateFabAlpha(appBarLayout, verticalOffset)
    })
  }

  private fun updateFabAlpha(appBarLayout: AppBarLayout, verticalOffset: Int) {
    // The fraction collapsed is |offset| / scroll range, and alpha falls twice as fast. With a
    // range of 200 and an offset of -50 the fraction is 0.25 and alpha is 0.5; from offset -100
    // onward the toolbar is fully transparent.
    val percentage = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
    binding.collapsingToolbar.alpha = (1 - percentage * 2).coerceIn(0f, 1f)
  }

  private fun observeAllFlows() {
    // Each collector runs in its own coroutine that restarts whenever the fragment is resumed
    // again.
    collectStateFlow()
    collectEventFlow()
    collectCalendarFlow()
    collectPageFlows()
    collectMenuFlow()
    collectBannerFlow()
    collectTabFlow()
    collectSettingFlow()
    collectReloadFlows()
    collectNoticeFlow()
  }

  private fun collectStateFlow() {
    launchWhenState(this) {
      // The initial tab index is computed from the same filtered URLs before the layout is built,
      // so that setupTabs and the toolbar colouring see the current main tab position.
      homeViewModel.symptomsFlow.collectLatest { tabs ->
        updateInitialTab(buildTabUrls(tabs))
        setupTabLayout(tabs)
      }
    }
  }

  private fun collectEventFlow() {
    launchWhenState(this) {
      launchSafely {
        // A navigation event first clears the pages' refresh scopes and then rebuilds the adapter
        // and view model state from scratch.
        navViewModel.navEventFlow.collectLatest {
          clearFragmentJobs()
          resetState()
        }
      }
    }
  }

  private fun collectCalendarFlow() {
    launchWhenState(this) {
      // The combined flow emits only after both sources have a value and then emits the latest
      // pair on each change; the pair gives the button's horizontal translation and its bottom
      // edge.
      combine(
        homeViewModel.scaleFactorFlow,
        navViewModel.selectedIndexFlow
      ) { translationX, bottom -> translationX to bottom }
        .collectLatest { (translationX, bottom) ->
          updateFabPosition(translationX, bottom)
        }
    }
  }

  private fun collectPageFlows() {
    launchWhenState(this) {
      homeViewModel.scrollPositionFlow.collectLatest { offset ->
        onAppBarOffset(offset)
      }
    }
    launchWhenState(this) {
      // Any change of this value hides both tooltips.
      homeViewModel.scaleFactorFlow.collectLatest {
        hideTooltips()
      }
    }
  }

  private fun collectMenuFlow() {
    launchWhenState(this) {
      // Each colour emission rebuilds the per-tab colour list and then sends query parameters to
      // the current page.
      homeViewModel.selectedTabFlow.collectLatest { color ->
        updateSelectedTab(color)
        dispatchParams(setOf(currentTabIndex), buildQueryParams(currentTabIndex))
      }
    }
    launchWhenState(this) {
      // The pages in view (two while swiping) get their parameters, which loads a page not loaded yet.
      homeViewModel.selectedSymptomFlow.collectLatest { positions ->
        positions.forEach { dispatchParams(setOf(it), buildQueryParams(it)) }
      }
    }
  }

  private fun collectBannerFlow() {
    launchWhenState(this) {
      homeViewModel.uiEventsFlow.collectLatest {
        // Each event is handed to a new handler object bound to this fragment, which calls back
        // through the internal members at the end of the class.
        UiEventSuspend(this@DortaLorHomeTabFragment)(it)
      }
    }
  }

  private fun collectTabFlow() {
    launchWhenState(this) {
      homeViewModel.authEventsFlow.collectLatest { menuType ->
        ScreenStateSuspend(this@DortaLorHomeTabFragment)(menuType)
      }
    }
  }

  private fun collectSettingFlow() {
    launchWhenState(this) {
      homeViewModel.scrollEventsFlow.collectLatest {
        DialogEventSuspend(this@DortaLorHomeTabFragment)(it)
      }
    }
  }

  private fun collectNoticeFlow() {
    launchWhenState(this) {
      homeViewModel.headerFlow.collectLatest { params ->
        RangeSelectSuspend(this@DortaLorHomeTabFragment)(params)
      }
    }
  }

  private fun collectReloadFlows() {
    launchWhenState(this) {
      launchSafely {
        // Reloading every tab is followed by a broadcast so that the home screen widget refreshes
        // its period data.
        navViewModel.reloadAllTabTrigger.collectLatest {
          reloadAllWebViews()
          sendUpdatePeriodBroadcast()
        }
      }
      launchSafely {
        navViewModel.reloadCurrentWebViewTrigger.collectLatest { reloadCurrentWebView() }
      }
    }
  }

  // 메인 탭에서는 스크롤 비율만큼 앱바 배경의 투명도를 조절
  private fun updateToolbarColor(scale: Float, color: Int) {
    // Changes are applied only while the pager is idle, so nothing is changed here in the middle
    // of a swipe.
    if (binding.viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) return

    // On the main tab, alpha follows the collapse fraction: a scale of 0.4 gives (255 *
    // 0.4).toInt() = 102. Other tabs stay opaque, and their colour of -1 is opaque white as an
    // ARGB int.
    val factor = if (currentTabIndex == initialTabIndex) {
      (255 * scale).toInt().coerceIn(0, 255)
    } else {
      255
    }
    binding.appBar.setBackgroundColor(
      ColorUtils.setAlphaComponent(color, factor)
    )
  }

  private val currentTabIndex get() = binding.viewPager.currentItem

  private fun getTabTitle(position: Int): String {
    // If no tab exists at the position, toString on the null text yields the string "null".
    return binding.tabLayout.getTabAt(position)?.text.toString()
  }

  private fun onSettingClick() {
    homeViewModel.logEvent(
      DortalorGnbSettingClick(
        getTabTitle(currentTabIndex),
        homeViewModel.isDortaLorMember()
      )
    )
    homeViewModel.onSettingClicked(getTabTitle(currentTabIndex))
  }

  private fun onBackClick() {
    // The host activity is finished only when it is DortaLorNativeNavHomeScreenActivity; otherwise
    // the click does nothing.
    nativeActivity?.finish()
  }

  private fun onAppBarOffset(offset: Int) {
    // Stores the collapse fraction in the view model and recolours the app bar with the current
    // tab's entry in tabPositions, or -1 when the list has no entry for it.
    val factor = abs(offset.toFloat() / binding.appBar.totalScrollRange)

    homeViewModel.setSpacingFactor(factor)

    updateToolbarColor(factor, tabPositions.getOrNull(currentTabIndex) ?: -1)
  }

  private fun onGnbClick() {
    // Logs the calendar click with the current tab title, a fixed label, membership and personal
    // mode label. The false argument below marks the footer icon, while onFloatingClick passes
    // true for the floating button.
    homeViewModel.logEvent(
      DortalorCalendarClick(
        getTabTitle(currentTabIndex),
        "\uce98\ub9b0\ub354_GNB",
        homeViewModel.isDortaLorMember(),
        homeViewModel.getPersonalModeLabel(context)
      )
    )
    homeViewModel.onTabClicked(getTabTitle(currentTabIndex), false)
  }

  private fun onFloatingClick() {
    homeViewModel.logEvent(
      DortalorCalendarClick(
        getTabTitle(currentTabIndex),
        "\uce98\ub9b0\ub354_\ud50c\ub85c\ud305",
        homeViewModel.isDortaLorMember(),
        homeViewModel.getPersonalModeLabel(context)
      )
    )
    homeViewModel.onTabClicked(getTabTitle(currentTabIndex), true)
  }

  override fun onStateChanged(
    source: LifecycleOwner,
    event: Lifecycle.Event
  ) {
    // On resume the floating button is repositioned from the flows' current values, the nav view
    // model loads with the current page URL (empty when there is none), and pages are told they
    // appeared. On pause they are told they disappeared.
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        updateFabPosition(
          homeViewModel.scaleFactorFlow.value,
          navViewModel.selectedIndexFlow.value
        )
        navViewModel.loadJaldeRo(currentWebView?.url.orEmpty())
        dispatchAppearState(VisibilityEvent.APPEAR)
      }

      Lifecycle.Event.ON_PAUSE -> {
        dispatchAppearState(VisibilityEvent.DISAPPEAR)
      }

      else -> {}
    }
  }

  private fun dispatchAppearState(event: VisibilityEvent) {
    // Only pages that are LoadingStateProvider receive the visibility script, and the value the
    // script returns is discarded.
    for (i in 0 until adapter.itemCount) {
      val fragment = fragmentStates.findFragmentByPosition(i)
      if (fragment is LoadingStateProvider) {
        fragment.runJavascript(
          ScriptBuilder.visibilityChangeScript(event.toString()),
          ValueCallback<String> { value -> ignoreValue(value) }
        )
      }
    }
  }

  private fun ignoreValue(value: String?) {}

  private fun hideTooltips() {
    with(binding.subTabHeader.root) {
      clearAnimation()
      visibility = View.GONE
    }
    with(binding.toolbarHeader.root) {
      clearAnimation()
      visibility = View.GONE
    }
  }

  private fun updateFabPosition(
    translationX: Float?,
    bottom: Int?
  ) {
    // Posted so that the button's measured height is known. The button's y is set to bottom -
    // (height + bottom margin): with a bottom of 2000, height 150 and margin 40, y is 1810. A null
    // bottom falls back to the root view's bottom and a null translation to 0.
    binding.fabCalendar.post {
      val parentHeight = binding.fabCalendar.height
      val marginBottom = (binding.fabCalendar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
      val totalHeight = parentHeight + marginBottom

      val translationY = ((bottom ?: binding.root.bottom) - totalHeight).toFloat()

      binding.fabCalendar.translationX = translationX ?: 0f
      binding.fabCalendar.y = translationY
    }
  }

  private fun showTooltipIfNeeded(content: String, anchorView: View) {
    launchWhenResumed {
      // The view model is asked per message text, so each distinct tooltip message is decided
      // separately.
      if (!homeViewModel.shouldShowTooltip(content)) return@launchWhenResumed
      showTooltip(anchorView, content)
    }
  }

  private fun postTabView(anchorView: View, text: String) {
    anchorView.post {
      addTabOverlay(anchorView, text)
    }
  }

  private fun addTabOverlay(anchorView: View, text: String) {
    // The overlay is placed at the tab's right edge and top: a tab at x 120 with width 80 gets an
    // overlay at x 200. The tab name is used as the tag so that removeTabOverlay can find it.
    val overlay = anchorView.width
    val (startX, endY) = anchorView.x to anchorView.y

    with(binding.frameTabLayout) {
      addView(FrameRootBinding.inflate(layoutInflater).root.apply {
        tag = text
        x = startX + overlay
        y = endY
      })
    }
  }

  private fun FrameLayout.removeTabOverlay(tag: String) {
    // Removes only the first view carrying the tag, so one overlay goes per selection.
    findViewWithTag<FrameLayout>(tag)?.let {
      removeView(it)
    }
  }

  private fun showTooltip(
    anchorView: View,
    text: String
  ) {
    // The tooltip is made invisible while its text is set, and the inner post waits until it has a
    // width. It is then centred under the tab: anchor x 300, anchor width 100 and tooltip width
    // 160 give x 270. Its y is the app bar height, and it is shown for 2000 ms.
    anchorView.post {
      val tooltip = LinearMessageBinding.bind(binding.subTabHeader.root)
      tooltip.root.isInvisible = true
      tooltip.message.text = text
      val tooltipRoot = tooltip.root
      tooltipRoot.post {
        // 탭 중앙 아래에 툴팁을 배치
        tooltipRoot.updateLayoutParams {
          tooltipRoot.x = anchorView.x - tooltip.root.width / 2 + anchorView.width / 2
          tooltipRoot.y = binding.appBar.height.toFloat()
        }

        TooltipAnimations.showTooltip(
          tooltip.root,
          2000L
        )
      }
    }
  }

  override val webView: OYWebView? get() {
    // Resolves to the web view of the current page, or null when that page has none.
    return fragmentStates.currentWebViewHost()?.getWebView()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are forwarded only to the current page, not to the other pages.
    fragmentStates.currentFragment()?.onActivityResult(requestCode, resultCode, data)
  }

  @Suppress("DEPRECATION")
  @Deprecated("Deprecated in Java")
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    fragmentStates.currentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun getBridgeInterface(): BaseWebViewModel? {
    return fragmentStates.currentWebViewHost()?.getWebViewBridge()
  }

  override fun canGoBack(): Boolean {
    // A current page that cannot handle back reports false.
    return (fragmentStates.currentFragment() as? BackHandledFragment)?.canGoBack() ?: false
  }

  /**
   * A URL matching a tab switches the pager to that tab; any other URL opens in the host activity.
   * Both branches report the navigation as handled.
   */
  override fun canNavigate(url: String): Boolean {
    val paramUrl = TabIndexResolver().findTabIndex(
      adapter.tabUrls,
      url
    )
    if (paramUrl == null) {
      openWebPage(url)
      return true
    }
    binding.viewPager.currentItem = paramUrl
    return true
  }

  /**
   * The distinct JVM name keeps this getter apart from the webView property's getter.
   */
  private val currentWebView @JvmName("currentPageWebView") get() = getWebView()

  private val nativeActivity
    get() = activity as? DortaLorNativeNavHomeScreenActivity

  override fun getRefreshDelegate(): ErrorPresenter? {
    return currentRefreshableFragment()?.getRefreshDelegate()
  }

  private fun buildQueryParams(position: Int): Map<String, String> {
    // The first page gets the query parameters of the launch URL argument. Every other position
    // gets t_click=GNB with t_page set to the title of the currently selected tab rather than of
    // the given position.
    val queryParameters = if (position == 0) {
      arguments?.getString("url")?.let { UriUtils.getQueryParameters(Uri.parse(it)) }
    } else {
      mapOf(
        "t_click" to "GNB",
        "t_page" to getTabTitle(currentTabIndex)
      )
    }
    return queryParameters ?: emptyMap()
  }

  // 내부 상태 초기화
  private fun resetState() {
    // Detaching and clearing the mediator makes the next tab setup count as a first setup, so the
    // pager jumps to the initial tab again on the fresh adapter.
    adapter = DortaLorPagerAdapter(this)
    tabMediator?.detach()
    tabMediator = null
    binding.viewPager.adapter = adapter
    homeViewModel.resetState()
  }

  private fun currentRefreshableFragment(): NavigatorHost? {
    return fragmentStates.currentFragment() as? NavigatorHost
  }

  // 캘린더 화면으로 이동
  private fun openCalendarScreen() {
    val activity = nativeActivity
    activity?.let {
      DortaLorCalendarActivity.startWithEntry(
        context = it,
      )
    }
  }

  private fun openSettingScreen() {
    nativeActivity?.let {
      DortaLorSettingActivity.start(it)
    }
  }

  private fun openJoinScreen(params: Map<String, String>) {
    // Each entry becomes a query parameter on the join URL; for example, {"a" to "1"} yields the
    // join URL with ?a=1.
    val activity = nativeActivity ?: return
    val builder = Uri.parse(ServerUrls.dortaLorJoinUrl).buildUpon()
    for ((key, value) in params) {
      builder.appendQueryParameter(key, value)
    }
    DortaLorJoinScreenActivity.start(activity, builder.build().toString())
  }

  internal fun openLogin(menuType: DortaLorMenuType) {
    // The current page URL is passed as redirectUrl so that the login page can return to it.
    val url = Uri.parse(ServerUrls.loginUrl).buildUpon()
      .appendQueryParameter("redirectUrl", currentWebView?.url)
      .build()
      .toString()
    nativeActivity?.openWebPage(url, menuType)
  }

  private fun sendUpdatePeriodBroadcast() {
    // The explicit component limits delivery to the widget provider, and nothing is sent while the
    // fragment is detached from an activity.
    val context = activity
    if (context != null) {
      val intent = Intent().apply {
        action = "UPDATE_PERIOD_INFO"
        component = ComponentName(
          context,
          DortaLorWidgetProvider::class.java
        )
      }
      context.sendBroadcast(intent)
    }
  }

  private fun dispatchParams(positions: Set<Int>, params: Map<String, String>) {
    // Positions whose fragment is missing or is not WebViewCallbacks are skipped.
    positions.forEach { index ->
      (fragmentStates.findFragmentByPosition(index) as? WebViewCallbacks)?.updateWebParams(params)
    }
  }

  fun handleNextAction(url: String) {
    // Runs only for URLs containing the given path. The deep link is removed from the arguments at
    // the end, so it is acted on at most once.
    if (!url.contains("/m/mtn/dortalor")) return
    val nextAction = arguments?.getParcelable<DeepLink>("next_action") ?: return
    // With no type or an unknown type, the deep link runs as a DortaLorAction.
    val type = nextAction.params[UrlParam.TYPE.key] as String?

    when (type) {
      "record-symptom" -> lifecycleScope.launchSafely {
        homeViewModel.observeSymptoms()
      }
      "calendar-edit" -> homeViewModel.scrollToTop()
      else -> DortaLorAction().apply {
        updateAction(nextAction)
      }.execute(requireContext())
    }
    arguments?.remove("next_action")
  }

  private fun updateSelectedTab(color: Int) {
    // Cleared first, so when no tab matches the main type the list stays empty. With three URLs
    // and the main tab at index 1, colour C yields [-1, C, -1].
    tabPositions.clear()
    val resolver = TabIndexResolver()
    val mainIndex = resolver.findTabIndex(adapter.tabUrls, TabType.MAIN.value) ?: return

    val tabs = MutableList(adapter.tabUrls.size) { -1 }

    tabs[mainIndex] = color
    tabPositions.addAll(tabs)
  }

  private fun updateInitialTab(tabs: List<String>) {
    val resolver = TabIndexResolver()
    // 초기 탭 인덱스 찾기
    initialTabIndex = resolver.findTabIndex(
      tabs,
      TabType.MAIN.value
    ) ?: 0
  }

  private fun reloadWebView(bundle: Bundle) {
    // Reloads the current page and then lets the view model handle the post-login action for the
    // current tab, in a scope cancelled with the view.
    currentWebView?.reload()
    viewLifecycleOwner.lifecycleScope.launchSafely {
      homeViewModel.handleClickEvent(bundle, getTabTitle(currentTabIndex))
    }
  }

  private fun reloadCurrentWebView() {
    // After a reload the client is flagged, when it is AppWebViewClient, so that it can tell this
    // load is a reload.
    val webView = fragmentStates.findWebViewByPosition(binding.viewPager.currentItem) ?: return
    webView.reload()
    (webView.webViewClient as? AppWebViewClient)?.setReloadRequested(true)
  }

  private fun reloadAllWebViews() {
    for (i in 0 until adapter.itemCount) {
      val webView = fragmentStates.findWebViewByPosition(i) ?: continue
      webView.reload()
      (webView.webViewClient as? AppWebViewClient)?.setReloadRequested(true)
    }
  }

  /**
   * Starts the block once in the view's lifecycle scope; it is cancelled when the view is
   * destroyed.
   */
  private fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchSafely {
      block()
    }
  }

  private fun launchWhenState(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    block: suspend CoroutineScope.() -> Unit
  ) {
    // The scope is the view's, while repeatOnLifecycle follows the given owner. The block is
    // restarted each time that owner reaches the state and cancelled when it drops below it.
    viewLifecycleOwner.lifecycleScope.launchSafely {
      owner.repeatOnLifecycle(state, block)
    }
  }

  private fun openWebPage(url: String) {
    nativeActivity?.openWebPage(url, DortaLorMenuType.URL)
  }

  // The names the event handlers (UiEventSuspend, ScreenStateSuspend, DialogEventSuspend,
  // RangeSelectSuspend) call.
  internal fun openJoin(params: Map<*, *>) = openJoinScreen(params.entries.associate { (k, v) -> k.toString() to v.toString() })
  /**
   * These entry points map straight to the private helpers. clearWebViews clears the pages'
   * refresh scopes, reloadWebViews rebuilds the adapter and resets the view model, and activity()
   * may return null when detached.
   */
  internal fun openSetting() = openSettingScreen()
  internal fun openCalendarFromStatic() = openCalendarScreen()
  internal fun clearWebViews() = clearFragmentJobs()
  internal fun reloadWebViews() = resetState()
  internal fun reloadCurrent() = reloadCurrentWebView()
  internal fun reloadAll() = reloadAllWebViews()
  internal fun activity() = activity
  internal fun tabNameOf(position: Int) = getTabTitle(position)
}
