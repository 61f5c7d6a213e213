/*
 * Base for server responses whose header carries errorCode, errorMsg and resTime.
 */
package com.ralrivan.comm.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RequestBean {
	public HeaderBean header;
	
	public class HeaderBean {
		public String errorCode;
		@SerializedName(value = "errorMsg")
		public String errorMsg;
		public String resTime;
	}
	
	/**
	 * False when the header or its code is missing; true only for the exact code "0000".
	 */
	public boolean isSuccess() {
		if(header == null || TextUtils.isEmpty(header.errorCode))
			return false;
		
		return ("0000".equals(header.errorCode));
	}
}
