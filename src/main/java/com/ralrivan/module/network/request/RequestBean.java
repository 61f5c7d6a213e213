package com.ralrivan.module.network.request;

import android.text.TextUtils;

import c.c.b.r.c_2;

public class RequestBean {

    public HeaderBean header;
    public class HeaderBean {
        public String resTime;
        @c_2("errorMsg")
        public String errorMsg;
        public String errorCode;
    }

    public boolean isSuccess(){
        return header != null && !TextUtils.isEmpty(header.errorCode) && "0000".equals(header.errorCode);
    }

}
