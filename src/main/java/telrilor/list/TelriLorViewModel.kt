/*
 * Drives a paged, category-filtered notification list screen. It exposes categories, one-shot UI
 * actions and a screen state as flows. One shared job runs the data loads, so a newer load cancels
 * an older one. The first load fetches categories and the first page together. Later pages,
 * category switches and refreshes fetch contents only and merge them into the accumulated items
 * list before a state is built from it. Logging calls are launched separately and never touch that
 * job.
 */
package telrilor.list

import telrilor.TelriLorSearch
import telrilor.TelriLorSearcher
import telrilor.repository.TelriLorRepository
import alarmboxmodel.TelriLorAction as TelriLorListAction
import dorronor.TelriLorListState
import analytics.store.ReportingApi
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notification.event.ApiCallFailureEvent
import app.notification.event.ApiCallFailureRefreshEvent
import app.notification.event.TelriLorListSearchModel
import app.notification.event.NotificationBackButtonEvent
import app.notification.event.NotificationCategoryEvent
import app.notification.event.NotificationChipCategoryEvent
import app.notification.event.NotificationEnableEvent
import app.notification.event.NotificationPageViewEvent
import app.notification.event.NotificationSettingsEvent
import app.notification.event.NotificationXSettingsEvent
import app.notification.event.NotificationXViewEvent
import list.ListEntry as TelriLorListEntry
import app.result2.AnalyticsEvent
import app.result2.Resource
import app.result2.asResultFlow
import app.util2.launchSafely
import com.ralrivan.feature.telrilor.domain.model.TelriLor
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo
import com.ralrivan.feature.telrilor.domain.model.TelriLorListContent
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import com.ralrivan.feature.telrilor.domain.model.TelriLorListLoading
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject

