/*
 * Holds built-in tab bar specs, built once at class load and kept in one shared singleton. Each
 * theme key maps to an immutable list of five tabs in the fixed order home, category, explorer,
 * like, my. The three lists are identical except for the category tab's drawer path. Both the map
 * and the lists are wrapped unmodifiable, so callers share them read-only.
 */
package app.config;

import com.ralrivan.data.model.api.log.EventPropertyResponse;
import com.ralrivan.data.model.api.log.LogEventResponse;
import com.ralrivan.data.model.api.ui.TabIconUISpecResponse;
import com.ralrivan.data.model.api.ui.TabUISpecResponse;

import java.util.List;
import java.util.Map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import kotlin.Unit;

public final class TabSpecRegistry {
    /**
     * Single shared instance; the private constructor stops any other from being made.
     */
    public static final TabSpecRegistry INSTANCE = new TabSpecRegistry();
    public static final int version = 8;

    // Built-in tab bar specs, keyed by theme.
    private static final Map<String, List<TabUISpecResponse>> tabSpecs;

    static {
        // LinkedHashMap keeps insertion order, so iterating the map always yields the default
        // theme first, then health, then luxeedit.
        Map<String, List<TabUISpecResponse>> specs = new LinkedHashMap<>();
        List<TabUISpecResponse> defaultTabs = new ArrayList<>();
        // Each entry passes a tab key, display strings, an icon spec built from two empty strings,
        // a relative path with tracking query parameters, and a log event carrying a name and a
        // two-part property.
        defaultTabs.add(new TabUISpecResponse("home", "샘플몰홈", new TabIconUISpecResponse("", ""), "샘플몰홈", "/m/mtn?menu=home&t_click=%EC%98%AC%EC%98%81%ED%99%88&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_샘플몰홈클릭", new EventPropertyResponse("탭바", "홈"))));
        // The category tab is the only entry whose path differs between themes: plain drawer here,
        // with health and luxeedit variants below.
        defaultTabs.add(new TabUISpecResponse("category", "카테고리", new TabIconUISpecResponse("", ""), "카테고리", "/m/mtn/drawer?tab=category&t_click=%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_카테고리클릭", new EventPropertyResponse("탭바", "드로우"))));
        defaultTabs.add(new TabUISpecResponse("explorer", "발견", new TabIconUISpecResponse("", ""), "발견", "/m/mtn/explorer?t_click=%EB%B0%9C%EA%B2%AC&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_발견클릭", new EventPropertyResponse("탭바", "발견"))));
        defaultTabs.add(new TabUISpecResponse("like", "좋아요", new TabIconUISpecResponse("", ""), "좋아요", "/m/mtn/history?tab=liked&sub=product&t_click=%EC%A2%8B%EC%95%84%EC%9A%94&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_히스토리클릭", new EventPropertyResponse("탭바", "히스토리"))));
        defaultTabs.add(new TabUISpecResponse("my", "마이", new TabIconUISpecResponse("", ""), "마이", "/m/mypage/myPageMain.do?t_click=%EB%A7%88%EC%9D%B4&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_마이페이지클릭", new EventPropertyResponse("탭바", "마이페이지"))));
        Unit unit = Unit.INSTANCE;
        // Wrapping makes the stored list read-only; add or remove on it throws
        // UnsupportedOperationException.
        specs.put("ralrivan", Collections.unmodifiableList(defaultTabs));
        List<TabUISpecResponse> healthTabs = new ArrayList<>();
        healthTabs.add(new TabUISpecResponse("home", "샘플몰홈", new TabIconUISpecResponse("", ""), "샘플몰홈", "/m/mtn?menu=home&t_click=%EC%98%AC%EC%98%81%ED%99%88&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_샘플몰홈클릭", new EventPropertyResponse("탭바", "홈"))));
        // Same five tabs as the default list, but the category path points at the health drawer.
        healthTabs.add(new TabUISpecResponse("category", "카테고리", new TabIconUISpecResponse("", ""), "카테고리", "/m/mtn/drawer/health?tab=category&t_click=%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_카테고리클릭", new EventPropertyResponse("탭바", "드로우"))));
        healthTabs.add(new TabUISpecResponse("explorer", "발견", new TabIconUISpecResponse("", ""), "발견", "/m/mtn/explorer?t_click=%EB%B0%9C%EA%B2%AC&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_발견클릭", new EventPropertyResponse("탭바", "발견"))));
        healthTabs.add(new TabUISpecResponse("like", "좋아요", new TabIconUISpecResponse("", ""), "좋아요", "/m/mtn/history?tab=liked&sub=product&t_click=%EC%A2%8B%EC%95%84%EC%9A%94&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_히스토리클릭", new EventPropertyResponse("탭바", "히스토리"))));
        healthTabs.add(new TabUISpecResponse("my", "마이", new TabIconUISpecResponse("", ""), "마이", "/m/mypage/myPageMain.do?t_click=%EB%A7%88%EC%9D%B4&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_마이페이지클릭", new EventPropertyResponse("탭바", "마이페이지"))));
        specs.put("health", Collections.unmodifiableList(healthTabs));
        List<TabUISpecResponse> luxeEditTabs = new ArrayList<>();
        luxeEditTabs.add(new TabUISpecResponse("home", "샘플몰홈", new TabIconUISpecResponse("", ""), "샘플몰홈", "/m/mtn?menu=home&t_click=%EC%98%AC%EC%98%81%ED%99%88&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_샘플몰홈클릭", new EventPropertyResponse("탭바", "홈"))));
        // Same five tabs again, with the category path pointing at the luxeedit drawer.
        luxeEditTabs.add(new TabUISpecResponse("category", "카테고리", new TabIconUISpecResponse("", ""), "카테고리", "/m/mtn/drawer/luxeedit?tab=category&t_click=%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_카테고리클릭", new EventPropertyResponse("탭바", "드로우"))));
        luxeEditTabs.add(new TabUISpecResponse("explorer", "발견", new TabIconUISpecResponse("", ""), "발견", "/m/mtn/explorer?t_click=%EB%B0%9C%EA%B2%AC&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_발견클릭", new EventPropertyResponse("탭바", "발견"))));
        luxeEditTabs.add(new TabUISpecResponse("like", "좋아요", new TabIconUISpecResponse("", ""), "좋아요", "/m/mtn/history?tab=liked&sub=product&t_click=%EC%A2%8B%EC%95%84%EC%9A%94&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_히스토리클릭", new EventPropertyResponse("탭바", "히스토리"))));
        luxeEditTabs.add(new TabUISpecResponse("my", "마이", new TabIconUISpecResponse("", ""), "마이", "/m/mypage/myPageMain.do?t_click=%EB%A7%88%EC%9D%B4&t_page=%ED%83%AD%EB%B0%94", new LogEventResponse("탭바_마이페이지클릭", new EventPropertyResponse("탭바", "마이페이지"))));
        specs.put("luxeedit", Collections.unmodifiableList(luxeEditTabs));
        // The outer map is wrapped too, so neither themes nor tab lists can be changed after class
        // initialisation.
        tabSpecs = Collections.unmodifiableMap(specs);
    }

    private TabSpecRegistry() {
    }

    /**
     * Returns the same shared map on every call; callers must not expect a fresh copy.
     */
    public final Map<String, List<TabUISpecResponse>> getTabSpecs() {
        return tabSpecs;
    }
}
