/*
 * Android helpers that check whether a service class is running and store a single Iplist in a
 * file using Java serialization. saveIplist writes the object followed by a null marker.
 * readIplist reads objects until it meets that null and keeps the last one, so the two methods
 * must agree on this format. Both catch and log every exception; readIplist then returns null,
 * just as it does when the file is absent.
 */
package com.cylavik.im.wrapper.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.wrapper.remote.Iplist;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Utils {

	public Utils() {
	}

	/**
	 * Returns false for a null or empty name. Otherwise it searches at most 100 entries from
	 * getRunningServices.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		if (TextUtils.isEmpty(serviceName)) {
			return false;
		}

		boolean isRuning = false;
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 使用getRunningServices 方法传入一个数字参数，来检索当前运行的服务的运行情况
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(100);

		int size = runningService.size();
		for (int i = 0; i < size; i++) {
			ActivityManager.RunningServiceInfo info = runningService.get(i);
			if (info == null) {
				continue;
			}

			ComponentName service = info.service;
			if (service == null) {
				continue;
			}

			// The match is exact against the fully qualified class name, so a short name such as
			// ".MyService" never matches.
			if (serviceName.equals(service.getClassName())) {
				isRuning = true;
				Log.d("", "isServiceRunning-> serviceName:" + serviceName);
				break;
			}
		}

		return isRuning;
	}



	private static File getAddrFile() {
		// readIplist and saveIplist both use this one path, so they share the same file.
		return new File("data/data/com.cylavik.im.main/addr.txt");
	}


	/**
	 * 读取Iplist配置
	 * */
	public static Iplist readIplist() {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File addrFile = getAddrFile();
			if (!addrFile.exists()) {
				return null;
			}

			fis = new FileInputStream(addrFile);
			ois = new ObjectInputStream(fis);

			Iplist iplist = null;
			// 读到作为结束符的空对象为止
			while (true) {
				// If the null marker is missing, readObject throws EOFException, which reaches the
				// catch and returns null.
				Object readObject = ois.readObject();
				if (readObject == null) {
					break;
				}

				// A stored object that is not an Iplist throws ClassCastException, which also ends
				// in null.
				iplist = (Iplist) readObject;
			}
			return iplist;
		} catch (Exception e) {

			Log.printErrStackTrace("Mars.Utils", e, "");
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e2) {
					Log.printErrStackTrace("Mars.Utils", e2, "");
					e2.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e2) {
					Log.printErrStackTrace("Mars.Utils", e2, "");
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存Iplist配置
	 * */
	public static void saveIplist(Iplist iplist) {
		if (iplist == null) {
			return;
		}

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {

			File addrFile = getAddrFile();
			if (!addrFile.exists()) {
				addrFile.createNewFile();
			}

			// FileOutputStream truncates any existing content, so each save fully replaces the
			// previous list.
			fos = new FileOutputStream(addrFile);

			oos = new ObjectOutputStream(fos);
			oos.writeObject(iplist);
			// 多写一个空对象作为结束符，否则读取时会抛出eof异常
			oos.writeObject(null);
			oos.flush();
		} catch (Exception e) {

			e.printStackTrace();
			Log.printErrStackTrace("Mars.Utils", e, "");
		} finally {
			// oos is closed before fos so its buffered bytes reach the file while the underlying
			// stream is still open.
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.printErrStackTrace("Mars.Utils", e, "");
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.printErrStackTrace("Mars.Utils", e, "");
			}
		}
	}

}
