package com.ralrivan.module.network.request;

import c.c.b.r.c_2;

public class RequestMarketingBean extends RequestBean{
    public BodyBean body;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if(body == null){
            return null;
        }

        buffer.append("loginYn = " + body.rcvInfoChgMsg + "\n");
        return buffer.toString();
    }

    public class BodyBean {
        @c_2("rcvInfoChgMsg")
        public String rcvInfoChgMsg;
    }
}
