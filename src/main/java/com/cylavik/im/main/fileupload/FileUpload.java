/*
 * Uploads one file plus extra form fields as a multipart POST, through a single Retrofit client
 * built when init() first creates the singleton. upLoad enqueues the call and remembers it so
 * cancelUpload can cancel it, then maps the outcome onto UploadCallBack. onSuccess fires only for
 * an HTTP success with a body whose code equals CODE_SUCCESS; every other outcome gets onFail with
 * an error string. The client logs headers, does not retry on connection failure and waits at most
 * 20 seconds to connect.
 */
package com.cylavik.im.main.fileupload;

import android.util.Log;

import com.cylavik.im.main.fileupload.api.IFileUploadApiService;
import com.cylavik.im.main.model.entity.DataResponse;
import okhttp3.logging.HttpLoggingInterceptor;
import com.cylavik.im.model.remote.util.UrlHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileUpload {

    private final static String TAG = "FileUpload";
    /**
     * Only the most recent call from upLoad is kept, so cancelUpload affects just that one;
     * earlier uploads run to completion.
     */
    private Call<DataResponse> mOKHttpCall;
    private static Retrofit mRetrofit;
    private final static String CODE_SUCCESS = "S00000";
    private final static String ERROR_CALL_FAILURE = "error_call_failure";
    private final static String ERROR_RESPONSE_ERROR = "error_response_error";

    /**
     * 初始化
     */
    public static FileUpload init() {
        return FileUploadHolder.getInstance();
    }

    private static class FileUploadHolder {
        /**
         * Created when the holder is first touched, which happens in init(); this runs the
         * constructor and builds mRetrofit.
         */
        private static FileUpload sInstance = new FileUpload();

        static FileUpload getInstance() {
            return sInstance;
        }
    }

    private MultipartBody.Part toMultiPart(File file) {
        // Sends the file under form field "file", with its own name as the filename and a generic
        // octet-stream type whatever the real content.
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * 取消upload
     */
    public void cancelUpload() {
        if (mOKHttpCall == null) {
            return;
        }
        if (mOKHttpCall.isCanceled()) {
            return;
        }
        mOKHttpCall.cancel();
    }

    /**
     * 文件上传
     */
    public void upLoad(HashMap<String, RequestBody> map, File file, final UploadCallBack callBack) {
        // Each upload creates the service proxy again from the shared Retrofit instance; OkHttp
        // reads the file only when it writes the request body.
        Call<DataResponse> call1 = mRetrofit.create(IFileUploadApiService.class).uploadFile(map, toMultiPart(file));
        mOKHttpCall = call1;
        if (call1 == null) {
            return;
        }
        call1.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Three cases report the same ERROR_RESPONSE_ERROR: a non-2xx status, an empty
                // body, or a body code other than CODE_SUCCESS, so the caller cannot tell them
                // apart.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.d(TAG, "body " + response.body().getData());
                        DataResponse body = response.body();
                        if (body.getCode().equals(CODE_SUCCESS)) {
                            callBack.onSuccess(body);
                        } else {
                            //返回结果错误
                            callBack.onFail(ERROR_RESPONSE_ERROR);
                        }
                    } else {
                        callBack.onFail(ERROR_RESPONSE_ERROR);
                    }
                } else {
                    callBack.onFail(ERROR_RESPONSE_ERROR);
                }
            }

            // Network errors, timeouts and a cancelUpload end here; the message is the constant, a
            // space, then the throwable's toString.
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                //接口调用失败
                callBack.onFail(ERROR_CALL_FAILURE + " " + t);
            }
        });

    }

    /**
     * 文件上传 Rx
     */
    public void upLoadRx(HashMap<String, RequestBody> map, File file, final UploadCallBack back) {
        Observable<DataResponse> dataResponseObservable = mRetrofit.create(IFileUploadApiService.class).uploadFileRx(map, toMultiPart(file));
        // Subscribes on the IO scheduler and observes on the main thread; cancelUpload does not
        // reach this request because it only touches mOKHttpCall.
        dataResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataResponse dataResponse) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private FileUpload() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // With retryOnConnectionFailure(false), a dropped connection surfaces as onFailure instead
        // of OkHttp resending the multipart body.
        builder.addInterceptor(logging).retryOnConnectionFailure(false).connectTimeout(20, TimeUnit.SECONDS);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(UrlHelper.getInstance().getEimFileUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public interface UploadCallBack {
        void onSuccess(DataResponse body);

        void onFail(String error);
    }
}
