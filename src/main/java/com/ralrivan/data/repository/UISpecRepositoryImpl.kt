/*
 * Keeps a tab-bar spec map and a theme-screen list as JSON strings in a preference store, and
 * exposes each as a flow that decodes the stored string or falls back to built-in registry data.
 * refreshCalendar fetches both specs from the API, and each successful fetch writes JSON back to
 * the store, where the observing flows pick it up. The fetched DrataRex response is also held in
 * memory; until it arrives, observeCalendar builds one from the theme-screen flow. fetchByKey and
 * fetchByCode read one snapshot of that flow to get a theme screen's color and mode. A separate
 * list of dates is stored through a Gson copy that has a LocalDate adapter.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import app.session.webview.LocalDateAdapter
import api.ui.TabApi
import app.resourceids.ColorParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.ui.TabUISpecResponse
import com.ralrivan.data.model.api.ui.DrataRexUISpecResponse
import com.ralrivan.data.model.api.ui.ThemeScreenUISpecResponse
import app.config.TabSpecRegistry
import app.config.ThemeScreenRegistry
import datastore.PreferenceDataStore
import datastore.observe
import datastore.put
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.result.unwrapResponse
import device.isSamePath
import java.time.LocalDate

class UISpecRepositoryImpl @Inject constructor(
    private val dataStore: PreferenceDataStore,
    private val uiSpecApiService: TabApi,
    gson: Gson
) : CalendarRepository {

    private val gson = gson

    /**
     * Type tokens keep the generic arguments that a plain class literal would lose, so Gson builds
     * the typed lists and maps used below.
     */
    private val tabBarSpecTypeToken = object : TypeToken<Map<String, List<TabUISpecResponse>>>() {}.type
    private val themeScreenUiSpecTypeToken = object : TypeToken<List<ThemeScreenUISpecResponse>>() {}.type
    private val localDateArrayTypeToken = object : TypeToken<Array<LocalDate>>() {}.type

    // LocalDate 어댑터가 등록된 Gson (날짜 직렬화/역직렬화 전용)
    private val dateGson = gson.newBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter().nullSafe())
        .create()

    /**
     * Set only by fetchDrataRex, and only with a successful response; null until then.
     */
    private val drataRexState = MutableStateFlow<DrataRexUISpecResponse?>(null)

    // 파싱에 실패하거나 비어 있으면 기본 스펙을 사용
    private val themeScreenSpecFlow: Flow<List<ThemeScreenUISpecResponse>> =
        dataStore.observe("PREFERENCE_ALL_THEME_DRAWER_UI_SPEC", "")
            .map { raw -> runCatching { gson.fromJson<List<ThemeScreenUISpecResponse>?>(raw, themeScreenUiSpecTypeToken) }
                .getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?: ThemeScreenRegistry.INSTANCE.getThemeScreens() }
            .distinctUntilChanged()

    // 파싱에 실패하거나 비어 있으면 기본 스펙을 사용
    private val tabBarSpecFlow: Flow<Map<String, List<TabUISpecResponse>>> =
        dataStore.observe("PREFERENCE_ALL_TAB_BAR_UI_SPEC", "")
            .map { raw -> runCatching { gson.fromJson<Map<String, List<TabUISpecResponse>>?>(raw, tabBarSpecTypeToken) }
                .getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?: TabSpecRegistry.INSTANCE.getTabSpecs() }
            .distinctUntilChanged()

    /**
     * Once the state holds a response, it replaces the stored screens, so later changes to the
     * stored theme-screen spec stop affecting this flow; before that, the stored or default
     * screens are wrapped with -1.
     */
    private val drataRexFlow: Flow<DrataRexUISpecResponse> = combine(
        themeScreenSpecFlow,
        drataRexState
    ) { screens, state ->
        state ?: DrataRexUISpecResponse(screens, -1)
    }.distinctUntilChanged()

    /**
     * The two fetches run one after the other, tab bar first; a non-success result leaves the
     * stored data unchanged.
     */
    override suspend fun refreshCalendar() {
        fetchTabBar()
        fetchDrataRex()
    }

    override fun observeCalendar(): Flow<DrataRexUISpecResponse> = drataRexFlow

    override fun observeDates(): Flow<Map<String, List<TabUISpecResponse>>> = tabBarSpecFlow

    override fun getNotices(id: String): List<TabUISpecResponse> {
        // Reads only the built-in registry, not the stored spec. An unknown id falls back to
        // "ralrivan", and getValue throws if that key is absent too.
        return TabSpecRegistry.INSTANCE.getTabSpecs()[id] ?: TabSpecRegistry.INSTANCE.getTabSpecs().getValue("ralrivan")
    }

    override suspend fun fetchCalendar(): Array<LocalDate> {
        // first() reads the current stored string once instead of observing it; a string that
        // fails to parse, or parses to null, gives an empty array.
        val raw = dataStore.observe("PREFERENCE_ALL_THEME_DRAWER_SHOWN_DATES", "").first()
        return runCatching { dateGson.fromJson<Array<LocalDate>?>(raw, localDateArrayTypeToken) }.getOrNull() ?: arrayOf()
    }

    override suspend fun fetchByDates(dates: Array<LocalDate>) {
        // Uses dateGson so each LocalDate goes through LocalDateAdapter, matching the read in
        // fetchCalendar.
        val json = dateGson.toJson(dates, localDateArrayTypeToken)
        dataStore.put("PREFERENCE_ALL_THEME_DRAWER_SHOWN_DATES", json)
    }

    override suspend fun fetchByKey(url: String): Pair<Int, String> {
        // Takes one snapshot, and the first theme screen whose url passes isSamePath wins. No
        // match gives (-1, "light"), but a match with null keyColor and themeMode passes an empty
        // string to parseRgbaHex and pairs the result with an empty mode, not "light".
        val spec = observeCalendar().first()
        val themeScreen = spec.themeScreenList?.firstOrNull { theme ->
            val themeUrl = theme.url
            themeUrl != null &&
                themeUrl.isSamePath(url)
        }

        return themeScreen?.let {
            ColorParser.parseRgbaHex(it.keyColor ?: "") to (it.themeMode ?: "")
        } ?: (-1 to "light")
    }

    /**
     * Same lookup as fetchByKey but matched by id equality, so duplicate ids resolve to the first
     * in list order.
     */
    override suspend fun fetchByCode(id: String): Pair<Int, String> {
        val spec = observeCalendar().first()
        val themeScreen = spec.themeScreenList?.firstOrNull { theme ->
            theme.id == id
        }

        return themeScreen?.let {
            ColorParser.parseRgbaHex(it.keyColor ?: "") to (it.themeMode ?: "")
        } ?: (-1 to "light")
    }

    private suspend fun fetchDrataRex() {
        val result = uiSpecApiService.fetchDrataRex().unwrapResponse()

        // The state is emitted before the save, and the theme list is saved only when non-null;
        // the save updates themeScreenSpecFlow, but drataRexFlow keeps showing the state.
        if (result is ApiResult.SuccessResult) {
            drataRexState.emit(result.data)
            result.data.themeScreenList?.let { themeScreenList ->
                saveThemeScreenSpec(themeScreenList)
            }
        }
    }

    private suspend fun fetchTabBar() {
        val result = uiSpecApiService.fetchTabBar().unwrapResponse()

        // The write reaches observeDates subscribers through the store observation behind
        // tabBarSpecFlow.
        if (result is ApiResult.SuccessResult) {
            saveTabBarSpec(result.data)
        }
    }

    private suspend fun saveThemeScreenSpec(data: List<ThemeScreenUISpecResponse>) {
        val json = gson.toJson(data, themeScreenUiSpecTypeToken)
        dataStore.put("PREFERENCE_ALL_THEME_DRAWER_UI_SPEC", json)
    }

    private suspend fun saveTabBarSpec(data: Map<String, List<TabUISpecResponse>>) {
        val json = gson.toJson(data, tabBarSpecTypeToken)
        dataStore.put("PREFERENCE_ALL_TAB_BAR_UI_SPEC", json)
    }
}