class TelriLorViewModel @Inject constructor(
    private val getTelriLorInfo: TelriLorSearcher,
    private val getTelriLorContents: TelriLorSearch,
    private val repository: TelriLorRepository,
    private val loggingRepository: ReportingApi,
    savedStateHandle: SavedStateHandle
) : ViewModel(), TelriLorActions {


    /**
     * Query for the next content fetch. Category switches, refreshes and prefetches reset it
     * before calling a loader, which reads it when the flow starts.
     */
    private var pagingParams = TelriLorListSearchModel()
    /**
     * Accumulated entries across pages, including TelriLorListLoading placeholders. It is only
     * mutated through buildListState and the explicit clear calls. Each emitted SuccessState
     * receives a copy of it.
     */
    private val items = mutableListOf<TelriLorListEntry>()
    /**
     * Holds the single load in flight. Each loader cancels it before launching, so results from a
     * superseded page or category cannot overwrite newer state.
     */
    private var job: Job? = null

    /**
     * Position in categories of the active tab. It is reset to 0 whenever a fresh category list is
     * published.
     */
    var selectedIndex = 0
        private set
    /**
     * Decides whether prefetchNextPage may request another page. It is recomputed only when a
     * non-empty page arrives.
     */
    private var hasMorePages = false

    private val categoriesState = MutableStateFlow<List<TelriLorListCategory>>(emptyList())
    val categories: StateFlow<List<TelriLorListCategory>> = categoriesState

    private val actionFlow = MutableSharedFlow<TelriLorListAction>()
    val actions: SharedFlow<TelriLorListAction> = actionFlow

    private val screenStateFlow = MutableStateFlow<TelriLorListState>(TelriLorListState.LoadingState)
    val screenState: StateFlow<TelriLorListState> = screenStateFlow

    /**
     * Lambda form of selectCategory, so the UI can pass it as a callback.
     */
    val onCategorySelected: (Int) -> Unit = { selectCategory(it) }

    private var tPage: String = ""
    private var tClick: String = ""

    /**
     * The initial load starts before tPage and tClick are read. They are only used later by
     * logPageView, and both default to an empty string when the url argument or the query
     * parameter is missing.
     */
    init {
        loadTelriLor()
        val urlString = savedStateHandle.get<String>("url")
        val pageValue = urlString?.let { Uri.parse(it) }?.getQueryParameter("t_page") ?: ""
        tPage = pageValue
        val tValue = urlString?.let { Uri.parse(it) }?.getQueryParameter("t_click") ?: ""
        tClick = tValue

    }

    private fun logScreenView() {
        sendLogRequest(ApiCallFailureRefreshEvent()) }
    private fun logLoadError() {
        sendLogRequest(ApiCallFailureEvent()) }
    private fun logItemClick(categoryName: String) {
        sendLogRequest(NotificationCategoryEvent(categoryName)) }
    private fun logClickAlarmEmptyButton(categoryName: String?) {
        sendLogRequest(NotificationXViewEvent(categoryName ?: ""))
    }

    fun logBackClick() {
        sendLogRequest(NotificationBackButtonEvent())
    }

    fun logCloseClick() {
        sendLogRequest(NotificationSettingsEvent())
    }


    fun logRefreshClick() {
        sendLogRequest( NotificationEnableEvent() )
    }


    fun logPageView() {
        sendLogRequest( NotificationPageViewEvent(tPage, tClick) )
    }

    private fun logCategoryTab(categoryName: String?) {
        sendLogRequest( NotificationChipCategoryEvent(categoryName ?: "") )
    }

    private fun logClickCategoryAlarmOffButton(categoryName: String?) {
        sendLogRequest( NotificationXSettingsEvent(categoryName ?: "") )
    }

    /**
     * Each event gets its own coroutine in viewModelScope. The flow returned by fetchWithParams is
     * collected only to run the request, and its values are discarded. A null event url is sent as
     * an empty string.
     */
    private fun sendLogRequest(
        event: AnalyticsEvent
    ) {
        viewModelScope.launchSafely {
            loggingRepository.fetchWithParams(
                event.eventName,
                event.params,
                event.url ?: "",
                event.logChannel
            ).collect()
        }
    }

    /**
     * Full load used when no categories exist yet. It shows the full-screen loading state, ends
     * any pull-to-refresh indicator, and then maps each emission through handleContentResult.
     */
    private fun loadTelriLor() {
        job?.takeIf { it.isActive }?.cancel()
        job = viewModelScope.launchSafely {
            emitState(TelriLorListState.LoadingState)
            emitAction(TelriLorListAction.StopRefreshing)
            getTelriLorInfo.search(pagingParams)
                .collectLatest { result ->
                    val newState = handleContentResult(result)
                    emitState(newState)
                }
        }
    }

    /**
     * Loads contents for the current pagingParams and appends them to items. A Loading emission
     * adds placeholders at the end only when items already exist.
     */
    private fun loadNextPage() {
        job?.takeIf { it.isActive }?.cancel()
        job = viewModelScope.launchSafely {
            // Any exception thrown while collecting is caught here and dropped, so no state is
            // emitted for that failure.
            try {
                getTelriLorContents.search(pagingParams).asResultFlow()
                    .collectLatest { result ->
                        emitAction(TelriLorListAction.StopRefreshing)
                        val newState = mapResultToState(result)
                        emitState(newState)
                    }
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    /**
     * Pull-style refresh that keeps the visible list until the first page arrives. On Error only a
     * snackbar is shown, and items and pagingParams stay untouched.
     */
    private fun refreshContents() {
        job?.takeIf { it.isActive }?.cancel()
        job = viewModelScope.launchSafely {
            val refreshParams = TelriLorListSearchModel(linkType = pagingParams.linkType, pageNo = 0)
            getTelriLorContents.search(refreshParams).asResultFlow().collectLatest { result ->
                emitAction(TelriLorListAction.StopRefreshing)
                when (result) {
                    is Resource.Loading -> Unit
                    is Resource.Error -> {
                        logLoadError()
                        emitAction(TelriLorListAction.ShowSnackbar)
                    }
                    is Resource.Success -> {
                        // Clearing must happen before buildContentState. Otherwise the fresh first
                        // page would be appended to the old pages, and the empty-state checks
                        // would see stale items.
                        items.clear()
                        val state = buildContentState(result.data)
                        emitState(state)
                        setPagingParams(pagingParams.linkType, 0)
                    }
                }
            }
        }
    }

    /**
     * Returns null when the index is out of range, including when no categories have been
     * published yet.
     */
    private fun getCategoryAt(index: Int): TelriLorListCategory? = categoriesState.value.getOrNull(index)

    /**
     * Used only by the full load. On Success the categories are published first, so
     * buildContentState can read the selected category's empty info. The contents are then
     * rewrapped as a Success and mapped like any page.
     */
    private suspend fun handleContentResult(
        result: Resource<TelriLor>
    ): TelriLorListState {
        return when (result) {
            Resource.Loading -> TelriLorListState.LoadingState
            is Resource.Error -> {
                logLoadError()
                TelriLorListState.ErrorState
            }
            is Resource.Success -> {
                val data = result.data
                publishCategories(data.categoryList)
                val contentResult = Resource.Success(data.contents)
                mapResultToState(contentResult)
            }
        }
    }

    private suspend fun mapResultToState(
        result: Resource<TelriLorListContent>
    ): TelriLorListState {
        return when (result) {
            Resource.Loading -> buildLoadingState()
            is Resource.Error -> {
                logLoadError()
                handleEmptyItems()
            }
            is Resource.Success -> buildContentState(result.data)
        }
    }

    /**
     * A new category list always moves the selection back to the first tab.
     */
    private suspend fun publishCategories(categoryList: List<TelriLorListCategory>) {
        categoriesState.emit(categoryList)
        selectedIndex = 0
    }

    /**
     * Counts only real TelriLorListItem entries, and is called before the new page is appended.
     * With a known total it compares the loaded and incoming count against it. For example, 30
     * existing items plus 30 new items with a total of 75 gives 60 < 75, so more pages remain. A
     * total of -1 or lower means the total is unknown. Then only a page of exactly 30 implies
     * more, so 30 gives true and 12 gives false.
     */
    private fun updateHasMorePages(itemsSize: Int, total: Int) {
        val telriLorListItemSize = items.count {
            it is TelriLorListItem }
        if (total > -1) {
            hasMorePages = telriLorListItemSize + itemsSize < total
        } else {
            hasMorePages = (itemsSize > 0 && itemsSize == 30)
        }
    }

    /**
     * The parameter items shadows the field, so this.items is the accumulated list. When
     * isLoadEntry is true, old placeholders are stripped before appending, which lets a finished
     * page replace its loading rows.
     */
    private fun buildListState(
        items: List<TelriLorListEntry>,
        isLoadEntry: Boolean,
    ): TelriLorListState {
        val list = mutableListOf<TelriLorListEntry>()

        if(isLoadEntry)  {
            this.items.removeAll {
                when (it) {
                    is TelriLorListLoading -> true
                    else -> false
                }
            }
        }

        this.items.addAll(items)
        // The copy keeps later mutation of the field from changing a state that was already
        // emitted.
        list.addAll(this.items)

        return TelriLorListState.SuccessState(items = list)
    }


    private fun setPagingParams (
        linkType: String,
        pageNo: Int
    ) {
        pagingParams = TelriLorListSearchModel(linkType = linkType, pageNo = pageNo)
    }


    private suspend fun emitAction(action: TelriLorListAction) {
        actionFlow.emit(action)
    }

    private suspend fun emitState(state: TelriLorListState) {
        screenStateFlow.emit(state)
    }


    // items가 없으면 전체 화면 Error 상태, 있으면 에러 액션을 보낸 뒤 로딩 아이템을 제거한 성공 상태를 반환.
    private suspend fun handleEmptyItems(): TelriLorListState {
        return if (items.isEmpty()) {
            TelriLorListState.ErrorState
        } else {
            emitAction(TelriLorListAction.ShowSnackbar)
            buildListState(emptyList(), true)
        }
    }

    // Empty state when emptyInfo is present, otherwise the list state without loading items.
    private fun buildEmptyState(
        emptyInfo: TelriLorListCategoryEmptyInfo? = null,
        pushOffInfo: ((String?) -> Unit)? = null,
    ): TelriLorListState {
        return emptyInfo?.let {
            TelriLorListState.EmptyState(it, pushOffInfo)
        } ?: buildListState(emptyList(), true)
    }

    // 로딩 상태에서도 기존 아이템이 있다면 success 상태에 Loading 아이템을 포함해 노출.
    private fun buildLoadingState(): TelriLorListState {
        return if (items.isNotEmpty()) {
            // false keeps any placeholders already present, and two more are appended after the
            // existing rows.
            buildListState(listOf(TelriLorListLoading(), TelriLorListLoading()), false)
        } else {
            TelriLorListState.LoadingState
        }
    }

    /**
     * A non-empty page is appended. An empty page with nothing loaded shows the selected
     * category's empty screen. When isAgreement is set, it uses emptyInfo and logs via
     * logClickAlarmEmptyButton. Otherwise it uses pushOffInfo and logs via
     * logClickCategoryAlarmOffButton. An empty page after earlier pages just strips placeholders
     * from the existing list.
     */
    private fun buildContentState(content: TelriLorListContent): TelriLorListState {
        val contentList = content.items

        return when {
            contentList.isNotEmpty() ->
                buildContentListState(contentList, content.totalCount)
            items.isEmpty() && content.isAgreement ->
                buildEmptyState(
                    emptyInfo = getCategoryAt(selectedIndex)?.emptyInfo,
                    pushOffInfo = ::logClickAlarmEmptyButton,
                )
            items.isEmpty() ->
                buildEmptyState(
                    emptyInfo = getCategoryAt(selectedIndex)?.pushOffInfo,
                    pushOffInfo = ::logClickCategoryAlarmOffButton,
                )
            else -> buildEmptyState()
        }
    }

    // 아이템이 있을 때 리스트/엠프티 상태를 페이징 정보와 함께 구성.
    private fun buildContentListState(
        contentList: List<TelriLorListEntry>,
        totalCount: Int
    ): TelriLorListState {
        // This must run before buildListState appends contentList, or the new entries would be
        // counted twice against totalCount.
        updateHasMorePages(contentList.size, totalCount)
        return if (contentList.isEmpty()) buildEmptyState()
        else buildListState(contentList, true)
    }


    /**
     * Tapping the current tab only scrolls to the top. Any other index clears the list and loads
     * page 0 of that category. An out-of-range index falls back to the "all" category type and
     * logs an empty name.
     */
    private fun selectCategory(index: Int) {
        viewModelScope.launchSafely {
            if (index == selectedIndex) {
                emitAction(TelriLorListAction.ScrollToTop)
                return@launchSafely
            }
            items.clear()
            selectedIndex = index
            setPagingParams(getCategoryAt(index)?.categoryType ?: "all", 0)
            emitAction(TelriLorListAction.ScrollToTop)
            logCategoryTab(getCategoryAt(index)?.categoryName)
            loadNextPage()
        }
    }

    /**
     * Empty categories mean the first full load never succeeded, so everything is fetched again.
     * Otherwise only the current category's contents are refreshed.
     */
    fun reload() {
        if (categories.value.isEmpty()) {
            loadTelriLor()
        } else {
            refreshContents()
        }
    }

    fun reloadFromStart() {
        if (categories.value.isEmpty()) {
            loadTelriLor()
        } else {
            // Unlike reload, the list is cleared before fetching. The first Loading emission
            // therefore shows the full-screen loading state instead of placeholders.
            items.clear()
            setPagingParams(pagingParams.linkType, 0)
            loadNextPage()
        }
    }

    fun prefetchNextPage() {
        // A trailing placeholder means a page load is already shown as in progress, so no second
        // request is started.
        if (items.lastOrNull() is TelriLorListLoading || !hasMorePages) return
        viewModelScope.launchSafely {
            // The page number is derived from the number of entries held, with 30 entries per page
            // and zero-based pages. For example, 60 entries gives page 2 and 45 entries gives page
            // 1.
            val derivedPage = items.size / 30
            setPagingParams(pagingParams.linkType, derivedPage)
            loadNextPage()
        }
    }

    /**
     * Entries other than TelriLorListItem are ignored. The mark-as-read flow is collected to
     * completion before the link is opened, and its result is not inspected.
     */
    fun onItemClick(itemModel: TelriLorListEntry) {
        viewModelScope.launchSafely {
            val item = itemModel as? TelriLorListItem ?: return@launchSafely
            repository.markAsRead(item.alarmSequence).asResultFlow().collect()

            emitAction(TelriLorListAction.OpenLink(item.linkUrl))
            logItemClick(item.categoryName)
        }
    }

    /**
     * Sends ApiCallFailureRefreshEvent through logScreenView, then restarts the current category
     * from page 0.
     */
    override fun onRefresh() {
        logScreenView()
        reloadFromStart()
    }

    companion object
}
