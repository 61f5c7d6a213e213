/*
 * Carries the title, text, extra data, image and redirect URL of a push notification, mapped from
 * same-named JSON keys. toString prints one labelled line per field.
 */
package com.ralrivan.module.network.response;

import com.google.gson.annotations.SerializedName;

public class PushNotificationBean {
    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("extra")
    public String extra;

    @SerializedName("image")
    public String image;

    @SerializedName("redirectUrl")
    public String redirectUrl;

    @Override
    public String toString() {
        // The redirect URL line has no trailing newline, unlike the four lines before it, and a
        // null field prints as "null".
        return new StringBuffer()
                .append("title = " + title + "\n")
                .append("text = " + text + "\n")
                .append("extra = " + extra + "\n")
                .append("image = " + image + "\n")
                .append("redirect url = " + redirectUrl)
                .toString();
    }
}
