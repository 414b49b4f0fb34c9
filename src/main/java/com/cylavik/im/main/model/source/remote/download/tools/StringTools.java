/*
 * Static checks on strings: emptiness, whether a file path can be written under an existing
 * directory, and whether a string is made up only of digits.
 */
package com.cylavik.im.main.model.source.remote.download.tools;

import java.io.File;

public class StringTools {

	/**
	 * 检查字符串是否为空
	 * 
	 * @param obj
	 * @return 如果字符串为空或者长度为0，返回true；否则false
	 */
	public static boolean isEmpty(String obj) {
		return obj == null || obj.length() <= 0;
	}

	/**
	 * 检查指定的路径是否合法， 路径中的所有部分都必须存在，除最后的文件名或目录名可以不存在
	 * 
	 * @param path
	 *            文件或目录路径名
	 * @return 如果路径有效返回true， 否则返回false
	 */
	public static boolean isValidFilePath(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}

		// Despite its name, this holds the last separator. For "/sdcard/a.png" it is 7, so the
		// parent directory checked below is "/sdcard".
		int firstSeparatorIndex = path
				.lastIndexOf(File.separator);
		// Rejects paths with no separator, such as "a.png", and files directly under the root,
		// such as "/a.png".
		if (firstSeparatorIndex == 0 || firstSeparatorIndex == -1) {
			return false; // 没有分隔符，或只在第一个字符位置
		} else if (firstSeparatorIndex + 1 == path.length()) {
			return false; // 是以"/"结束
		}

		File check = new File(path);

		// An existing directory cannot be the target file. A path that does not exist yet still
		// passes.
		if (check.isDirectory()) { // 检查是否为目录
			return false;
		}

		String parent = path.substring(0, firstSeparatorIndex);
		check = new File(parent);
		if (!check.isDirectory()) { // 检查父目录是否存在
			return false;
		}
		return true;
	}

	/**
	 * 检查字符串是否是数字
	 * 
	 * @param str
	 * @return <code>true</code>表示字符串是数字 <code>false</code>表示字符串不是数字
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		// Because the empty string was rejected above, "*" here means one or more ASCII digits:
		// "123" passes, while "-1" and "1.5" fail.
		return str.matches("^[0-9]*$");
	}
}
