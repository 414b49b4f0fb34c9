/*
 * Base for cloud upload engines. Static helpers choose a concrete engine from a config given as a
 * JSON string or JSONObject, and unpackParams fills the shared credential, URL, bucket, path, ACL
 * and signing fields that subclasses use in doUpload. The config comes in two key styles:
 * snake_case keys with upload_way, and camelCase keys with channel. Signing params and headers
 * build up in two maps that parseNewSignObject fills and the getters expose. unpackParams is run
 * before doUpload so the fields hold the current config.
 */
package com.torsavex.awesome.file.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.file.upload.kscloud.KsCloudUploadEngine;
import com.torsavex.awesome.file.upload.spectre.GZCloudUploadEngine;
import com.torsavex.awesome.file.upload.spectre.manager.UploadManager;
import com.torsavex.awesome.file.upload.spectre.manager.UploadParams;
import com.torsavex.awesome.file.upload.spectre.util.Constants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadEngine {

    public static final String KEY_UPLOAD_WAY = "upload_way";
    public static final String KEY_ACCESS_KEY = "uploadAccessKey";
    public static final String KEY_SECRET_KEY = "uploadSecretKey";
    public static final String KEY_EXPIRE_TIME = "uploadExpireTime";
    public static final String KEY_CHANNEL = "channel";
    public static final String TYPE_ACL_PRIVATE = "private";
    public static final String TYPE_ACL_PUBLIC_READ = "public-read";
    public static final String TYPE_ACL_PUBLIC_READ_WRITE = "public-read-write";
    public static final int DEFAULT_EXPIRE_TIME = 604800;

    public static final String UPLOAD_WAY_KS_CLOUD = "ks_cloud";
    public static final String UPLOAD_WAY_CYLAVIK_CLOUD = "cylavik_cloud";

    public static final int CHANNEL_KS_CLOUD = 0x01;
    public static final int CHANNEL_CYLAVIK_CLOUD = 0x02;

    private static final String TAG = UploadEngine.class.getSimpleName();
    public int count;
    /**
     * Both maps are filled only by parseNewSignObject and never cleared here, so entries persist
     * across unpackParams calls on the same engine.
     */
    protected final Map<String, String> mParamMap = new HashMap<>();
    protected final Map<String, String> mHeaderMap = new HashMap<>();
    protected long mRequestKeyExpireTime = DEFAULT_EXPIRE_TIME;
    protected String mAccessKey = "";
    protected String mSecretKey = "";
    protected String mBucket = "";
    protected String mKeyPrefix = "";
    protected String mBaseUrl = "";
    protected Constants.FileAcl mFileAcl = Constants.FileAcl.PUBLIC_ACL;

    /**
     * Accepts a JSON string, which is parsed here, or an existing JSONObject; any other type,
     * including null, yields null. A malformed string throws JSONException to the caller.
     */
    private static JSONObject getJsonObj(Object jsonObj) throws JSONException {
        JSONObject uploadJsonObj = null;
        if (jsonObj instanceof String) {
            uploadJsonObj = new JSONObject((String) jsonObj);
        } else if (jsonObj instanceof JSONObject) {
            uploadJsonObj = (JSONObject) jsonObj;
        }
        return uploadJsonObj;
    }

    /**
     * True when upload_way equals cylavik_cloud or channel is 2, each checked on its own, so
     * {"upload_way":"ks_cloud","channel":2} still counts. Unparsable input is logged and yields
     * false.
     */
    public static boolean isCylavikCloud(Object jsonObj) {
        boolean isCylavikCloud = false;
        String uploadWay = null;
        int channel = 0;
        try {
            JSONObject uploadJsonObj = getJsonObj(jsonObj);
            if (uploadJsonObj != null) {
                uploadWay = uploadJsonObj.optString(KEY_UPLOAD_WAY);
                channel = uploadJsonObj.optInt(KEY_CHANNEL);
            }
        } catch (Exception e) {
            Log.e(TAG, "parseUploadEngine occurs exception." + e.getMessage());
        }
        if (TextUtils.equals(UPLOAD_WAY_CYLAVIK_CLOUD, uploadWay) || channel == CHANNEL_CYLAVIK_CLOUD) {
            isCylavikCloud = true;
        }
        return isCylavikCloud;
    }

    /**
     * Unlike isCylavikCloud, channel is read only when upload_way is absent or empty, so a
     * non-matching upload_way decides the result. Bad or unknown input falls back to
     * KsCloudUploadEngine. This never returns null.
     */
    public static UploadEngine parseUploadEngine(Object jsonObj) {
        UploadEngine uploadEngine = null;
        String uploadWay = null;
        int channel = 0;
        try {
            JSONObject uploadJsonObj = getJsonObj(jsonObj);
            if (uploadJsonObj != null) {
                uploadWay = uploadJsonObj.optString(KEY_UPLOAD_WAY);
                // With upload_way present, channel stays 0, so
                // {"upload_way":"ks_cloud","channel":2} picks the KS engine here but counts as
                // cylavik in isCylavikCloud.
                if (TextUtils.isEmpty(uploadWay)) {
                    channel = uploadJsonObj.optInt(KEY_CHANNEL);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseUploadEngine occurs exception." + e.getMessage());
        }
        if (TextUtils.equals(UPLOAD_WAY_CYLAVIK_CLOUD, uploadWay) || channel == CHANNEL_CYLAVIK_CLOUD) {
            uploadEngine = new GZCloudUploadEngine();
        } else {
            uploadEngine = new KsCloudUploadEngine();
        }
        return uploadEngine;
    }

    /**
     * Copies each entry of the param and header objects into the maps as strings via optString; a
     * key seen again overwrites the earlier value.
     */
    private void parseNewSignObject(JSONObject newSignObj) {
        if (newSignObj.has("param")) {
            JSONObject paramObject = newSignObj.optJSONObject("param");
            Iterator<String> iterator = paramObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mParamMap.put(key, paramObject.optString(key));
            }
        }
        if (newSignObj.has("header")) {
            JSONObject headerObject = newSignObj.optJSONObject("header");
            Iterator<String> iterator = headerObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mHeaderMap.put(key, headerObject.optString(key));
            }
        }
    }

    public abstract void doUpload(Context context, List<String> filePaths, OnUploadCallback uploadCallback,
            Object... params);

    public abstract void doUpload(Context context, List<String> filePaths, long expireTime,
            Map<String, String> headerMap, OnUploadCallback uploadCallback, Object... params);

    /**
     * Maps the stored FileAcl to a header value by comparing its acl string with the two known
     * constants; a null field or any other value falls back to public-read.
     */
    public String getAcl() {
        if (mFileAcl != null) {
            if (TextUtils.equals(Constants.FileAcl.PUBLIC_ACL.getAcl(), mFileAcl.getAcl())) {
                return TYPE_ACL_PUBLIC_READ;
            } else if (TextUtils.equals(Constants.FileAcl.PRIVATE_ACL.getAcl(), mFileAcl.getAcl())) {
                return TYPE_ACL_PRIVATE;
            }
        }
        return TYPE_ACL_PUBLIC_READ;
    }

    public Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    public Map<String, String> getParamMap() {
        return mParamMap;
    }

    /**
     * Returns the parsed config object itself, or an empty JSONObject when anything throws; fields
     * assigned before the failure keep their new values.
     */
    public JSONObject unpackParams(Object jsonObj) {
        try {
            JSONObject uploadJsonObj = getJsonObj(jsonObj);
            //解析共有的信息
            if (uploadJsonObj.has(KEY_UPLOAD_WAY)) {
                mAccessKey = uploadJsonObj.optString("access_key");
                mSecretKey = uploadJsonObj.optString("secret_key");
                mBaseUrl = uploadJsonObj.optString("base_url");
                if (uploadJsonObj.has("key_expire_time")) {
                    // Overwritten only when the key exists, so the default or an earlier value
                    // survives otherwise; optInt gives 0 for a present but non-numeric value.
                    mRequestKeyExpireTime = uploadJsonObj.optInt("key_expire_time");
                }
                if (uploadJsonObj.has("new_sign")) {
                    JSONObject newSignObj = uploadJsonObj.optJSONObject("new_sign");
                    parseNewSignObject(newSignObj);
                }
            } else if (uploadJsonObj.has(KEY_CHANNEL)) {
                mAccessKey = uploadJsonObj.optString("accessKey");
                mSecretKey = uploadJsonObj.optString("secretKey");
                mBaseUrl = uploadJsonObj.optString("baseUrl");
                if (uploadJsonObj.has("keyExpireTime")) {
                    mRequestKeyExpireTime = uploadJsonObj.optInt("keyExpireTime");
                }
                if (uploadJsonObj.has("newSign")) {
                    JSONObject newSignObj = uploadJsonObj.optJSONObject("newSign");
                    parseNewSignObject(newSignObj);
                }
            }
            // bucket, path, acl and count are read whatever the key style, so missing keys reset
            // them: an empty bucket falls back to the UploadManager default, path becomes empty
            // and count becomes 0.
            mBucket = uploadJsonObj.optString("bucket");
            if (TextUtils.isEmpty(mBucket)) {
                mBucket = UploadManager.getInstance().getDefaultBucket();
            }
            //路径
            mKeyPrefix = uploadJsonObj.optString("path");
            //acl
            String acl = uploadJsonObj.optString("acl", Constants.FileAcl.PUBLIC_ACL.getAcl());
            // Only the exact private acl string gives PRIVATE_ACL; any other string, including the
            // default used when the key is missing, becomes PUBLIC_ACL.
            mFileAcl = TextUtils.equals(Constants.FileAcl.PRIVATE_ACL.getAcl(), acl) ? Constants.FileAcl.PRIVATE_ACL
                    : Constants.FileAcl.PUBLIC_ACL;
            count = uploadJsonObj.optInt("count");
            return uploadJsonObj;
        } catch (Exception e) {
            Log.e(TAG, "checkParams() occurs exception.");
        }
        return new JSONObject();
    }

    public static void sentryFileUploadTrack(UploadParams uploadParams, Throwable throwable) {
        Map<String, String> params = new HashMap<>();
        params.put("filePath", uploadParams.filePath);
        params.put("fileName", uploadParams.fileName);
        params.put("bucket", uploadParams.bucket);
        params.put("groupId", uploadParams.groupId);
        params.put("taskId", uploadParams.taskId);
        params.put("isVideo", uploadParams.isVideo + "");
        params.put("isEnCode", uploadParams.isEnCode + "");
        params.put("mUploadBaseUrl", uploadParams.mUploadBaseUrl);
        params.put("throwable", throwable.getMessage());
        params.put("interfaceName", "UploadManager->addUploadTask(UploadParams, ProgressListener)");
    }
}
