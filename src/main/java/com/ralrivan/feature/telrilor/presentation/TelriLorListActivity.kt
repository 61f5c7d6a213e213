/*
 * Shows a paged, category-filtered list whose content, category chips and one-off actions all come
 * from flows on TelriLorViewModel, collected only while the screen is started. Views and the
 * binding are set up before any collector starts, because every collector writes to the binding.
 * Item clicks and pull-to-refresh first ask for notification permission, then forward to the view
 * model. Links open through stack navigation after relative paths get the base URL. The notice
 * link goes through a result launcher, so coming back from it scrolls to the top and reloads from
 * the first page.
 */
package com.ralrivan.feature.telrilor.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrivan.R
import com.ralrivan.R.anim as AnimResources
import com.ralrivan.R.color as ColorResources
import com.ralrivan.R.string as StringResources
import app.resourceids.SnackbarHelper
import androidx.core.content.ContextCompat
import app.util.HapticHelper
import urls.WebAction
import device.dpToPx
import app.util2.applyInsetPadding
import app.util2.createWindowInsetsController
import app.util2.launchSafely
import telrilor.list.TelriLorListAdapter
import telrilor.list.TelriLorViewModel
import telrilor.list.EndlessScrollListener
import telrilor.list.SeparatorDecoration
import alarmboxmodel.TelriLorAction
import dorronor.TelriLorListState
import app.telrilor.ui.ItemClickListener
import com.google.android.material.chip.Chip
import binding.TelriLorListBinding
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo
import navigation.AuthUseCase
import navigation.StackNavigation
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

/**
 * Started through the companion launch; its optional "url" extra is read only for the t_page and
 * t_click query parameters passed on to the notice link.
 */
class TelriLorListActivity : TelriLorActivityBase() {

    /**
     * Assigned in initBinding during onCreate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TelriLorListBinding

    @Inject lateinit var telriLorNavigation: AuthUseCase

    @Inject lateinit var stackNavigation: StackNavigation

    @Inject lateinit var urlUtils: WebAction

    /**
     * Built when the activity is constructed, but the lambda reads viewModel only on a click,
     * after onCreate has run.
     */
    private val adapter = TelriLorListAdapter(
        ItemClickListener {
            ensureNotificationPermission()
            viewModel.onItemClick(it)
        }
    )

    private val viewModel: TelriLorViewModel by viewModels()

    /**
     * Enabled from the start so that system back goes through the overridden finish, which logs
     * the back click and plays the exit animation.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as registerForActivityResult requires. The result code is ignored: any return
     * resets the list to the top and reloads it.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            scrollListToTop()
            viewModel.reloadFromStart()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.createWindowInsetsController()
        overridePendingTransition(AnimResources.fadeIn, AnimResources.slideIn)

        initViews()
        initObservers()
        viewModel.logPageView()
    }

    /**
     * Rechecked on every resume so the banner follows changes the user made in the notification
     * settings opened from subtitleText.
     */
    override fun onResume() {
        super.onResume()
        updateAlarmOffBanner()
    }

    private fun initViews() {
        initBinding()
        setupRecyclerView()
        bindClickListeners()
    }

    private fun initObservers() {
        observeListState()
        observeEvents()
        observeCategories()
    }

