/*
 * Hosts a Compose tab bar inside a fragment and drives it from an activity-scoped view model. The
 * view model supplies the tabs, live-banner info, loading flag, countdown and a visibility pair,
 * and the bar renders them as a bottom-aligned column: an optional JaldeRo banner above a white
 * row of tabs. onCreateView passes the bar id to the view model before setting content, so the id
 * is in place before the first collection. Tab clicks, banner clicks and closes, and the column's
 * on-screen position all flow back to the same view model. onResume asks it to watch tab
 * selection.
 */
package app.jaldero

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import app.ui.tab.TabUiState
import app.tab.TabData
import app.tab.TabIconData
import app.tabbar.ui.TabItem
import app.util.HapticHelper

@AndroidEntryPoint
class TabBarFragment : Fragment() {

    companion object {
        /**
         * Stores the id under "tabBarId", which onCreateView reads back with the same default, so
         * an omitted argument and a missing bundle resolve to the same id.
         */
        fun newInstance(tabBarId: String = "ralrivan") = TabBarFragment().apply {
            arguments = Bundle().apply {
                putString("tabBarId", tabBarId)
            }
        }
    }

    /**
     * Scoped to the host activity, so every fragment of that activity using activityViewModels
     * shares this instance and the id set in onCreateView.
     */
    private val viewModel: JaldeRoViewModel by activityViewModels()

    /**
     * Used only when the tab state carries no selected resId; any name not listed, such as "home"
     * or a misspelling, maps to the home drawable.
     */
    private fun selectedIconRes(name: String) = when (name) {
        "explorer" -> R.drawable.tab_icon_explorer_small_on
        "category" -> R.drawable.tab_icon_category_small_on
        "like"     -> R.drawable.tab_icon_like_small_on
        "my"       -> R.drawable.tab_icon_my_small_on
        else       -> R.drawable.tab_icon_home_small_on
    }

    private fun unselectedIconRes(name: String) = when (name) {
        "explorer" -> R.drawable.tab_icon_explorer_small
        "category" -> R.drawable.tab_icon_category_small
        "like"     -> R.drawable.tab_icon_like_small
        "my"       -> R.drawable.tab_icon_my_small
        else       -> R.drawable.tab_icon_home_small
    }

    /**
     * Up to five tabs gives 22 and six or more gives 18. The count is the full list size, not the
     * six shown, so eight tabs display six but still get 18.
     */
    private fun textSizeFor(tabCount: Int) = if (tabCount <= 5) 22 else 18

    /**
     * Uses the same threshold, 6f for up to five tabs and 7.5f beyond; TabContent passes it as
     * verticalPadding.
     */
    private fun iconSizeFor(tabCount: Int) = if (tabCount <= 5) 6f else 7.5f

    // Top of the tab bar in root coordinates, reported only while it is shown or animated.
    private fun tabBarOffset(coordinates: LayoutCoordinates, showCountdown: Boolean, visible: Boolean): Int? {
        // With visible false but showCountdown true, the exit slide is still running, so a
        // position is still reported.
        if (!showCountdown && !visible) return null
        // Maps the column's top-left corner to root coordinates and truncates y, so 1843.7 becomes
        // 1843.
        return coordinates.localToRoot(Offset.Zero).y.toInt()
    }

    @Composable
    fun TabBarContent() {
        val context = LocalContext.current
        val tabs by viewModel.tabsFlow.collectAsStateWithLifecycle()
        val liveInfo by viewModel.uiState.collectAsStateWithLifecycle()
        val loading by viewModel.loadingState.collectAsStateWithLifecycle()
        val countdown by viewModel.countdownMillisState.collectAsStateWithLifecycle()
        val (visible, showCountdown) = viewModel.bannerVisibilityState.collectAsStateWithLifecycle().value

        Box(Modifier.fillMaxSize()) {
            // When showCountdown is false the bar appears and disappears at once; only when it is
            // true does it slide by its own height.
            AnimatedVisibility(
                visible = visible,
                modifier = Modifier.align(Alignment.BottomCenter),
                // slide by the full height of the bar
                enter = if (showCountdown) slideInVertically { it } else EnterTransition.None,
                exit = if (showCountdown) slideOutVertically { it } else ExitTransition.None,
            ) {
                // Runs after layout, so the view model receives new offsets as the slide or the
                // banner moves the column.
                Column(
                    Modifier.onGloballyPositioned { coordinates ->
                        viewModel.onTabBarPositioned(tabBarOffset(coordinates, showCountdown, visible))
                    }
                ) {
                    // While loading is true the banner sits inside the same column above the tabs,
                    // so its height raises the reported top.
                    if (loading) {
                        JaldeRo(
                            liveInfo.isTimerTime,
                            liveInfo.isOnAirTime,
                            countdown,
                            liveInfo.contentInfo.liveContentTitle,
                            viewModel::handleJaldeRoClick,
                            viewModel::closeJaldeRo,
                        )
                    }

                    Row(
                        Modifier.height(51.dp)
                            .background(Color.White),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Giving every shown tab the same weight splits the row equally among up
                        // to six tabs.
                        val tabWeight = 1f

                        tabs.forEachIndexed { index, tab ->
                            // only the first six tabs are shown
                            if (index < 6) {
                                Box(
                                    modifier = Modifier.weight(tabWeight)
                                ) {
                                    // Vibrates only on Android 10 and later; the click reaches the
                                    // view model on every version.
                                    TabContent(tab = tab, onClick = {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) HapticHelper.vibrate(context, 2)
                                        viewModel.onTabClick(tab, context)
                                    }, tabCount = tabs.size)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun TabContent(tab: TabUiState, onClick: () -> Unit, tabCount: Int) {
        // A resId from the tab state wins, and the name-based drawables apply only when it is
        // null.
        TabItem(
            TabData(
                name = tab.title,
                iconSize = textSizeFor(tabCount),
                defaultIcon = TabIconData(tab.defaultIcon.url, tab.defaultIcon.resId ?: unselectedIconRes(tab.name)),
                selectedIcon = TabIconData(tab.selectedIcon.url, tab.selectedIcon.resId ?: selectedIconRes(tab.name)),
                isSelected = tab.selected,
                contentsDescription = tab.contentsDescription,
                onClick = onClick,
                isRedDotEnabled = tab.redDotEnabled,
                verticalPadding = iconSizeFor(tabCount),
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Falls back to "ralrivan" when the arguments bundle or the key is absent.
        viewModel.setMallId(arguments?.getString("tabBarId") ?: "ralrivan")
        return ComposeView(requireContext()).apply {
            // On API 28 exactly, the composition is disposed on window detach; every other level
            // disposes it when the view tree lifecycle is destroyed.
            setViewCompositionStrategy(
                when(Build.VERSION.SDK_INT) {
                    Build.VERSION_CODES.P -> ViewCompositionStrategy.DisposeOnDetachedFromWindow
                    else -> ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                }
            )
            setContent {
                TabBarContent()
            }
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so watching restarts after returning from the
        // background.
        viewModel.watchTabSelection()
    }
}
