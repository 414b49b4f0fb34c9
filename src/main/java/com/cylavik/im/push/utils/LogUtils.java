/*
 * log takes a tag and a message and discards both, since its body is empty.
 */
package com.cylavik.im.push.utils;

public class LogUtils {

	public static void log(String tag , String msg){
	}

}
