package com.ralrivan.comm.bean;

import c.c.c.r.c_2;

public class PushNotificationBean {
	@c_2(value = "s")
	public String title;
	@c_2(value = "t")
	public String text;
	@c_2(value = "i")
	public String image;
	@c_2(value = "l")
	public String link;

	/**
	 * Fields are joined with newlines, with none after the last; a null field prints as "null".
	 */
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