    private fun observeEvents() {
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels the handling of one action if a newer one arrives;
                // collection stops below STARTED and resumes when started again.
                viewModel.actions.collectLatest { action ->
                    when (action) {
                        is TelriLorAction.OpenLink -> {
                            openInStack(action.url)
                        }
                        TelriLorAction.ScrollToTop -> {
                            binding.listView.smoothScrollToPosition(0)
                        }
                        TelriLorAction.StopRefreshing -> {
                            binding.swipeRefreshLayout.isRefreshing = false
                        }
                        TelriLorAction.ShowSnackbar -> {
                            showSnackbar()
                        }
                    }
                }
            }
        }
    }

    private fun observeCategories() {
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // selectedIndex is read from the view model when each category list is emitted; it
                // is not part of the flow itself.
                viewModel.categories.collectLatest { categories ->
                    renderCategoryChips(categories, viewModel.selectedIndex)
                }
            }
        }
    }

    private fun observeListState() {
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.screenState.collectLatest { state ->
                    when (state) {
                        is TelriLorListState.SuccessState -> {
                            adapter.submitList(state.items)
                        }

                        is TelriLorListState.EmptyState -> {
                            showEmptyState(state.emptyModel, state.logFunction)
                        }

                        // Loading and error states change nothing here except hiding the list
                        // through the visibility line below.
                        TelriLorListState.LoadingState -> {
                        }

                        TelriLorListState.ErrorState -> {
                        }
                    }
                    // The list is shown only for SuccessState and hidden for every other state,
                    // empty state included.
                    binding.listView.visibility =
                        if (state is TelriLorListState.SuccessState) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun scrollListToTop() {
        binding.listView.scrollToPosition(0)
    }

    /**
     * onClick receives the category name after the link has opened; when it is null, nothing is
     * reported.
     */
    private fun showEmptyState(
        info: TelriLorListCategoryEmptyInfo,
        onClick: ((String) -> Unit)?
    ) {
        binding.emptyStateBinding.setModel(info)
        binding.emptyStateBinding.actionButton.setOnClickListener {
            openInStack(info.linkUrl.absoluteUrl)
            onClick?.invoke(info.categoryName)
        }
    }

    private fun showSnackbar() {
        SnackbarHelper(binding.root, getString(StringResources.snackbarMessage), 2000).show()
    }

    private fun initBinding() {
        // Setting lifecycleOwner lets the layout's bound expressions update with the activity
        // lifecycle. The back callback is tied to this activity's lifecycle.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alarm_box_list)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.root.applyInsetPadding()
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private fun setupRecyclerView() =
        binding.listView.apply {
            adapter = this@TelriLorListActivity.adapter
            // With no item animator, lists passed to submitList replace the old rows without
            // change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@TelriLorListActivity, LinearLayoutManager.VERTICAL, false)
            // When the listener decides the end is near, it calls prefetchNextPage to load the
            // next page.
            addOnScrollListener(EndlessScrollListener(onLoadMore = viewModel::prefetchNextPage))
            addItemDecoration(
                SeparatorDecoration(
                    ContextCompat.getColor(
                        this.context,
                        ColorResources.divider
                    )
                )
            )
        }

    private fun bindClickListeners() {
        binding.run {
            // Goes through the overridden finish, so this close is also logged as a back click.
            topDivider.setOnClickListener { finish() }

            // Logs the click first, then opens the notice URL through the result launcher so that
            // the list reloads on return.
            bottomDivider.setOnClickListener {
                this@TelriLorListActivity.viewModel.logCloseClick()
                launchWithTracking(urlUtils.noticeUrl())
            }

            swipeRefreshLayout.apply {
                setColorSchemeColors(
                    ContextCompat.getColor(
                        this@TelriLorListActivity,
                        ColorResources.swipeColor
                    )
                )
                setOnRefreshListener {
                    ensureNotificationPermission()
                    this@TelriLorListActivity.viewModel.reload()
                }
                setNoSwipeArea(categoryScrollView)
            }

            subtitleText.setOnClickListener {
                this@TelriLorListActivity.viewModel.logRefreshClick()
                openNotificationSettings()
            }
        }
    }

    private fun renderCategoryChips(
        titles: List<TelriLorListCategory>,
        selectedIndex: Int
    ) {
        // All chips are rebuilt on each emission, and the checked state comes only from
        // selectedIndex. A chip is inflated without a parent, so its layout params are given in
        // addView. If the inflated root is not a Chip, that category is skipped.
        binding.categoryChips.removeAllViews()
        titles.forEachIndexed { index, category ->
            (LayoutInflater.from(this).inflate(R.layout.alarm_box_category_chip, null, false) as? Chip)?.let { chip ->
                chip.text = category.categoryName
                chip.contentDescription =
                    getString(StringResources.chipDescription, category.categoryName)
                chip.tag = category

                if (index == selectedIndex) chip.isChecked = true

                // Scrolls the chip strip first, then tells the view model which category index was
                // chosen.
                chip.setOnClickListener {
                    scrollToCategory(index)
                    viewModel.onCategorySelected(index)
                }
                binding.categoryChips.addView(
                    chip,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { rightMargin = 8.dpToPx(this@TelriLorListActivity) }
                )
            }
        }
        scrollToCategory(selectedIndex)
    }

    private fun updateAlarmOffBanner() {
        val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        binding.alarmOffLayout.visibility = if (!enabled) View.VISIBLE else View.GONE
    }

    private fun scrollToCategory(targetIndex: Int) {
        try {
            // Returns quietly when the scroll view has no child group or targetIndex has no child,
            // since getChildAt returns null when the index is out of range.
            val scrollChild = binding.categoryScrollView.getChildAt(0) as? ViewGroup ?: return
            val target = scrollChild.getChildAt(targetIndex) ?: return

            // Centers the chip. For example, x = 300, width 100 and a 400-wide scroll view give
            // 300 + 50 − 200 = 150, plus 15dp for any chip except the first.
            val scrollX = (
                target.x +
                    target.width / 2 -
                    binding.categoryScrollView.width / 2
                ).toInt() + if (targetIndex > 0) 15.dpToPx(this) else 0

            binding.categoryScrollView.smoothScrollTo(scrollX, 0)
        } catch (e: Exception) {
            // Scrolling to the chip is best effort only
        }
    }

    private fun ensureNotificationPermission() {
        // The request is made only on API level 29 (Q) and above; on older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HapticHelper.requestNotificationPermission(this, 0)
        }
    }

    private fun openNotificationSettings() {
        startActivity(
            Intent().apply {
                // Opens the system notification settings page for this app's own package.
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
        )
    }

    private fun launchWithTracking(url: String) {
        // The launch URL is parsed once for each parameter; a missing extra or parameter gives an
        // empty string. For example, "…?t_page=a&t_click=b" with notice path "/n" gives base +
        // "/n?t_page=a&t_click=b".
        val tPage = intent.getStringExtra("url")?.let { Uri.parse(it) }?.getQueryParameter("t_page") ?: ""
        val tClick = intent.getStringExtra("url")?.let { Uri.parse(it) }?.getQueryParameter("t_click") ?: ""
        resultLauncher.launch(
            telriLorNavigation.createIntent(this).apply {
                putExtra("url", "${url.absoluteUrl}?t_page=$tPage&t_click=$tClick")
            }
        )
    }

    private fun openInStack(url: String) {
        // The absolute URL is percent-encoded as UTF-8, so its own "?" and "&" do not split the
        // outer deep link's query.
        stackNavigation.open(this, "olivescreen://home?url=${URLEncoder.encode(url.absoluteUrl, "UTF-8")}")
        overridePendingTransition(AnimResources.slideIn, AnimResources.slideOut)
    }

    /**
     * Any string that contains "http" anywhere is treated as absolute. Otherwise the base URL is
     * put in front with no separator, so "/list" becomes baseUrl() + "/list".
     */
    private val String.absoluteUrl: String
        get() = if ("http" !in this) "${urlUtils.baseUrl()}$this" else this

    /**
     * Back presses and the top divider both end here, so each exit logs a back click before
     * finishing and then applies the slide transition.
     */
    override fun finish() {
        viewModel.logBackClick()
        super.finish()
        overridePendingTransition(AnimResources.slideIn, AnimResources.slideOut)
    }

    companion object {
        /**
         * url may be null; the extra then reads back as null, and both tracking parameters become
         * empty.
         */
        fun launch(
            context: Context,
            url: String?
        ) {
            context.startActivity(
                Intent(context, TelriLorListActivity::class.java).putExtra("url", url)
            )
        }
    }
}
