/*
 * Reply model for settings data: login state, push, SMS and service-event consent values, a change
 * message and a consent URL. toString dumps six of these body fields as "name = value" lines.
 */
package com.ralrivan.module.network.request;

import com.google.gson.annotations.SerializedName;

public class RequestSettingBean extends RequestBean{

    public BodyBean body;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // A reply without a body makes toString return null, not an empty string.
        if(body == null){
            return null;
        }

        // Values print as they are, so a null field shows as "name = null"; the Yn fields stay
        // strings and are not turned into booleans here.
        buffer.append("loginYn = " + body.loginYn + "\n");
        buffer.append("loginId = " + body.loginId + "\n");
        buffer.append("pushMsgRcvYn = " + body.pushMsgRcvYn + "\n");
        buffer.append("svcEvtRcvAgrInfo = " + body.svcEvtRcvAgrInfo + "\n");
        buffer.append("smsRcvAgrYn = " + body.smsRcvAgrYn + "\n");
        buffer.append("apiSvcEvtEntrPopUrl = " + body.apiSvcEvtEntrPopUrl + "\n");
        return buffer.toString();
    }


    public class BodyBean {
        @SerializedName("loginYn")
        public String loginYn; // 로그인여부
        @SerializedName("loginId")
        public String loginId; // 로그인아이디
        @SerializedName("pushMsgRcvYn")
        public String pushMsgRcvYn; // 푸시메시지 수신 동의 여부
        @SerializedName("svcEvtRcvAgrInfo")
        public String svcEvtRcvAgrInfo; // 서비스 및 이벤트 수신 동의 정보
        @SerializedName("rcvInfoChgMsg")
        public String rcvInfoChgMsg; // 수신정보변경 메시지
        @SerializedName("smsRcvAgrYn")
        public String smsRcvAgrYn; // SMS 수신동의 여부
        @SerializedName("apiSvcEvtEntrPopUrl")
        public String apiSvcEvtEntrPopUrl; // 서비스 수신동의 URL
    }
}
