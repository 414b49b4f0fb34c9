/*
 * Runs file uploads and file-display lookups as RxJava chains that each begin by fetching a gray
 * configuration for the business id, token and login type. An upload passes one result object from
 * step to step: gray config, optional image or video compression, a sign request, then the cloud
 * upload, with the gray model carried forward inside each result. A failure either travels as a
 * result flagged unsuccessful or as a MonitorException whose context supplies the error code and
 * message sent to the caller's result callback and to MonitorUtils. Work is subscribed on the io
 * scheduler and results are observed on the Android main thread. The display path fetches gray
 * config and then hands off to ShowExecutorV2.
 */
package com.torsavex.awesome.file.upload2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.awesome.file.compress.FileCompressor;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadResultCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadSignCallback;
import com.torsavex.awesome.file.upload2.callback.GetGrayCallBack;
import com.torsavex.awesome.file.upload2.callback.UploadMonitorCallback;
import com.torsavex.awesome.file.upload2.callback.UploadProgressCallback;
import com.torsavex.awesome.file.upload2.callback.UploadVideoProgressCallback;
import com.torsavex.awesome.file.upload2.common.MonitorUtils;
import com.torsavex.awesome.file.upload2.gray.GrayService;
import com.torsavex.awesome.file.upload2.log.UploadLogger;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GrayModel;
import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;
import com.torsavex.awesome.file.upload2.model.MonitorContext;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.file.upload2.model.UploadSignsV2;
import com.torsavex.awesome.file.upload2.show.ShowExecutorV2;
import com.torsavex.awesome.file.upload2.upload.AllUploadExecutorV2;
import com.torsavex.awesome.file.upload2.upload.AllUploadExecutorV2Post;
import com.torsavex.awesome.utils.CollectionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * The service has no instance fields, so concurrent uploads keep their data only in their own
 * UploadConfig and in the result objects of their own chain.
 */
public final class UploadServiceV2 implements UploadLogger {

    private UploadServiceV2() {
    }

    /**
     * Returns the shared instance created by SingletonHolder.
     */
    public static UploadServiceV2 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built while this nested class is initialised, which happens on
     * the first getInstance call, and JVM class initialisation makes that creation happen once
     * even under concurrent first calls.
     */
    private static final class SingletonHolder {
        /**
         * 单例对象
         */
        private static final UploadServiceV2 instance = new UploadServiceV2();

        static UploadServiceV2 getInstance() {
            return instance;
        }
    }

