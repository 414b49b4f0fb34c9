package com.cylavik.im.main.utils;

public class TimeUtils {

	/**
	 * Milliseconds to whole seconds, so 2500 gives "2". The value is cast to int before dividing.
	 */
	public static String formatSeconds(long remainingTime) {
		return ((int) remainingTime / 1000) + "";
	}

}
