package com.ralrivan.comm.bean;

import c.c.c.r.c_2;

public class RequestSettingBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@c_2(value = "apiSvcEvtEntrPopUrl")
		public String apiSvcEvtEntrPopUrl;
		@c_2(value = "rcvInfoChgMsg")
		public String rcvInfoChgMsg;
		@c_2(value = "loginYn")
		public String loginYn;
		@c_2(value = "loginId")
		public String loginId;
		@c_2(value = "pushMsgRcvYn")
		public String pushMsgRcvYn;
		@c_2(value = "svcEvtRcvAgrInfo")
		public String svcEvtRcvAgrInfo;
		@c_2(value = "smsRcvAgrYn")
		public String smsRcvAgrYn;
	}

	/**
	 * Returns null when body is absent. The print order differs from the field order, with
	 * apiSvcEvtEntrPopUrl last.
	 */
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
