/*
 * Maps a response whose "body" holds an array of shortcut entries, each with one URL.
 */
package com.ralrivan.module.network.response;

import com.ralrivan.module.network.request.RequestBean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ShortcutInfoBean extends RequestBean {

    public BodyBean body;

    @Override
    public String toString() {
        if(body == null)
            return null;

        // ShortCut does not override toString, so each element prints as its class name and hash
        // rather than its URL.
        return new StringBuffer()
                .append("shortcutUrlList = " + Arrays.toString(body.shortCutList) + "\n")
                .toString();
    }

    public class BodyBean {
        @SerializedName("shortCutList")
        public ShortCut[] shortCutList;
    }

    public class ShortCut {
        @SerializedName("shortCutUrl")
        public String shortCutUrl;
    }
}
