/*
 * Login settings response: the inherited header plus a body of flag strings and the login id, each
 * bound by Gson's SerializedName.
 */
package com.ralrivan.comm.bean;

import com.google.gson.annotations.SerializedName;

public class RequestLoginSettingsBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@SerializedName(value = "biometricsUseYn")
		public String biometricsUseYn;
		@SerializedName(value="loginYn")
		public String loginYn;
		@SerializedName(value="loginId")
		public String loginId;
		@SerializedName(value="autoLoginAgrYn")
		public String autoLoginAgrYn;
		@SerializedName(value="touchIdLoginYn")
		public String touchIdLoginYn;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(body == null)
			return null;
		
		sb.append("biometricsUseYn= " + body.biometricsUseYn + "\n");
		sb.append("loginYn = " + body.loginYn + "\n");
		sb.append("loginId = " + body.loginId + "\n");
		sb.append("autoLoginAgrYn = " + body.autoLoginAgrYn + "\n");
		sb.append("touchIdLoginYn = " + body.touchIdLoginYn + "\n");
		return sb.toString();
	}
}
