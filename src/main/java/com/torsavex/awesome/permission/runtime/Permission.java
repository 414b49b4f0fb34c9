/*
 * Maps Android permission names to named groups and turns a list of names into the distinct group
 * codes they belong to. Each group's names come from its constructor, which adds two phone names
 * on API 26 and above and always adds the body sensors name to the sensors group.
 */
package com.torsavex.awesome.permission.runtime;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Permission {
	/**
	 * Null or empty input gives an empty list; names in no group are skipped and each code appears
	 * once, in first-seen order. Example: CAMERA, READ_CONTACTS, WRITE_CONTACTS gives camera then
	 * contacts.
	 */
	public static List<String> getGroupCodes(List<String> permissions) {
		List<String> result = new ArrayList<>();
		if (permissions == null || permissions.isEmpty()) return result;

		for (String p : permissions) {
			PermissionGroup permissionGroup = PermissionGroup.findGroup(p);
			if (permissionGroup == null) continue;

			if (!result.contains(permissionGroup.code)) {
				result.add(permissionGroup.code);
			}
		}
		return result;
	}

	public enum PermissionGroup {
		CALENDAR("calendar", new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}),
		CAMERA("camera", new String[]{"android.permission.CAMERA"}),
		CONTACTS("contacts", new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS"}),
		LOCATION("location", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
		}),
		MICROPHONE("microphone", new String[]{"android.permission.RECORD_AUDIO"}),
		PHONE("phone", new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.USE_SIP", "com.android.voicemail.permission.ADD_VOICEMAIL"}),
		CALL_LOG("call_log", new String[]{"android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "android.permission.PROCESS_OUTGOING_CALLS"}),
		SENSORS("sensors", new String[]{}),
		ACTIVITY_RECOGNITION("activity_recognition", new String[]{"android.permission.ACTIVITY_RECOGNITION"}),
		SMS("sms", new String[]{
				"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
				"android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"}),
		STORAGE("storage", new String[]{
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
		});

		public final List<String> permissions = new ArrayList<>();

		public final String code;

		PermissionGroup(String code, String[] permissions) {
			this.code = code;
			this.permissions.addAll(Arrays.asList(permissions));
			// The lists are filled once when the enum loads, so this check uses the device's API
			// level at that time.
			if ("phone".equals(code) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				this.permissions.add("android.permission.READ_PHONE_NUMBERS");
				this.permissions.add("android.permission.ANSWER_PHONE_CALLS");
			}
			if ("sensors".equals(code)) {
				this.permissions.add("android.permission.BODY_SENSORS");
			}
		}

		static PermissionGroup findGroup(String permission) {
			return getGroupBasedOnPermission(permission);
		}

		public static String completeGroupCode(PermissionGroup group) {
			// Example: CAMERA becomes android.permission-group.camera.
			return "android.permission-group." + group.code;
		}

		public static PermissionGroup getGroupBasedOnCode(String groupCode) {
			for (PermissionGroup group : values()) {
				// Matching ignores case, so "CAMERA" finds CAMERA; no match returns null.
				if (group != null && group.code.equalsIgnoreCase(groupCode)) {
					return group;
				}
			}
			return null;
		}

		private static PermissionGroup getGroupBasedOnPermission(String permission) {
			// Scans in declaration order and returns the first group listing the name, or null; no
			// name is listed in two groups.
			for (PermissionGroup group : values()) {
				if (group.permissions != null && group.permissions.contains(permission))
					return group;
			}
			return null;
		}
	}
}
