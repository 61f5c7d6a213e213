/*
 * Reply model for the intro call: the inherited header reports success, and the body carries app
 * version, update, notice, cache and splash data.
 */
package com.ralrivan.module.network.request;

import com.ralrivan.data.model.splash.SplashItem;

import c.c.b.r.c_2;

import java.util.List;

public class RequestIntroBean extends RequestBean{

    public BodyBean body;

    /**
     * Every body field is a plain string except splashList, so notice times such as ntcStrtDtime
     * and codes such as appUpdateCd arrive unparsed.
     */
    public class BodyBean {

        @c_2("appVer")
        public String appVer; // 앱버전
        @c_2("delCacheDt")
        public String delCacheDt;
        @c_2("deviceId")
        public String deviceId; // 디바이스 고유번호
        @c_2("appUpdateCd")
        public String appUpdateCd; // 앱업데이트 구분코드
        @c_2("appUpdateMarketUrl")
        public String appUpdateMarketUrl; // 마켓URL
        @c_2("ntcSctCd")
        public String ntcSctCd; //공지구분코드
        @c_2("setPushIdStopYn")
        public String setPushIdStopYn; //정지여부
        @c_2("ntcStrtDtime")
        public String ntcStrtDtime; //공지시작일시
        @c_2("ntcEndDtime")
        public String ntcEndDtime; //공지끝일시
        @c_2("ntcUri")
        public String ntcUri; //공지URI
        @c_2("splashList")
        public List<SplashItem> splashList; //스플레쉬정보


    }
}
