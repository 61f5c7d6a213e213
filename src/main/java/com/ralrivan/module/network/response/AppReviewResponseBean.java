/*
 * Maps a JSON response whose fields sit under a "body" object. toString returns the message and
 * result code, one per line.
 */
package com.ralrivan.module.network.response;

import com.ralrivan.module.network.request.RequestBean;

import com.google.gson.annotations.SerializedName;

public class AppReviewResponseBean extends RequestBean {
    @SerializedName("body")
    public BodyBean body;

    @Override
    public String toString() {
        // Returns null rather than text when no body was parsed.
        if(body==null)
            return null;

        return new StringBuffer()
                .append("message = " + body.message + "\n")
                .append("resCode = " + body.resCode + "\n")
                .toString();
    }

    public class BodyBean {
        @SerializedName("resCode")
        public String resCode;
        @SerializedName("message")
        public String message;
        /**
         * Mapped from "ReviewRequestYn", the one key starting with a capital letter; toString
         * leaves it out.
         */
        @SerializedName("ReviewRequestYn")
        public String reviewRequestYn;
    }
}
