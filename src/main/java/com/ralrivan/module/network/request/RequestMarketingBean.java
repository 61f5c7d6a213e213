/*
 * Reply model whose body carries one string, rcvInfoChgMsg; toString prints it and returns null
 * when the body is absent.
 */
package com.ralrivan.module.network.request;

import com.google.gson.annotations.SerializedName;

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
        @SerializedName("rcvInfoChgMsg")
        public String rcvInfoChgMsg;
    }
}
