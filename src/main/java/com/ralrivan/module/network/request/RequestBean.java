/*
 * Base model for server replies; subclasses add a body and reuse this header check.
 */
package com.ralrivan.module.network.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RequestBean {

    public HeaderBean header;
    public class HeaderBean {
        public String resTime;
        @SerializedName("errorMsg")
        public String errorMsg;
        public String errorCode;
    }

    public boolean isSuccess(){
        // Success needs a header whose errorCode is exactly "0000"; a missing header or a null or
        // empty code yields false.
        return header != null && !TextUtils.isEmpty(header.errorCode) && "0000".equals(header.errorCode);
    }

}
