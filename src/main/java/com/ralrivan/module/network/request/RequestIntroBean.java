package com.ralrivan.module.network.request;

import com.ralrivan.data.model.splash.SplashItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestIntroBean extends RequestBean{

    public BodyBean body;

    public class BodyBean {

        @SerializedName("appVer")
        public String appVer; // 앱버전
        @SerializedName("delCacheDt")
        public String delCacheDt;
        @SerializedName("deviceId")
        public String deviceId; // 디바이스 고유번호
        @SerializedName("appUpdateCd")
        public String appUpdateCd; // 앱업데이트 구분코드
        @SerializedName("appUpdateMarketUrl")
        public String appUpdateMarketUrl; // 마켓URL
        @SerializedName("ntcSctCd")
        public String ntcSctCd; //공지구분코드
        @SerializedName("setPushIdStopYn")
        public String setPushIdStopYn; //정지여부
        @SerializedName("ntcStrtDtime")
        public String ntcStrtDtime; //공지시작일시
        @SerializedName("ntcEndDtime")
        public String ntcEndDtime; //공지끝일시
        @SerializedName("ntcUri")
        public String ntcUri; //공지URI
        @SerializedName("splashList")
        public List<SplashItem> splashList; //스플레쉬정보


    }
}
