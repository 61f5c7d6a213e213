/*
 * Response to the intro request: the inherited header plus a body holding splash entries, app
 * version and update data, a device id, notice times, notice type and URI, and a push flag, each
 * field tagged with its key through the c_2 annotation.
 */
package com.ralrivan.comm.bean;

import c.c.c.r.c_2;

import java.util.List;

public class RequestIntroBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@c_2(value = "splashList")
		public List<splashListBean> splashList;
		@c_2(value = "appVer")
		public String appVer;
		@c_2(value = "delCacheDt")
		public String delCacheDt;
		@c_2(value = "appUpdateCd")
		public String appUpdateCd;
		@c_2(value = "appUpdateMarketUrl")
		public String appUpdateMarketUrl;
		@c_2(value = "deviceId")
		public String deviceId;
		@c_2(value = "ntcStrtDtime")
		public String ntcStrtDtime;
		@c_2(value = "ntcEndDtime")
		public String ntcEndDtime;
		@c_2(value = "ntcSctCd")
		public String ntcSctCd;
		@c_2(value = "ntcUri")
		public String ntcUri;
		@c_2(value = "setPushIdStopYn")
		public String setPushIdStopYn;
	}
}
