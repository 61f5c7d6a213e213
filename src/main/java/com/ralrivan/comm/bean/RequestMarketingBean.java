/*
 * Marketing response holding the inherited header and a single message string in its body;
 * toString returns null when the body is absent.
 */
package com.ralrivan.comm.bean;

import com.google.gson.annotations.SerializedName;

public class RequestMarketingBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@SerializedName(value = "rcvInfoChgMsg")
		public String rcvInfoChgMsg;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(body == null)
			return null;
		
		sb.append("loginYn = " + body.rcvInfoChgMsg + "\n");
		return sb.toString();
	}
}
