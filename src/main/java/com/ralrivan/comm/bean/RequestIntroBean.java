package com.ralrivan.comm.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestIntroBean extends RequestBean {
	public BodyBean body;

	/**
	 * Every field is kept as a plain String; this class parses or checks none of them.
	 */
	public class BodyBean {
		@SerializedName(value = "splashList")
		public List<splashListBean> splashList;
		@SerializedName(value = "appVer")
		public String appVer;
		@SerializedName(value = "delCacheDt")
		public String delCacheDt;
		@SerializedName(value = "appUpdateCd")
		public String appUpdateCd;
		@SerializedName(value = "appUpdateMarketUrl")
		public String appUpdateMarketUrl;
		@SerializedName(value = "deviceId")
		public String deviceId;
		@SerializedName(value = "ntcStrtDtime")
		public String ntcStrtDtime;
		@SerializedName(value = "ntcEndDtime")
		public String ntcEndDtime;
		@SerializedName(value = "ntcSctCd")
		public String ntcSctCd;
		@SerializedName(value = "ntcUri")
		public String ntcUri;
		@SerializedName(value = "setPushIdStopYn")
		public String setPushIdStopYn;
	}
}
