/*
 * Shortcut list response whose body holds an array of ShortCut entries with one URL each. toString
 * returns null without a body and prints the array with Arrays.toString, which gives "null" for a
 * missing array.
 */
package com.ralrivan.comm.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ShortcutInfoBean extends RequestBean {
	public BodyBean body;

	public class BodyBean {
		@SerializedName(value="shortCutList")
		public ShortCut[] shortCutList;
	}

	public class ShortCut {
		@SerializedName(value="shortCutUrl")
		public String shortCutUrl;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(body == null)
			return null;
		
		sb.append("shortcutUrlList = " + Arrays.toString(body.shortCutList) + "\n");
		return sb.toString();
	}
}
