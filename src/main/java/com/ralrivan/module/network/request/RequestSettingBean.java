package com.ralrivan.module.network.request;

import c.c.b.r.c_2;

public class RequestSettingBean extends RequestBean{

    public BodyBean body;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if(body == null){
            return null;
        }

        buffer.append("loginYn = " + body.loginYn + "\n");
        buffer.append("loginId = " + body.loginId + "\n");
        buffer.append("pushMsgRcvYn = " + body.pushMsgRcvYn + "\n");
        buffer.append("svcEvtRcvAgrInfo = " + body.svcEvtRcvAgrInfo + "\n");
        buffer.append("smsRcvAgrYn = " + body.smsRcvAgrYn + "\n");
        buffer.append("apiSvcEvtEntrPopUrl = " + body.apiSvcEvtEntrPopUrl + "\n");
        return buffer.toString();
    }


    public class BodyBean {
        @c_2("loginYn")
        public String loginYn; // 로그인여부
        @c_2("loginId")
        public String loginId; // 로그인아이디
        @c_2("pushMsgRcvYn")
        public String pushMsgRcvYn; // 푸시메시지 수신 동의 여부
        @c_2("svcEvtRcvAgrInfo")
        public String svcEvtRcvAgrInfo; // 서비스 및 이벤트 수신 동의 정보
        @c_2("rcvInfoChgMsg")
        public String rcvInfoChgMsg; // 수신정보변경 메시지
        @c_2("smsRcvAgrYn")
        public String smsRcvAgrYn; // SMS 수신동의 여부
        @c_2("apiSvcEvtEntrPopUrl")
        public String apiSvcEvtEntrPopUrl; // 서비스 수신동의 URL
    }
}
