/*
 * Starts a batch upload. It checks the path list on the caller's thread and then runs the work
 * through ThreadManager. Each file gets a random storage key, and the file-to-key map goes to an
 * UploadController, which fetches a signed token and uploads. The returned map from File to
 * download URL is checked against the input size. On success the callback gets UploadFileModel
 * objects, plus a path-to-URL map if it is an OnKsUploadCallback or OnQnUploadCallback. Otherwise
 * it gets onFailure with a code picked from the collected inner errors. The static
 * applyDefaultParams and buildClientInfo fill request defaults for StorageRequest.
 */
package com.torsavex.awesome.file.upload.kscloud;

import android.content.Context;

import com.torsavex.awesome.file.upload.OnUploadCallback;
import com.torsavex.awesome.file.upload.UploadEngine;
import com.torsavex.awesome.file.upload.UploadFileModel;
import com.torsavex.awesome.file.upload.UploadService;
import com.torsavex.awesome.file.upload.spectre.util.FileUtils;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class KsCloudUploadEngine extends UploadEngine {

    /**
     * The String passed in is the value from the result map, which is the download URL, and it is
     * used for both of the first two constructor arguments; acl comes from the inherited getAcl.
     */
    private UploadFileModel createFileModel(String filename, File file) {
        UploadFileModel model = new UploadFileModel(
            filename, filename, file
        );

        model.acl = getAcl();
        model.enabled = false;
        return model;
    }

    /**
     * Reports a failure with no model and the given code; a null callback is skipped, so callers
     * need not check it.
     */
    private void notifyFailure(int code, String msg, OnUploadCallback callback) {
        if (callback != null) {
            callback.onFailure(null, code, msg);
        }
    }

    /**
     * Fills missing request fields in place and returns the same map. _set_acl and extra are
     * replaced when absent or an empty string, the other three only when absent. For an empty map
     * the result is _set_acl=public-read, extra=client info JSON, login_type=2, expire="600" and
     * show_url=true.
     */
    public static Map<String, Object> applyDefaultParams(Map<String, Object> parameters) {
        Object acl = parameters.get("_set_acl");
        if (acl == null || "".equals(acl)) {
            parameters.put("_set_acl", "public-read");
        }
        Object extra = parameters.get("extra");
        if (extra == null || "".equals(extra)) {
            // Needs UploadService to hold a context; a null context gives an empty extra string
            // through buildClientInfo.
            Context context = UploadService.getInstance().getContext();
            parameters.put("extra", buildClientInfo(context));
        }
        Object loginType = parameters.get("login_type");
        if (loginType == null) {
            parameters.put("login_type", getLoginType());
        }
        Object expire = parameters.get("expire");
        if (expire == null) {
            parameters.put("expire", "600");
        }
        Object show_url = parameters.get("show_url");
        if (show_url == null) {
            parameters.put("show_url", true);
        }
        return parameters;
    }

    /**
     * Serialises the package name, version name and version code plus fixed platform fields into a
     * JSON string; returns an empty string for a null context or if building the JSON throws.
     */
    public static String buildClientInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("packageName", context.getPackageName());
            clientInfo.put("version", PackageUtil.getVersionName());
            clientInfo.put("versionCode", PackageUtil.getVersionCode());
            clientInfo.put("businessLine", "exampleline");
            clientInfo.put("platform", "H5");
            clientInfo.put("os", "Android");
            return clientInfo.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getLoginType() {
        return 2;
    }

    /**
     * Runs inside the ThreadManager task. The typed callbacks receive the path map only on
     * success. The plain OnUploadCallback methods are then called whenever callback is non-null,
     * so a typed callback gets two success calls.
     */
    private void doUploadInternal(OnUploadCallback callback,
                                  List<String> resourceList,
                                  long timeoutInSeconds,
                                  Map<String, String> parameters) {

        OnKsUploadCallback _ks_callback = null;
        OnQnUploadCallback _qn_callback = null;

        if (callback instanceof OnKsUploadCallback) {
            _ks_callback = (OnKsUploadCallback) callback;
        } else if (callback instanceof OnQnUploadCallback) {
            _qn_callback = (OnQnUploadCallback) callback;
        }

        Map<Integer, String> innerErrors = new HashMap<>();
        Map<File, String> resultMap = uploadFiles(resourceList, timeoutInSeconds, parameters, innerErrors, callback);

        // Success needs at least as many results as requested paths; with two paths and one
        // uploaded, 1 >= 2 is false and no typed success is sent.
        boolean isSuccess = !CollectionUtil.isMapEmpty(resultMap) && resultMap.size() >= resourceList.size();
        if (_ks_callback != null && isSuccess) {
            _ks_callback.onSuccess(toPathMap(resultMap));
        } else if (_qn_callback != null && isSuccess) {
            _qn_callback.onSuccess(toPathMap(resultMap));
        }
        if (callback != null) {
            List<UploadFileModel> models = toUploadModels(resultMap);
            // toUploadModels returns null for an empty result, which lands in the failure branch.
            if (models != null && models.size() >= resourceList.size()) {
                callback.onSuccess(models);
            } else {
                int code = -1;
                String reason = "Upload failed because other cause.";
                if (!CollectionUtil.isMapEmpty(innerErrors)) {
                    try {
                        // innerErrors is a HashMap, so the code and reason are whichever entry it
                        // iterates first, not necessarily the last error recorded; both arrays
                        // come from the same map and stay paired. If parsing throws, the defaults
                        // -1 and the generic reason remain.
                        code = Integer.valueOf(innerErrors.keySet().toArray()[0].toString());
                        reason = String.valueOf(innerErrors.values().toArray()[0]);
                    } catch (Exception ignore) {
                    }
                }
                callback.onFailure(null, code, reason);
            }
        }
    }

    /**
     * Builds a key of the form day/bucket/uuid.ext. The bucket is the absolute filename hash
     * modulo 100, and ext is "unknown" when FileUtils finds no extension. The random UUID keeps
     * keys distinct even for files with the same name.
     */
    private String buildStorageKey(File file) {
        String filename = file.getName();
        String extensionName = FileUtils.getExtensionName(filename);
        UUID uuid = UUID.randomUUID();
        return FileUtils.day()
            + "/"
            + (Math.abs(filename.hashCode()) % 100)
            + "/"
            + uuid.toString()
            + "."
            + (extensionName == null ? "unknown" : extensionName);
    }


    /**
     * Uses a 90-second timeout and an empty parameter map, so the token request carries only the
     * fields applyDefaultParams adds.
     */
    @Override
    public void doUpload(Context context, List<String> resourceList, OnUploadCallback callback, Object... args) {
        doUpload(context, resourceList, 90, new HashMap<>(), callback, args);
    }

    /**
     * Re-keys results by File.getPath() so the caller can look up download URLs by path string.
     */
    public Map<String, String> toPathMap(Map<File, String> pairs) {
        HashMap<String, String> mapper = new HashMap<>(pairs.size() * 2);
        for (Map.Entry<File, String> entry : pairs.entrySet()) {
            mapper.put(entry.getKey().getPath(), entry.getValue());
        }
        return mapper;
    }

    /**
     * One model per result entry, in the map's iteration order rather than the order of
     * resourceList.
     */
    public List<UploadFileModel> toUploadModels(Map<File, String> pairs) {
        if (CollectionUtil.isMapEmpty(pairs)) {
            return null;
        }
        List<UploadFileModel> result = new ArrayList<>(pairs.size());
        for (Map.Entry<File, String> entry : pairs.entrySet()) {
            result.add(createFileModel(entry.getValue(), entry.getKey()));
        }
        return result;
    }

    public Map<File, String> uploadFiles(List<String> resourceList,
                                         long timeoutInSeconds,
                                         Map<String, String> parameters,
                                         Map<Integer, String> innerErrors,
                                         OnUploadCallback callback) {
        // 判空
        if (CollectionUtil.isListEmpty(resourceList)) {
            // Reached only when uploadFiles is called directly, since doUpload rejects empty lists
            // before starting the task.
            notifyFailure(-4000001, "The resourceList is null or empty.", callback);
            return null;
        }
        // 构建文件
        Map<File, String> fileMap = new HashMap<>();
        // Equal paths become one File key, so the later storage key replaces the earlier one and
        // the file is uploaded once.
        for (String path : resourceList) {
            File file = new File(path);
            fileMap.put(file, buildStorageKey(file));
        }

        // 请求并上传
        UploadController controller = new UploadController();
        // Returns null when the token request fails or throws; see UploadController.
        return controller.requestAndUpload(timeoutInSeconds, fileMap, parameters, innerErrors, callback);
    }

    /**
     * Validates on the caller's thread so an empty list fails at once; the upload itself and every
     * later callback run inside the ThreadManager task.
     */
    @Override
    public void doUpload(Context context, List<String> resourceList, long timeoutInSeconds, Map<String, String> parameters,
                         OnUploadCallback callback, Object... args) {
        // 判空
        if (CollectionUtil.isListEmpty(resourceList)) {
            notifyFailure(-4000001, "The resourceList is null or empty.", callback);
            return;
        }
        // 开启线程
        ThreadManager.execute(() -> doUploadInternal(callback, resourceList, timeoutInSeconds, parameters));
        return;
    }

}
