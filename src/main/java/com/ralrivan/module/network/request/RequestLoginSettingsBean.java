package com.ralrivan.module.network.request;

import c.c.b.r.c_2;

public class RequestLoginSettingsBean extends RequestBean{
    public BodyBean body;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if(body == null){
            return null;
        }

        buffer.append("biometricsUseYn= " + body.biometricsUseYn + "\n");
        buffer.append("loginYn = " + body.loginYn + "\n");
        buffer.append("loginId = " + body.loginId + "\n");
        buffer.append("autoLoginAgrYn = " + body.autoLoginAgrYn + "\n");
        buffer.append("touchIdLoginYn = " + body.touchIdLoginYn + "\n");
        return buffer.toString();
    }

    public class BodyBean {

        @c_2("biometricsUseYn")
        public String biometricsUseYn;
        @c_2("autoLoginAgrYn")
        public String autoLoginAgrYn; //자동로그인동의여부
        @c_2("loginYn")
        public String loginYn; // 로그인여부
        @c_2("loginId")
        public String loginId; // 로그인아이디
        @c_2("touchIdLoginYn")
        public String touchIdLoginYn;
    }
}
