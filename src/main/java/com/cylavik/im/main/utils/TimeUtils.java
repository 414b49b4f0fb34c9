package com.cylavik.im.main.utils;

public class TimeUtils {

	/**
	 * Milliseconds to whole seconds, so 2500 gives "2". The value is divided before the cast to int.
	 */
	public static String formatSeconds(long remainingTime) {
		return ((int) (remainingTime / 1000)) + "";
	}

}
