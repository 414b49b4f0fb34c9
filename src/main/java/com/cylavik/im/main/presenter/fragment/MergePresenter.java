/*
 * Loads the messages bundled in a merged-forward message and resolves their media identifiers into
 * URLs. There are two entry points that fill mergeList. uploadMergeFile resolves a stored file
 * identifier to a URL, downloads or reuses the JSON text file, parses it, and resolves every
 * avatar, image, voice and video identifier through a second showFiles call. loadMergeMsgDetail
 * fetches the list from the server instead. Both show a progress dialog first, then dismiss it and
 * call refreshAdapter or showToast, skipping the view once it has detached.
 */
package com.cylavik.im.main.presenter.fragment;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.download.FileManager;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.image.storage.CloudStorageFileType;
import com.cylavik.im.image.storage.CloudStorageSDKClient;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.MergeContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.LocalImageBean;
import com.cylavik.im.model.entity.LocalVideoBean;
import com.cylavik.im.model.entity.LocalVoiceBean;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MergePresenter extends SuperiorPresenter<MergeContract.View> {
    /**
     * Shared by both read paths in loadMergeFile and closed by closeReader in their finally
     * blocks; it holds only the most recently opened file.
     */
    private BufferedReader reader;

    private List<MergeForwardBean> mergeList = new ArrayList<>();

    @Inject
    public MergePresenter() {

    }

    /**
     * filePath is passed to showFiles as an identifier to resolve, not read as a local path. Each
     * successfully resolved entry starts its own loadMergeFile, so several entries would each
     * overwrite mergeList in turn.
     */
    public void uploadMergeFile(String filePath){
        view.showProgressDialog();
        UploadParamsV2 params = CloudStorageSDKClient.createUploadParamsBuilder().fileType(CloudStorageFileType.IMAGE.value).build();

        List<String> uploadUrls = new ArrayList<>(1);
        uploadUrls.add(filePath);
        UploadServiceV2.getInstance().showFiles(params, uploadUrls, null, new GZFileShowCallback() {
            @Override
            public void onFail(String s) {
                Log.i("CloudStorageUtils", " show失败：" + s);
                view.dismissProgressDialog();
                view.showToast("链接获取失败");
            }

            @Override
            public void onSuccess(GZFileShowHandler handler) {
                Log.i("MergePresenter", " show成功：" + handler.toString());

                for (GZShowFileModel fileModel : handler.getSuccessArray()) {
                    loadMergeFile(fileModel.getFileUrl(), new BusinessApiCallback<List<MergeForwardBean>>() {
                                @Override
                                public void onSuccess(List<MergeForwardBean> result){
                                    // Callbacks may arrive after the view has detached. Returning
                                    // early avoids touching a view that is gone and leaves
                                    // mergeList unchanged.
                                    if(!isViewAttached()) {
                                        return;
                                    }
                                    view.dismissProgressDialog();
                                    mergeList = result;
                                    view.refreshAdapter();
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg){
                                    // super.onFailure runs even when the view has already
                                    // detached.
                                    super.onFailure(errorCode, errorMsg);
                                    if(!isViewAttached()) {
                                        return;
                                    }
                                    view.dismissProgressDialog();
                                    if(!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                        view.showToast(errorMsg);
                                    }
                                }
                            });
                }

            }
        });
    }

    /**
     * Server-side alternative to uploadMergeFile: the four identifiers go straight to
     * getMergeMsgDetail, and the result is handled the same way as the file path's result.
     */
    public void loadMergeMsgDetail(String mMuuid, String signature, String messageId, String sendId) {
        view.showProgressDialog();
        RemoteDataSourceManager.getInstance().getMergeMsgDetail(mMuuid, signature, messageId, sendId, new BusinessApiCallback<List<MergeForwardBean>>() {
            @Override
            public void onSuccess(List<MergeForwardBean> result) {
                if(!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                mergeList = result;
                view.refreshAdapter();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if(!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                if(!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                    view.showToast(errorMsg);
                }
            }
        });
    }


    /**
     * 加载合并转发消息
     */
    private void loadMergeFile(String txtFilePath, final RemoteApiCallback<List<MergeForwardBean>> callback) {
        // The local cache path is derived from the URL, so the same URL maps to the same cached
        // file and a second load skips the download.
        String dirPath = FileUtils.getInstance().getImagePath(txtFilePath);
        if(CommonUtils.getInstance().isEmptyString(txtFilePath)) {
            view.showToast("链接获取失败");
            // Failures are reported through the callback with code 0 and a fixed message.
            callback.onFailure(0, "链接获取失败");
        } else if(FileUtils.getInstance().isFileExists(dirPath)) {
            try {
                // 获取文档txt并转换成对象
                reader = FileUtils.getInstance().openReader(dirPath);
                String resultStr = "";
                String content;
                // Lines are joined without separators, which is enough for JSON text. The read
                // runs on whatever thread called this method.
                while ((content=reader.readLine())!=null){
                    resultStr+=content;
                }
                parseMergeMessages(resultStr, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(0, "链接获取失败");
            } finally {
                closeReader();
            }
        } else {
            // The download is saved into the txt directory and then read back from dirPath, not
            // from the path the listener reports, so the two must name the same file. Only the
            // success notification is handled here.
            FileManager.getInstance().downloadFileWithListener(view.getContentView().getContext(), txtFilePath, FileUtils.getInstance().getTxtDir(), new FileManager.onCompleteListener() {
                @Override
                public void success(String path) {
                    try {
                        // 获取文档txt并转换成对象
                        reader = FileUtils.getInstance().openReader(dirPath);
                        String resultStr = "";
                        String content;
                        while ((content=reader.readLine())!=null){
                            resultStr+=content;
                        }
                        parseMergeMessages(resultStr, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(0, "链接获取失败");
                    } finally {
                        closeReader();
                    }
                }
            });
        }
    }

    /**
     * An IOException on close is printed and otherwise ignored, so it cannot replace the result
     * already passed to the callback.
     */
    private void closeReader() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换合并转发消息
     */
    private void parseMergeMessages(String resultStr, final RemoteApiCallback<List<MergeForwardBean>> callback) {
        // A null parse result goes to onFailure. A parse exception propagates to the caller's
        // catch, which reports the same failure.
        List<MergeForwardBean> data = JSON.parseArray(resultStr, MergeForwardBean.class);
        if (data != null) {
            // Collects distinct identifiers so they can be resolved in one request: each sender's
            // avatar plus the url inside the content JSON for types 1, 2 and 11. Other content
            // types are left untouched. Two messages from one sender with one image give two
            // entries.
            List<String> uploadUrls = new ArrayList<>(1);

            data.forEach(forward -> {
                // 解析头像url
                if (!uploadUrls.contains(forward.getFromAvatar())) {
                    uploadUrls.add(forward.getFromAvatar());
                }

                if (forward.getContentType() == 1) {
                    // 解析图片url
                    LocalImageBean imageBean = GsonUtil.toBean(forward.getContent(), LocalImageBean.class);
                    if (!uploadUrls.contains(imageBean.getUrl())) {
                        uploadUrls.add(imageBean.getUrl());
                    }
                } else if (forward.getContentType() == 2) {
                    // 解析音频url
                    LocalVoiceBean voiceBean = GsonUtil.toBean(forward.getContent(), LocalVoiceBean.class);
                    if (!uploadUrls.contains(voiceBean.getUrl())) {
                        uploadUrls.add(voiceBean.getUrl());
                    }
                } else if (forward.getContentType() == 11) {
                    // 解析视频url
                    LocalVideoBean videoBean = GsonUtil.toBean(forward.getContent(), LocalVideoBean.class);
                    if (!uploadUrls.contains(videoBean.getUrl())){
                        uploadUrls.add(videoBean.getUrl());
                    }
                }
            });

            // Each message adds its avatar identifier when it is not yet present, so this list is
            // empty only when data is empty, and the else branch then returns the empty list.
            if(uploadUrls.size() > 0) {
                // 获取url
                UploadParamsV2 params = CloudStorageSDKClient.createUploadParamsBuilder().fileType(CloudStorageFileType.IMAGE.value).build();
                UploadServiceV2.getInstance().showFiles(params, uploadUrls, null, new GZFileShowCallback() {
                    @Override
                    public void onFail(String s) {
                        Log.i("CloudStorageUtils", " show失败：" + s);
                        // If resolution fails, the messages are returned with their original
                        // identifiers rather than as an error.
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                        Log.i("MergePresenter", " show成功：" + handler.toString());

                        // Maps each resolved identifier to its URL. An identifier missing from the
                        // success array makes Map.get return null, so that avatar or media url
                        // becomes null.
                        Map<String, String> finalUrlMap = new HashMap<>();
                        for (GZShowFileModel fileModel : handler.getSuccessArray()) {
                            finalUrlMap.put(fileModel.getFileIdentifier(), fileModel.getFileUrl());
                        }

                        data.forEach(forward -> {
                            forward.setFromAvatar(finalUrlMap.get(forward.getFromAvatar()));

                            if (forward.getContentType() == 1) {
                                // 解析图片url
                                LocalImageBean imageBean = GsonUtil.toBean(forward.getContent(), LocalImageBean.class);
                                imageBean.setUrl(finalUrlMap.get(imageBean.getUrl()));
                                // The content JSON is rebuilt from the bean so the resolved url is
                                // stored back into the message.
                                forward.setContent(GsonUtil.toJson(imageBean));
                            } else if (forward.getContentType() == 2) {
                                // 解析音频url
                                LocalVoiceBean voiceBean = GsonUtil.toBean(forward.getContent(), LocalVoiceBean.class);
                                voiceBean.setUrl(finalUrlMap.get(voiceBean.getUrl()));
                                forward.setContent(GsonUtil.toJson(voiceBean));
                            } else if (forward.getContentType() == 11) {
                                // 解析视频url
                                LocalVideoBean videoBean = GsonUtil.toBean(forward.getContent(), LocalVideoBean.class);
                                videoBean.setUrl(finalUrlMap.get(videoBean.getUrl()));
                                forward.setContent(GsonUtil.toJson(videoBean));
                            }
                        });
                        callback.onSuccess(data);
                    }
                });

            } else {
                callback.onSuccess(data);
            }
        } else {
            callback.onFailure(0, "链接获取失败");
        }
    }

    /**
     * Returns the list most recently stored by a successful load; it starts empty.
     */
    public List<MergeForwardBean> getMergeList() {
        return mergeList;
    }
}
