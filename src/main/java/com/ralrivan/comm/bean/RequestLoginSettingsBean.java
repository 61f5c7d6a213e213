package com.ralrivan.comm.bean;

import c.c.c.r.c_2;

public class RequestLoginSettingsBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@c_2(value = "biometricsUseYn")
		public String biometricsUseYn;
		@c_2(value="loginYn")
		public String loginYn;
		@c_2(value="loginId")
		public String loginId;
		@c_2(value="autoLoginAgrYn")
		public String autoLoginAgrYn;
		@c_2(value="touchIdLoginYn")
		public String touchIdLoginYn;
	}

	/**
	 * Returns null, not an empty string, when body is absent; every line, including the last, ends
	 * in a newline.
	 */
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
