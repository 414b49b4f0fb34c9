/*
 * Base callback whose onSuccess, onError, onCancel and onProgress hooks do nothing until a
 * subclass overrides them. A private Handler turns message codes into hook calls: 200 success, 201
 * error with a fixed message, 202 cancel, 203 progress taken from arg1. The Handler reaches the
 * callback through a weak reference, so messages arriving after the callback is collected are
 * dropped.
 */
package com.cylavik.im.main.newVersion.callback;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class HttpCallBack {


    public void onSuccess(){

    }

    public void onError(String msg){

    }

    public void onCancel(){

    }


    public void onProgress(int progress){

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating this
     * callback, so the hooks run on that thread.
     */
    private MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
         private WeakReference<HttpCallBack> httpCallBackWeakReference;

         MyHandler(HttpCallBack httpCallBack){
                   httpCallBackWeakReference= new WeakReference<HttpCallBack>(httpCallBack);
         }

         @Override
          public void handleMessage(@NonNull Message msg) {
                if(httpCallBackWeakReference!=null){
                   HttpCallBack httpCallBack =httpCallBackWeakReference.get();
                   // The callback has been garbage collected; the message is discarded.
                   if(httpCallBack==null) return;
                    switch (msg.what){
                        case 200:
                            httpCallBack.onSuccess();
                            break;
                        case 201:
                            httpCallBack.onError("下载出错");
                            break;
                        case 202:
                            httpCallBack.onCancel();
                            break;
                        case 203:
                           // arg1 is passed on unchanged as the progress value; codes other than
                           // these four are ignored.
                           httpCallBack.onProgress(msg.arg1);
                            break;
                    }
                }
      }
    }

}
