/*
 * Opens a share sheet described by a JSON model and reports what the user picked through the
 * stored callback. parseParams replaces the default model and trims empty groups. execute shows
 * the sheet and returns an executing response at once, so setCallback must have been called before
 * any listener fires. Some channels also act on the injected web view: copying its URL, reloading
 * it, going back or asking to close it.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.socialize.SocializeService;
import com.torsavex.awesome.socialize.listener.ShareClickListener;
import com.torsavex.awesome.socialize.listener.ShareResponseListener;
import com.torsavex.awesome.socialize.model.SocializeModel;

import javax.inject.Inject;

@AutoRegister
@Target
public class ApiShowActionSheet implements NativeApi {
  @NonNull
  private ResponseCallback responseCallback;
  @Inject
  public WebViewWrapper webView;

  private SocializeModel socializeModel = new SocializeModel();

  @Override
  public String getName() {
    return "showActionSheet";
  }

  @Override
  public boolean parseParams(String param) {
    try {
      // If parsing throws, the previous model is kept, so the null check below only catches
      // parseObject returning null.
      socializeModel = JSON.parseObject(param, SocializeModel.class);
    } catch (Exception e) {
    }
    if (socializeModel == null) {
      return false;
    }
    // The call is accepted only when the first group exists and is not empty; anything else
    // returns false.
    if (socializeModel.groups != null && !socializeModel.groups.isEmpty()
        && !socializeModel.groups.get(0).isEmpty()) {
      // 丢弃首组之后的空分组
      for (int i = socializeModel.groups.size(); i > 1; i--) {
        // Walking from the end keeps the lower indices valid after each removal, and null groups
        // are kept. Example: [A, [], B, []] loses index 3, keeps B, then loses index 1, leaving
        // [A, B].
        if (socializeModel.groups.get(i - 1) != null && socializeModel.groups.get(i - 1).isEmpty()) {
          socializeModel.groups.remove(i - 1);
        }
      }
      return true;
    } else {
      return false;
    }
  }

  private void showShareSheet(Context context) {
    SocializeService.getInstance().share((Activity) context, socializeModel, new ShareClickListener() {
      @Override
      public void onClose() {
        // Status 3 with a null id and type reports that the sheet was closed without a choice.
        Result result = new Result(null, null, 3);
        responseCallback.onResponse(Response.success(result));
      }

    }, new ShareResponseListener() {
      @Override
      public void onResponse(int type, String channel, int errorCode, String error) {
        // Type 5 maps to error -10002 and type 100 to -40006. Any other type is a success carrying
        // errorCode as id and channel as type.
        if (type == 5) {
          Response callback = Response.error(-10002, error);
          responseCallback.onResponse(callback);
        } else if (type == 100) {
          Response failed = Response.error(-40006, error);
          responseCallback.onResponse(failed);
        } else {
          Result result = new Result(errorCode, channel, type);
          responseCallback.onResponse(Response.success(result));
        }

        // Channel actions run after the response has been sent, whatever the type was.
        if (TextUtils.isEmpty(channel)) {
          return;
        }
        switch (channel) {
          case "copy-link":
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, webView.getUrl()));
            Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_LONG).show();
            break;
          case "refresh":
            webView.reload();
            break;
          case "back":
            // The web view is only asked to close when backDelegate reports that going back should
            // close it.
            webView.backDelegate(isCloseWebView -> {
              if (isCloseWebView) {
                webView.getBridge().sendData("close_webview", null);
              }
            });
            break;
          case "close":
            webView.getBridge().sendData("close_webview", null);
            break;
          default:
        }
      }
    });
  }

  @Override
  public boolean isCallbackDeferred() {
    return false;
  }

  @Override
  public void setCallback(ResponseCallback callback) {
    responseCallback = callback;
  }

  @Override
  public Response execute(Context context) {
    showShareSheet(context);
    return Response.executing(1, "executing", null);
  }

  /**
   * Result sent to the page; status holds the listener's type, or 3 when the sheet is closed.
   */
  public static class Result extends Model {
    public Integer id;
    public String type; //channelType
    public Integer status; // 3, 点击

    public Result(Integer id, String type, Integer status) {
      this.id = id;
      this.type = type;
      this.status = status;
    }
  }
}
