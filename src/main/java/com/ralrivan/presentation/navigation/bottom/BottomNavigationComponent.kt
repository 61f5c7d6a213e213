/*
 * A custom bottom tab bar that inflates its layout, builds five tab items and, while attached to a
 * window, reacts to streams from the view model's pageStateStore. The constructor builds the tabs
 * from the stored navigation type, so the first tab is either the drawer or the magazine. On
 * attach it binds the view model and starts collectors for dark mode, the selected tab, the live
 * countdown, the live start and the navigation type; on detach it cancels them and any running
 * countdown. Tab clicks and selected-tab updates both drive the same visibility flags, which
 * clearBadges resets first so that only one is left set.
 */
package com.ralrivan.presentation.navigation.bottom

import android.content.Context
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import com.ralrivan.R
import com.ralrivan.presentation.util.Utils
import ga.BottomNaviType
import app.util2.launchSafely
import pb.TimeConverter
import app.prefs.PreferenceKey

class BottomNavigationComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        DataBindingUtil.inflate<ea.BottomNavigationBinding>(
            LayoutInflater.from(context),
            R.layout.bottom_navigation,
            this,
            true
        )

    /**
     * The lookup is deferred until first use because the view-tree owner is only reachable once
     * the view sits in a hierarchy that has one; reading this before that throws
     * IllegalStateException. In the constructor it is only referenced inside click lambdas, so
     * nothing touches it there.
     */
    val viewModel: BottomNavigationViewModel by lazy {
        ViewTreeViewModelStoreOwner.get(this)
            ?.let { ViewModelProvider(it)[BottomNavigationViewModel::class.java] }
            ?: throw IllegalStateException("Required value was null.")
    }

    /**
     * Resets the five tab highlight flags so a following set leaves exactly one of them true;
     * countdownVisible is not touched.
     */
    private fun clearBadges() {
        viewModel.homeTabVisible.set(false)
        viewModel.magazineVisible.set(false)
        viewModel.recentProductVisible.set(false)
        viewModel.mypageVisible.set(false)
        viewModel.bannerVisible.set(false)
    }

    /**
     * The key stored here is read back later to rebuild redDotKeys, so it must match across
     * rebuilds of the first tab.
     */
    private fun createTabItem(
        @DrawableRes drawable: Int,
        name: String,
        key: String,
        onClick: () -> Unit
    ): eb.TabItemViewModel {
        return eb.TabItemViewModel().apply {
            this.icon.set(drawable)
            this.label.set(name)
            this.key.set(key)
            this.onClick = onClick
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this must stay above the
     * init block that reads it.
     */
    private val preferences = tb.PreferenceManager(context)

    init {
        // NEW is the default when nothing is stored; any value other than H, including NEW,
        // selects the magazine tab.
        val prefNaviType = preferences.get(PreferenceKey.PREFERENCE_BOTTOM_NAVI_TYPE, BottomNaviType.NEW.value)

        // The first tab is either the drawer or the magazine, depending on the stored navigation type
        if (prefNaviType == BottomNaviType.H.value) {
            val name = context.getString(R.string.tab_name_drawer)
            binding.firstTab.setViewModel(
                createTabItem(
                    R.drawable.selector_bottom_navigation_drawer,
                    name,
                    "drawer"
                ) {
                    viewModel.onDownloadClick()
                    viewModel.magazineVisible.set(true)
                }
            )
        } else {
            val name = context.getString(R.string.tab_name_magazine)
            binding.firstTab.setViewModel(
                createTabItem(
                    R.drawable.selector_bottom_navigation_magazine_new,
                    name,
                    "magazine"
                ) {
                    viewModel.onMagazineClick()
                    viewModel.magazineVisible.set(true)
                }
            )
        }

        // Each click lambda calls its view-model action and then sets one flag: shutter sets
        // recentProductVisible, and the recent tab (key "history") sets bannerVisible.
        val shutter = context.getString(R.string.tab_name_shutter)
        binding.shutterTab.setViewModel(
            createTabItem(
                R.drawable.selector_bottom_navigation_shutter,
                shutter,
                "shutter"
            ) {
                viewModel.onShutterClick()
                viewModel.recentProductVisible.set(true)
            }
        )

        val home = context.getString(R.string.tab_name_home)
        binding.homeTab.setViewModel(
            createTabItem(
                R.drawable.selector_bottom_navigation_home,
                home,
                "home"
            ) {
                viewModel.onHomeClick()
                viewModel.homeTabVisible.set(true)
            }
        )

        val recent = context.getString(R.string.tab_name_recent)
        binding.recentTab.setViewModel(
            createTabItem(
                R.drawable.selector_bottom_navigation_history,
                recent,
                "history"
            ) {
                viewModel.onRecentProductClick()
                viewModel.bannerVisible.set(true)
            }
        )

        val my = context.getString(R.string.tab_name_my)
        binding.myTab.setViewModel(
            createTabItem(
                R.drawable.selector_bottom_navigation_mypage,
                my,
                "my"
            ) {
                viewModel.onMyPageClick()
                viewModel.mypageVisible.set(true)
            }
        )
    }

    /**
     * Holds at most one running countdown; setCountDownTimer cancels the previous one before
     * replacing it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Scope of the collectors launched on attach, cancelled on detach.
     */
    private var collectJob: Job? = null
    /**
     * Ticks once per second and writes a formatted message into timerText; when it finishes it
     * swaps the countdown for the animated live icon.
     */
    private class CountdownTimer(
        millisInFuture: Long,
        private val bottomNavigationComponent: BottomNavigationComponent
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(p0: Long) {
            // The remaining milliseconds are split into clock fields, with hours wrapping at 24;
            // for example, 3,725,000 ms gives 3725 s, which becomes 01:02:05.
            val seconds = p0 / 1000
            val second = seconds % 60
            val minute = seconds / 60 % 60
            val hour = seconds / 3600 % 24
            val reset = "%02d:%02d:%02d".format(hour, minute, second)
            val str = bottomNavigationComponent.context.resources.getString(R.string.oylive_timer_msg, reset)
            val spn = SpannableString(str)
            // Highlights the remaining time inside the timer message
            spn.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(bottomNavigationComponent.context, R.color.oy_red)),
                11,
                19,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            bottomNavigationComponent.binding.timerText.text = spn
        }

        override fun onFinish() {
            bottomNavigationComponent.setupLiveIcon()
        }
    }

    /**
     * Used both when the countdown finishes and when isLiveStarted emits true; it hides the
     * countdown and starts an animated drawable sized 41 by 19 dp as the live icon's left
     * drawable.
     */
    private fun setupLiveIcon() {
        viewModel.countdownVisible.set(false)
        val animatedIconDrawable = e9.AnimatedIconDrawable.create(context.resources, R.raw.live_30fps, Utils.dpToPx(context, 41f), Utils.dpToPx(context, 19f))
        animatedIconDrawable.start()
        binding.liveIcon.setCompoundDrawablesWithIntrinsicBounds(animatedIconDrawable, null, null, null)
    }

    /**
     * Cancelling first means repeated liveRemainingTime emissions restart the countdown instead of
     * stacking timers that write to the same text view.
     */
    private fun setCountDownTimer(millisInFuture: Long) {
        countDownTimer?.cancel()
        countDownTimer = CountdownTimer(millisInFuture, this).apply { start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.viewModel = viewModel

        // Badges are pulled from settings on every attach and again on every focus change.
        viewModel.syncBadgesFromSettings()

        ViewTreeLifecycleOwner.get(this)?.let {
            binding.lifecycleOwner = it
        }

        ViewTreeLifecycleOwner.get(this)?.let {
            it.lifecycleScope?.b {
                // The Job captured here is what onDetachedFromWindow cancels to stop the
                // collectors started below.
                collectJob = this.coroutineContext[Job]
                launchSafely(this) {
                    ee.EventLogger.collect(viewModel.pageStateStore.isDarkMode()) {
                        // When isDarkMode is true, the tab bar turns gray100 with gray10 text,
                        // white icon tint and a black container; when false, these colours are
                        // swapped.
                        val backgroundColor = if (it) R.color.gray100 else R.color.gray10
                        val textColor = if (it) R.color.gray10 else R.color.gray100
                        val colorFilter = if (it) R.color.white else R.color.black
                        val containerBackgroundColor = if (it) R.color.black else R.color.white

                        binding.tabBarBackground.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
                        binding.containerBackground.setBackgroundColor(ContextCompat.getColor(context, containerBackgroundColor))

                        binding.firstTab.setColorFilter(colorFilter)
                        binding.firstTab.setTextColor(textColor)

                        binding.shutterTab.setColorFilter(colorFilter)
                        binding.shutterTab.setTextColor(textColor)

                        binding.homeTab.setColorFilter(colorFilter)
                        binding.homeTab.setTextColor(textColor)

                        binding.myTab.setColorFilter(colorFilter)
                        binding.myTab.setTextColor(textColor)

                        binding.recentTab.setColorFilter(colorFilter)
                        binding.recentTab.setTextColor(textColor)
                    }
                }

                launchSafely(this) {
                    ee.EventLogger.collect(viewModel.pageStateStore.selectedTab()) {
                        // Clearing first lets each emitted tab key set a single flag; "none" and
                        // unknown keys leave all flags cleared. Note these keys ("recent",
                        // "mypage") differ from the click keys "history" and "my".
                        clearBadges()
                        when (it) {
                            "home" -> {
                                viewModel.homeTabVisible.set(true)
                            }
                            "magazine" -> {
                                viewModel.magazineVisible.set(true)
                            }
                            "drawer" -> {
                                viewModel.magazineVisible.set(true)
                            }
                            "shutter" -> {
                                viewModel.recentProductVisible.set(true)
                            }
                            "recent" -> {
                                viewModel.bannerVisible.set(true)
                            }
                            "mypage" -> {
                                viewModel.mypageVisible.set(true)
                            }
                            "none" -> {
                            }
                        }
                    }
                }

                launchSafely(this) {
                    ee.EventLogger.collect(viewModel.pageStateStore.liveRemainingTime()) {
                        // The emitted value is converted to milliseconds and restarts the
                        // countdown from that amount.
                        setCountDownTimer(TimeConverter.toRemainingMillis(it))
                    }
                }

                launchSafely(this) {
                    ee.EventLogger.collect(viewModel.pageStateStore.isLiveStarted()) {
                        if (it) {
                            setupLiveIcon()
                        }
                    }
                }

                launchSafely(this) {
                    ee.EventLogger.collect(viewModel.pageStateStore.bottomNaviType()) {
                        // Persisting the type makes the next construction's init pick the same
                        // first tab before this collector emits again.
                        preferences.set(PreferenceKey.PREFERENCE_BOTTOM_NAVI_TYPE, it.value)

                        if (it == BottomNaviType.H) {
                            val name = context.getString(R.string.tab_name_drawer)
                            binding.firstTab.setViewModel(
                                createTabItem(
                                    R.drawable.selector_bottom_navigation_drawer,
                                    name,
                                    "drawer"
                                ) {
                                    viewModel.onDownloadClick()
                                    viewModel.magazineVisible.set(true)
                                }
                            )
                        } else {
                            val name = context.getString(R.string.tab_name_magazine)
                            binding.firstTab.setViewModel(
                                createTabItem(
                                    R.drawable.selector_bottom_navigation_magazine_new,
                                    name,
                                    "magazine"
                                ) {
                                    viewModel.onMagazineClick()
                                    viewModel.magazineVisible.set(true)
                                }
                            )
                        }

                        // redDotKeys is rebuilt after the first tab may have changed, listing the
                        // five tab keys in bar order with "" for a tab without a view model; for
                        // type H this gives drawer, shutter, home, history, my.
                        if (viewModel.redDotKeys.isNotEmpty()) {
                            viewModel.redDotKeys.clear()
                        }

                        viewModel.redDotKeys.apply {
                            add(binding.firstTab.viewModel?.key?.get() ?: "")
                            add(binding.shutterTab.viewModel?.key?.get() ?: "")
                            add(binding.homeTab.viewModel?.key?.get() ?: "")
                            add(binding.recentTab.viewModel?.key?.get() ?: "")
                            add(binding.myTab.viewModel?.key?.get() ?: "")
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The coroutine and the timer are both cancelled and cleared before super, so a later
        // re-attach starts new collectors and a new countdown instead of reusing stopped ones.
        collectJob?.cancel()
        collectJob = null
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Each focus change, whether gained or lost, refreshes tab visibility and re-syncs badges
        // from settings.
        viewModel.refreshTabVisibility()
        viewModel.syncBadgesFromSettings()
    }
}
