/*
 * Holds the static configuration shared by the verification flow, its result codes and the message
 * text for each code.
 */
package com.torsavex.awesome.personmachine;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class LibConfig {
    /**
     * Set only by init; openCaptcha falls back to it when no current Activity is found.
     */
    public static Application application;

	public static String accessKey = "";
	public static String secretKey = "";
	public static String appId = "";
	public static String appName = "";

	public static int CODE_VERIFY_RESULT = 2004;
	public static int CODE_CHECK_FAILED = 2003;
	public static int CODE_CLOSE_PAGE = 2002;
	public static int CODE_CLOSE_RESULT = 2;
	public static int CODE_SUCCESS = 0;
	public static int CODE_GUARD_REQUEST_FAILED = 1001;
	public static int CODE_CHECK_REQUEST_FAILED = 3001;
	public static int CODE_ACTIVITY_NULL = 2001;

	public static int CODE_WEB_LOAD_FAILED = 4002;
	public static int CODE_SSL_FAILED = 4003;


	/**
	 * Filled only by init, so every lookup returns null before init runs. CODE_VERIFY_RESULT and
	 * CODE_CLOSE_RESULT never get an entry, and calling init again overwrites the same keys.
	 */
	public static Map<Integer,String> messages = new HashMap<>();

	/**
	 * PersonMachineManager.init forwards here, and the guard request later reads the key fields
	 * stored by this method.
	 */
	public static void init(Application application, String appId, String appName, String accessKey, String secretKey) {
		LibConfig.accessKey = accessKey;
		LibConfig.secretKey = secretKey;
		LibConfig.application = application;
		LibConfig.appId = appId;
		LibConfig.appName = appName;
		messages.put(CODE_SUCCESS,"通过人机验证流程");
		messages.put(CODE_CHECK_FAILED,"图验失败（三方验证SDK返回结果失败）");
		messages.put(CODE_CLOSE_PAGE,"关闭人机交互页面");
		messages.put(CODE_GUARD_REQUEST_FAILED,"请求guard接口失败");
		messages.put(CODE_CHECK_REQUEST_FAILED,"请求check接口失败");
		messages.put(CODE_ACTIVITY_NULL,"获取Activity失败");

		messages.put(CODE_WEB_LOAD_FAILED,"人机web页面加载失败");
		messages.put(CODE_SSL_FAILED,"人机web页面Ssl认证失败");
	}

}
