/*
 * Reply model for login settings; toString renders the five body fields as newline-separated "name
 * = value" lines.
 */
package com.ralrivan.module.network.request;

import com.google.gson.annotations.SerializedName;

public class RequestLoginSettingsBean extends RequestBean{
    public BodyBean body;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Without a body toString returns null rather than an empty string, so callers must
        // null-check the result.
        if(body == null){
            return null;
        }

        // Fields print even when null, e.g. a missing loginId gives the line "loginId = null".
        buffer.append("biometricsUseYn= " + body.biometricsUseYn + "\n");
        buffer.append("loginYn = " + body.loginYn + "\n");
        buffer.append("loginId = " + body.loginId + "\n");
        buffer.append("autoLoginAgrYn = " + body.autoLoginAgrYn + "\n");
        buffer.append("touchIdLoginYn = " + body.touchIdLoginYn + "\n");
        return buffer.toString();
    }

    public class BodyBean {

        @SerializedName("biometricsUseYn")
        public String biometricsUseYn;
        @SerializedName("autoLoginAgrYn")
        public String autoLoginAgrYn; //자동로그인동의여부
        @SerializedName("loginYn")
        public String loginYn; // 로그인여부
        @SerializedName("loginId")
        public String loginId; // 로그인아이디
        @SerializedName("touchIdLoginYn")
        public String touchIdLoginYn;
    }
}