    /**
     * Returns at once after building the chain; the outcome arrives later on the main thread
     * through the config's result callback. Each flatMap builds the next step's Observable only
     * after the previous step emits, so gray, compress, sign and upload run strictly in sequence.
     */
    public void executeUpload(@NonNull UploadConfig config) {
        // A missing or empty file list is rejected before any network work. Example: fileNames =
        // [] gives onFailure(null, null, -4000001, ...) plus a monitor report, and no gray request
        // is made.
        if (UploadConfig.getParams(config) == null || null == UploadConfig.getParams(config).getFileNames() || UploadConfig.getParams(config).getFileNames().isEmpty()) {
            UploadConfig.getResultCallback(config).onFailure(
                    null,
                    null,
                    -4000001,
                    "The request params is null.");
            //上报Monitor
            MonitorUtils.report(UploadConfig.getParams(config),
                    MonitorContext.Companion.build(builder -> {
                        builder.setErrorCode(-4000001);
                        builder.setErrMessage("The request params is null.");
                        // The null guard is repeated because this branch is also reached when
                        // params itself is null; MonitorUtils.report then receives null params.
                        builder.setEndPoint(UploadConfig.getParams(config) == null ? null : UploadConfig.getParams(config).getEndPoint());
                        return builder;
                    })
            );
            return;
        }
        // Each lambda captures config, so later steps read the same params object that
        // transformUploadSign may update with compressed file names.
        createGrayObservable(UploadConfig.getParams(config).getBizId(), UploadConfig.getParams(config).getToken(), UploadConfig.getParams(config).getLoginType())
                .flatMap(grayModelResult -> compressStep(config, grayModelResult))
                .flatMap(compressModelResult -> signStep(config, compressModelResult))
                .flatMap(signResultModel -> uploadStep(config, signResultModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadResultModel>() {

                    // The Disposable is not stored, so nothing in this class can dispose the
                    // running chain.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadResultModel uploadResultModel) {
                        getUploadLogger().info(String.format("[executeUploadInnerV2()] onNext uploadResultModel%s", uploadResultModel));
                        // A completed upload may still be a failure: uploadToCloud turns the
                        // executor's onFailure into an unsuccessful result, which goes to
                        // onFailure with both partial lists, while a success passes the response
                        // list to onSuccess.
                        if (uploadResultModel.success) {
                            UploadConfig.getResultCallback(config).onSuccess(uploadResultModel.successArray);
                        } else {
                            getUploadLogger().error(String.format("[executeUploadInnerV2()-onNext-fail] reason:%s", uploadResultModel.message));
                            UploadConfig.getResultCallback(config).onFailure(uploadResultModel.successArray, uploadResultModel.failureArray, uploadResultModel.code, uploadResultModel.message);
                        }
                    }

                    // Reached when a step calls onError or throws inside Observable.create, since
                    // the create operator routes a thrown exception to onError.
                    @Override
                    public void onError(Throwable throwable) {
                        getUploadLogger().error(String.format("[executeUploadInnerV2()-onError] error:%s", Log.getStackTraceString(throwable)));
                        // A MonitorException carries its own params and context, so its code and
                        // message go straight to the caller. Example: a sign failure with code 500
                        // and message "x" arrives here and becomes onFailure(null, null, 500,
                        // "x").
                        if (throwable instanceof MonitorException) {
                            MonitorException exception = (MonitorException) throwable;
                            MonitorContext monitorContext = exception.getUploadContext();
                            if (monitorContext != null) {
                                UploadConfig.getResultCallback(config).onFailure(
                                        null, null,
                                        monitorContext.getErrorCode(),
                                        monitorContext.getErrMessage());
                            } else {
                                // Without a context there is no step code, so the caller gets -1
                                // and the full stack trace as the message.
                                UploadConfig.getResultCallback(config).onFailure(
                                        null, null,
                                        -1,
                                        Log.getStackTraceString(throwable));

                            }
                            //上报Monitor
                            MonitorUtils.report(exception.getParams(), exception.getUploadContext());
                        } else {
                            // Any other throwable, such as an exception thrown while compressing,
                            // gives the caller code -1 and the stack trace, while the monitor
                            // report gets its own code and only the throwable's message.
                            UploadConfig.getResultCallback(config).onFailure(
                                    null, null,
                                    -1,
                                    Log.getStackTraceString(throwable));
                            MonitorUtils.report(UploadConfig.getParams(config),
                                    MonitorContext.Companion.build(builder -> {
                                        builder.setErrMessage(throwable.getMessage());
                                        builder.setErrorCode(-40000000);
                                        // Params is used without a null check because this code
                                        // only runs after the early return above has confirmed
                                        // params is non-null.
                                        builder.setEndPoint(UploadConfig.getParams(config).getEndPoint());
                                        return builder;
                                    })
                            );
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up display data for stored files by key: checks input, fetches gray config, then lets
     * ShowExecutorV2 do the fetch. Templates are not checked here and are forwarded as given.
     */
    public void showFiles(UploadParamsV2 params, List<String> dbKeyList, List<Map<String, Object>> templates, GZFileShowCallback callback) {
        // Fails synchronously on the calling thread, before any Rx work starts, when params or the
        // key list is missing or empty.
        if (params == null || dbKeyList == null || dbKeyList.isEmpty()) {
            getUploadLogger().error("[show()] paramsIsNull or dbKeyListIsNullOrEmpty");
            callback.onFail("[show()] paramsIsNull or dbKeyListIsNullOrEmpty");
            return;
        }
        createGrayObservable(params.getBizId(), params.getToken(), params.getLoginType())
                .flatMap(grayModelResult -> showStep(params, dbKeyList, templates, grayModelResult))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GZFileShowHandler>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GZFileShowHandler handler) {
                        // A handler can carry an error instead of data, so one onNext covers both
                        // outcomes; the handler built by emitShowHandler from a failed gray
                        // request also arrives here and is routed by isError.
                        if (handler.isError()) {
                            getUploadLogger().error(String.format("[showInner()-onFail] error:%s", handler.getErrorMessage()));
                            callback.onFail(handler.getErrorMessage());
                        } else {
                            getUploadLogger().info(String.format("[showInner()-success] gzFileShowHandler:%s", handler));
                            callback.onSuccess(handler);
                        }
                    }

                    // Only the throwable's message is passed on, so a throwable without a message
                    // leads to onFail(null).
                    @Override
                    public void onError(Throwable e) {
                        getUploadLogger().error(String.format("[showInner()-onError-catch] error:%s", e.getMessage()));
                        callback.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps compressFiles so that flatMap gets a fresh deferred Observable for each gray result.
     */
    private ObservableSource<CompressModelResult> compressStep(UploadConfig config, GrayModelResult result) throws Exception {
        return createCompressObservable(result, config);
    }

    /**
     * 压缩文件
     */
    private void compressFiles(GrayModelResult result, UploadConfig config, ObservableEmitter<CompressModelResult> subscriber) throws Exception {
        // A gray result is unsuccessful when the gray request failed or returned a null model;
        // either way the upload stops with code -4000009 and the gray message, which is empty in
        // the null-model case.
        if (!result.success) {
            //可能没有灰度
            subscriber.onError(new MonitorException(UploadConfig.getParams(config),
                    MonitorContext.Companion.build((builder) -> {
                        builder.setErrorCode(-4000009);
                        builder.setErrMessage(result.message);
                        builder.setEndPoint(UploadConfig.getParams(config).getEndPoint());
                        return builder;
                    })));
            subscriber.onComplete();
            return;
        }
        getUploadLogger().info(String.format("[executeUploadInnerV2()] map compress:%s, fileType:%s, fileNames:%s", UploadConfig.getParams(config).isCompressed(), UploadConfig.getParams(config).getFileType(), UploadConfig.getParams(config).getFileNames()));
        List<String> fileNames = UploadConfig.getParams(config).getFileNames();
        // Compression happens only when requested, and only for file type 1 through compressImages
        // or type 2 through compressVideos; any other type keeps the original names.
        if (UploadConfig.getParams(config).isCompressed()) {
            if (1 == UploadConfig.getParams(config).getFileType()) {
                fileNames = FileCompressor.getInstance(UploadConfig.getContext(config)).compressImages(UploadConfig.getParams(config).getFileNames());
            } else if (2 == UploadConfig.getParams(config).getFileType()) {
                fileNames = FileCompressor.getInstance(UploadConfig.getContext(config)).compressVideos(UploadConfig.getParams(config).getFileNames());
            }
        }

        // Falls back to the original names when compression yields nothing. Example:
        // compressVideos returns an empty list for [a.mp4], so a.mp4 is signed and uploaded
        // uncompressed.
        if (null == fileNames || fileNames.isEmpty()) {
            fileNames = UploadConfig.getParams(config).getFileNames();
        }
        // Success is false only when even the original list is empty; the message is always empty
        // here, so the -4000010 failure in transformUploadSign carries an empty message.
        subscriber.onNext(new CompressModelResult(fileNames != null && !fileNames.isEmpty(), fileNames, "", result.grayModel));
        subscriber.onComplete();
    }

    private ObservableSource<SignResultModel> signStep(UploadConfig config, CompressModelResult result) throws Exception {
        // Passes the params object held by config itself, not a copy, which is what lets the sign
        // step's file-name update reach the upload step.
        return createSignObservable(result, UploadConfig.getParams(config));
    }

    /**
     * Requests upload signatures for the final file list, using the POST executor when
     * isUseSignV2Post is set and AllUploadExecutorV2 otherwise; both branches report in the same
     * way.
     */
    private void transformUploadSign(CompressModelResult result, UploadParamsV2 params, ObservableEmitter<SignResultModel> subscriber) throws Exception {
        if (!result.success) {
            //压缩后没有可用的文件
            subscriber.onError(new MonitorException(params,
                    MonitorContext.Companion.build((builder) -> {
                        builder.setErrorCode(-4000010);
                        builder.setErrMessage(result.message);
                        builder.setEndPoint(params.getEndPoint());
                        return builder;
                    })));
            subscriber.onComplete();
            return;
        }
        // Writes the compressed names back into the shared params, so uploadToCloud, which reads
        // params from config, uploads the compressed files; the caller's UploadParamsV2 object is
        // changed as well.
        if (!CollectionUtil.isListEmpty(result.fileNames)) {
            params.setFileNames(result.fileNames);
        }
        getUploadLogger().info(String.format("[transformUploadSign] uploadParamsV2:%s", params));
        if (params.isUseSignV2Post()) {
            AllUploadExecutorV2Post headSignV2ParamsPost = new AllUploadExecutorV2Post();
            headSignV2ParamsPost.requestSign(params, new GZFileUploadSignCallback() {
                @Override
                public void onSuccess(UploadSignsV2 uploadSignsV2) {
                    // Sign success is marked by code 0, an empty message and non-null signs.
                    subscriber.onNext(new SignResultModel(0, "", uploadSignsV2, result.grayModel));
                    subscriber.onComplete();
                }

                @Override
                public void onFailure(int errCode, String message) {
                    // A sign failure is emitted as a normal item with null signs rather than as an
                    // error; uploadToCloud then turns it into a MonitorException carrying this
                    // code and message.
                    subscriber.onNext(new SignResultModel(errCode, message, null, result.grayModel));
                    subscriber.onComplete();
                }
            });
        } else {
            AllUploadExecutorV2 headSignV2Params = new AllUploadExecutorV2();
            headSignV2Params.requestSign(params, new GZFileUploadSignCallback() {
                @Override
                public void onSuccess(UploadSignsV2 uploadSignsV2) {
                    subscriber.onNext(new SignResultModel(0, "", uploadSignsV2, result.grayModel));
                    subscriber.onComplete();
                }

                @Override
                public void onFailure(int errCode, String message) {
                    subscriber.onNext(new SignResultModel(errCode, message, null, result.grayModel));
                    subscriber.onComplete();
                }
            });
        }
    }

    private ObservableSource<UploadResultModel> uploadStep(UploadConfig config, SignResultModel signResultModel) throws Exception {
        // The progress callback comes from the builder and is null when setProgressCallback was
        // never called.
        return createCloudUploadObservable(config, signResultModel, UploadConfig.getProgressCallback(config));
    }

    private void uploadToCloud(UploadConfig config, SignResultModel signResultModel, UploadProgressCallback progressCallback, ObservableEmitter<UploadResultModel> subscriber) throws Exception {
        getUploadLogger().info(String.format("[transformUploadCloud] paramsV2:%s, signResultModel:%s", UploadConfig.getParams(config), signResultModel));
        // Null signs come from a failed sign request, so that request's code and message become
        // the monitor context that executeUpload's onError hands to the caller and reports.
        if (null == signResultModel.uploadSigns || signResultModel.grayModel == null) {
            //签名或灰度配置缺失
            subscriber.onError(new MonitorException(UploadConfig.getParams(config),
                    MonitorContext.Companion.build((builder) -> {
                        builder.setErrorCode(signResultModel.code);
                        builder.setErrMessage(signResultModel.message);
                        builder.setEndPoint(UploadConfig.getParams(config).getEndPoint());
                        return builder;
                    })));
            subscriber.onComplete();
            return;
        }
        AllUploadExecutorV2 allUploadToCloud = new AllUploadExecutorV2();
        if (UploadConfig.getParams(config).isNeedVideoProgress()) {
            //视频的上传进度
            UploadConfig.getVideoProgressCallback(config);
        }
        // The executor answers through a callback; each branch emits one result and completes,
        // which lets the outer chain reach the observer.
        allUploadToCloud.uploadFiles(UploadConfig.getParams(config), signResultModel.uploadSigns, signResultModel.grayModel, progressCallback, new GZFileUploadResultCallback() {
            @Override
            public void onFailure(List<GzUploadResultModel> successArray, List<GzUploadResultModel> failureArray, int errCode, String message) {
                // Partial results are kept: both lists are passed through so the caller can tell
                // which files were uploaded and which were not.
                subscriber.onNext(new UploadResultModel(false, successArray, failureArray, errCode, message));
                subscriber.onComplete();
            }

            @Override
            public void onSuccess(List<GzUploadResultModel> responseArray) {
                // On success the response list is stored as the success list, with a null failure
                // list and code 0.
                subscriber.onNext(new UploadResultModel(true, responseArray, null, 0, ""));
                subscriber.onComplete();
            }
        });
    }

    private ObservableSource<GZFileShowHandler> showStep(UploadParamsV2 params, List dbKey, List extraFieldsList, GrayModelResult result) throws Exception {
        // The raw List arguments are forwarded unchanged to createShowObservable.
        return createShowObservable(params, dbKey, extraFieldsList, result);
    }

    /**
     * 获取灰度的配置
     */
    private void requestGrayConfig(String bizCode, String token, int loginType, ObservableEmitter<GrayModelResult> subscriber) throws Exception {
        // Builds a gray request whose callback feeds this emitter; both outcomes are emitted as
        // items, never as errors, leaving the decision to stop to the next step.
        GrayService.GrayConfig.Builder builder = new GrayService.GrayConfig.Builder(bizCode, token, loginType);
        builder.setCallback(new GetGrayCallBack() {
                    @Override
                    public void onSuccess(@Nullable GrayModel grayModel) {
                        // A callback success with a null model still counts as a failure, with an
                        // empty message.
                        subscriber.onNext(new GrayModelResult(grayModel != null, grayModel, ""));
                        subscriber.onComplete();
                    }

                    @Override
                    public void onFail(String message) {
                        subscriber.onNext(new GrayModelResult(false, null, message));
                        subscriber.onComplete();
                    }
                });

        // The request is sent only after the callback is attached, so the emitter is in place
        // before any answer can arrive.
        GrayService.getInstance().requestGray(builder.build());
    }

    private Observable<GrayModelResult> createGrayObservable(String bizCode, String token, int loginType) {
        // Deferred: requestGrayConfig runs only when the Observable is subscribed, which
        // subscribeOn places on the io scheduler.
        return Observable.create(subscriber ->
                requestGrayConfig(bizCode, token, loginType, subscriber));
    }

    private Observable<CompressModelResult> createCompressObservable(GrayModelResult result, UploadConfig config) {
        // As with the other create helpers, an exception thrown by the step method is delivered to
        // the chain's onError by Observable.create.
        return Observable.create(subscriber ->
                compressFiles(result, config, subscriber));
    }

    private Observable<SignResultModel> createSignObservable(CompressModelResult result, UploadParamsV2 params) {
        return Observable.create(subscriber ->
                transformUploadSign(result, params, subscriber));
    }

    private Observable<UploadResultModel> createCloudUploadObservable(UploadConfig config, SignResultModel signResultModel, UploadProgressCallback progressCallback) {
        // Called once per sign result, so each upload attempt builds its own executor inside
        // uploadToCloud.
        return Observable.create(subscriber ->
                uploadToCloud(config, signResultModel, progressCallback, subscriber));
    }

    private Observable<GZFileShowHandler> createShowObservable(UploadParamsV2 params, List dbKey, List extraFieldsList, GrayModelResult resultModel) {
        // A failed gray lookup skips ShowExecutorV2 and emits a handler holding the gray message;
        // otherwise the executor's Observable becomes the rest of the chain.
        if (!resultModel.success) {
            return Observable
                    .create(subscriber -> emitShowHandler(resultModel, subscriber));
        }
        ShowExecutorV2 showExecutorV2 = new ShowExecutorV2();
        return showExecutorV2.fetchShowFiles(params, dbKey, extraFieldsList, resultModel.grayModel);
    }

    private static void emitShowHandler(GrayModelResult resultModel, ObservableEmitter<GZFileShowHandler> subscriber) throws Exception {
        // Emits a single handler built from the gray message and completes, so showFiles's
        // observer receives it through onNext.
        subscriber.onNext(new GZFileShowHandler(resultModel.message));
        subscriber.onComplete();
    }


    /**
     * 默认返回null
     */
    @Nullable
    public UploadMonitorCallback getMonitorCallback() {
        return null;
    }

    /**
     * Sign outcome: code 0 with non-null signs means success, otherwise signs are null and code
     * and message hold the sign error.
     */
    private static final class SignResultModel {
        final int code;
        final String message;
        final UploadSignsV2 uploadSigns;
        final GrayModel grayModel;

        public SignResultModel(int errCode, String message, UploadSignsV2 uploadSignsV2, GrayModel grayModel) {
            this.code = errCode;
            this.message = message;
            this.uploadSigns = uploadSignsV2;
            this.grayModel = grayModel;
        }

        @Override
        public String toString() {
            // Leaves out grayModel, so the uploadToCloud log line shows only code, message and
            // signs.
            return "SignResultModel{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", uploadSignsV2=" + uploadSigns +
                    '}';
        }
    }

    /**
     * Final upload outcome handed to executeUpload's onNext; on success the failure list is null
     * and code is 0.
     */
    private static final class UploadResultModel {
        final boolean success;
        final List<GzUploadResultModel> successArray;
        final List<GzUploadResultModel> failureArray;
        final int code;
        final String message;

        public UploadResultModel(boolean isSuccess, List<GzUploadResultModel> successArray, List<GzUploadResultModel> failureArray, int code, String message) {
            this.success = isSuccess;
            this.successArray = successArray;
            this.failureArray = failureArray;
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "UploadResultModel{" +
                    "isSuccess=" + success +
                    ", successArray=" + successArray +
                    ", failureArray=" + failureArray +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    /**
     * Gray outcome; success is true only when the gray callback delivered a non-null model.
     */
    private static final class GrayModelResult {
        final boolean success;
        final GrayModel grayModel;
        final String message;

        public GrayModelResult(boolean isSuccess, GrayModel grayModel, String message) {
            this.success = isSuccess;
            this.grayModel = grayModel;
            this.message = message;
        }

        @Override
        public String toString() {
            return "GrayModelResult{" +
                    "isSuccess=" + success +
                    ", grayModel=" + grayModel +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    /**
     * File list to sign after compression, with the gray model carried forward; the constructor's
     * map parameter is that file list.
     */
    private static final class CompressModelResult {
        final boolean success;
        final List<String> fileNames;
        final String message;
        final GrayModel grayModel;

        public CompressModelResult(boolean success, List<String> map, String message, GrayModel grayModel) {
            this.success = success;
            this.fileNames = map;
            this.message = message;
            this.grayModel = grayModel;
        }
    }

    /**
     * Gz中上传文件的参数
     */
    public static class UploadConfig {

        /**
         * Values are copied from the Builder once at build time, so calling setProgressCallback on
         * the builder afterwards does not change an already built config.
         */
        private final Context appContext;
        private final UploadParamsV2 uploadParams;
        private final GZFileUploadResultCallback resultCallback;
        private final UploadProgressCallback progressCallback;

        private UploadConfig(@NonNull Builder builder) {
            this.appContext = Builder.getContext(builder);
            this.uploadParams = Builder.getParams(builder);
            this.resultCallback = Builder.getResultCallback(builder);
            this.progressCallback = Builder.getProgressCallback(builder);
            Builder.getVideoProgressCallback(builder);
        }

        static UploadVideoProgressCallback getVideoProgressCallback(UploadConfig config) {
            return null;
        }

        /**
         * The accessors are static and package-private and take the config explicitly, so only
         * code in this package can read a config's contents.
         */
        static Context getContext(UploadConfig config) {
            return config.appContext;
        }

        static GZFileUploadResultCallback getResultCallback(UploadConfig config) {
            return config.resultCallback;
        }

        static UploadProgressCallback getProgressCallback(UploadConfig config) {
            return config.progressCallback;
        }

        static UploadParamsV2 getParams(UploadConfig config) {
            return config.uploadParams;
        }

        //Configure
        public static class Builder {
            /**
             * Context, params and result callback are required at construction; the progress
             * callback is optional and stays null unless set.
             */
            private final Context context;
            private final UploadParamsV2 params;
            private final GZFileUploadResultCallback resultCallback;
            private UploadProgressCallback progressCallback;

            public Builder(@NonNull Context context, @NonNull UploadParamsV2 params
                    , @NonNull GZFileUploadResultCallback resultCallback) {
                this.context = context;
                this.params = params;
                this.resultCallback = resultCallback;
            }

            static Context getContext(Builder builder) {
                return builder.context;
            }

            static GZFileUploadResultCallback getResultCallback(Builder builder) {
                return builder.resultCallback;
            }

            static UploadProgressCallback getProgressCallback(Builder builder) {
                return builder.progressCallback;
            }

            static UploadParamsV2 getParams(Builder builder) {
                return builder.params;
            }

            static UploadVideoProgressCallback getVideoProgressCallback(Builder builder) {
                return null;
            }

            /**
             * Each call makes a new config, but every config from one builder shares the same
             * params object, which the sign step may modify.
             */
            public UploadConfig build() {
                return new UploadConfig(this);
            }

            /**
             * Returns this builder for chaining; it must be called before build, since build
             * copies the value.
             */
            public Builder setProgressCallback(UploadProgressCallback progressCallback) {
                this.progressCallback = progressCallback;
                return this;
            }
        }

    }
}
