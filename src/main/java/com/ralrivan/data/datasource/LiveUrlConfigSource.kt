/*
 * Supplies fixed URL and path lists built from string literals. getMenuConfig returns a
 * DefaultLiveUrlData holding an open list and a close list, and getMenus returns a list of menu
 * paths. Each call builds new lists, so results never depend on stored preferences or network
 * state.
 */
package com.ralrivan.data.datasource

import app.config2.DefaultLiveUrlData
import app.prefs.PreferenceStore
import javax.inject.Inject

class LiveUrlConfigSource @Inject constructor(private val prefUtil : PreferenceStore) :
    MenuSource {

    override fun getMenuConfig(): DefaultLiveUrlData {
        // openLiveUrlList pairs each host with both http and https, except the two gripcloud
        // hosts, which appear only with https. closeLiveUrlList holds the gate URL in both schemes
        // plus three site-relative paths.
        return DefaultLiveUrlData(
            openLiveUrlList = listOf(
                "http://live.shop.example/",
                "http://livegrip.shop.example/",
                "http://qalivegrip.shop.example/",
                "http://stglivegrip.shop.example/",
                "http://play.grip.show/",
                "https://live.shop.example/",
                "https://livegrip.shop.example/",
                "https://qalivegrip.shop.example/",
                "https://stglivegrip.shop.example/",
                "https://play.grip.show/",
                "https://home.gripcloud.show/",
                "https://play.gripcloud.show/",
            ),
            closeLiveUrlList = listOf(
                "http://live.shop.example/gate/",
                "https://live.shop.example/gate/",
                "/m/login/logout.do",
                "/m/login/loginForm.do",
                "/m/live/broadcast/gate.do",
            )
        )
    }

    override fun getMenus(): List<String> {
        // Most entries are literal paths. The last entry is written in regular-expression syntax,
        // and the event detail path is listed both with a doubled slash and with a single slash.
        return listOf(
            "/m/mtn", "/m/mtn/health", "/m/mtn/shutter", "/m/mtn/shutter/following",
            "/m/mypage/myPageMain.do",
            "/m/menu/drawer",
            "/m/menu/drawer/health",
            "/m/mtn/history",
            "/m/goods/getGoodsDetail.do",
            "/m/mtn/search",
            "/m/mtn/search/result",
            "/m/mtn/search/health",
            "/m/mtn/search/result/health",
            "/m/norderia/getNordeRiaDetail.do",
            "/m//event/getEventDetail.do",
            "/m/event/getEventDetail.do",
            "/m/mtn/norderia/detail/[a-z0-9]{6,}+$",
        )
    }


}
