/*
 * Holds a push notification payload parsed by Gson, where the single-letter JSON keys s, t, i and
 * l fill title, text, image and link; toString prints one field per line.
 */
package com.ralrivan.comm.bean;

import com.google.gson.annotations.SerializedName;

public class PushNotificationBean {
	@SerializedName(value = "s")
	public String title;
	@SerializedName(value = "t")
	public String text;
	@SerializedName(value = "i")
	public String image;
	@SerializedName(value = "l")
	public String link;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("title = " + title + "\n");
		sb.append("text = " + text + "\n");
		sb.append("image = " + image + "\n");
		sb.append("link = " + link);
		return sb.toString();
	}
}
