/*
 * Settings response: the inherited header plus a body of login state, push, event and SMS consent
 * values and a popup URL, each mapped by Gson to the JSON key of the same name.
 */
package com.ralrivan.comm.bean;

import com.google.gson.annotations.SerializedName;

public class RequestSettingBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@SerializedName(value = "apiSvcEvtEntrPopUrl")
		public String apiSvcEvtEntrPopUrl;
		@SerializedName(value = "rcvInfoChgMsg")
		public String rcvInfoChgMsg;
		@SerializedName(value = "loginYn")
		public String loginYn;
		@SerializedName(value = "loginId")
		public String loginId;
		@SerializedName(value = "pushMsgRcvYn")
		public String pushMsgRcvYn;
		@SerializedName(value = "svcEvtRcvAgrInfo")
		public String svcEvtRcvAgrInfo;
		@SerializedName(value = "smsRcvAgrYn")
		public String smsRcvAgrYn;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(body == null)
			return null;
		
		sb.append("loginYn = " + body.loginYn + "\n");
		sb.append("loginId = " + body.loginId + "\n");
		sb.append("pushMsgRcvYn = " + body.pushMsgRcvYn + "\n");
		sb.append("svcEvtRcvAgrInfo = " + body.svcEvtRcvAgrInfo + "\n");
		sb.append("smsRcvAgrYn = " + body.smsRcvAgrYn + "\n");
		sb.append("apiSvcEvtEntrPopUrl = " + body.apiSvcEvtEntrPopUrl + "\n");
		return sb.toString();
	}
}
