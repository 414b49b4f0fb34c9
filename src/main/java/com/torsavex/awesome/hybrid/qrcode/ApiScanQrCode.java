/*
 * Starts a code scan after making sure the needed runtime permissions are granted, then reports
 * the value or an error through responseCallback. When hideAlbumEntry is set only the camera is
 * needed; otherwise storage and camera both are. A status of 1 is treated as granted. Missing
 * permissions are requested with code PERMISSION, and the object registers itself on the bridge as
 * a handler. accept then receives the request code back. If permissions are still missing, a
 * dialog can send the user to app settings, whose return arrives as code STORAGE. The context
 * saved in execute is what accept and the dialog handlers use.
 */
package com.torsavex.awesome.hybrid.qrcode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.PermissionUtils;
import com.torsavex.awesome.hybrid.webview.expend.SimpleDialog;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.qrcode.scanner.ScanQrCodeService;
import com.torsavex.awesome.qrcode.scanner.ScanQrParams;
import com.torsavex.awesome.utils.android.ToastUtil;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

@AutoRegister
@Target
public class ApiScanQrCode implements NativeApi, Consumer {
  /**
   * Request code used for the trip to app settings, not the storage permission itself.
   */
  private final static int STORAGE = 4096;
  /**
   * Request code for the runtime permission prompt.
   */
  private final static int PERMISSION = 10000;
  @NonNull
  private ResponseCallback responseCallback;
  private ScanQrParams params = new ScanQrParams();
  @Inject
  public WebViewWrapper webView;

  /**
   * Saved in execute because accept and the dialog callbacks have no other access to a context.
   */
  private Context context;


  @Override
  public String getName() {
    return "scanCode";
  }

  @Override
  public boolean parseParams(String param) {
    try {
      JSONObject obj = new JSONObject(param);
      // onlyFromCamera hides the album entry, which also narrows the permission checks to the
      // camera alone.
      this.params.hideAlbumEntry = obj.optBoolean("onlyFromCamera");
      // Clearing first keeps a repeated parse from adding types to the previous list.
      if (this.params.scanType != null) {
        this.params.scanType.clear();
      }

      // A missing array defaults to barCode and qrCode, but an empty array leaves the list empty.
      JSONArray array = obj.optJSONArray("scanType");
      if (array != null) {
        for (int i = 0; i < array.length(); i++) {
          this.params.scanType.add(array.getString(i));
        }
      } else {
        this.params.scanType.add("barCode");
        this.params.scanType.add("qrCode");
      }

      this.params.tipText = obj.optString("message");
      String scanMode = obj.optString("scanMode");
      this.params.scanMode = !TextUtils.isEmpty(scanMode) ? scanMode : "single";
    } catch (Exception ignore) {
      // Any JSON error rejects the call.
      return false;
    }

    // A parse error rejects the call. Otherwise the outcome rests only on params.isValid().
    return this.params.isValid();
  }

  @Override
  public void setCallback(ResponseCallback callback) {
    this.responseCallback = callback;
  }

  @Override
  public Response execute(Context context) {
    this.context = context;
    int sdkVersion = Build.VERSION.SDK_INT;
    int storage = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "STORAGE"));
    int camera = PermissionUtils.getPermissionStatus(context, PermissionUtils.getPermissionForType(context, "CAMERA"));
    // Camera-only mode: the scan starts at once when the camera is granted; otherwise only the
    // camera is requested.
    if (this.params.hideAlbumEntry) {
      if (camera == 1) {
        //有权限，去扫码
        startScan(context);

        return Response.executing(1, "executing", null);
      }
      String permission = PermissionUtils.getPermissionForType(context, "CAMERA");
      ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
          PERMISSION);

      // The handler is registered after the prompt so the bridge can hand the request code back to
      // accept.
      webView.getBridge().registerHandler("request_permission_finish", this);
    } else {
      if (storage == 1 && camera == 1) {
        //有权限，去扫码
        startScan(context);
        return Response.executing(1, "executing", null);
      }

      String permission = PermissionUtils.getPermissionForType(context, "STORAGE");
      String videoPermission = PermissionUtils.getPermissionForType(context, "VIDEO");
      String imagesPermission = PermissionUtils.getPermissionForType(context, "IMAGES");
      String cameraPermssion = PermissionUtils.getPermissionForType(context, "CAMERA");

      // On Android 13 and later, video and image permissions are requested instead of the storage
      // one.
      if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{videoPermission,
            imagesPermission, cameraPermssion}, PERMISSION);
      } else {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission, cameraPermssion}, PERMISSION);
      }

      webView.getBridge().registerHandler("request_permission_finish", this);
    }

    return Response.executing(1, "executing", null);
  }

  @Override
  public void accept(Object o) {
    // Anything other than an Integer request code is ignored.
    if (!(o instanceof Integer)) {
      return;
    }

    int requestCode = (int) o;
    if (requestCode == PERMISSION) {
      // The handler is removed first, so one permission result is handled only once.
      webView.getBridge().removeEventListener("request_permission_finish", this);


      int sdkVersion = Build.VERSION.SDK_INT;
      int storage = PermissionUtils.getPermissionStatus(this.context, PermissionUtils.getPermissionForType(this.context, "STORAGE"));
      int camera = PermissionUtils.getPermissionStatus(this.context, PermissionUtils.getPermissionForType(this.context, "CAMERA"));
      if (this.params.hideAlbumEntry) {
        if (camera == 1) {
          //有权限，去扫码
          startScan(this.context);
          return;
        }
      } else {
        if (storage == 1 && camera == 1) {
          //有权限，去扫码
          startScan(this.context);
          return;
        }
      }

      // Each flag becomes true when the system would not show a rationale for that permission;
      // these flags decide whether the settings dialog appears.
      String storagePermission = PermissionUtils.getPermissionForType(this.context, "STORAGE");
      boolean flagFalse = false;
      boolean flag = false;
      if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)
          this.context, storagePermission)) {
        flag = true;
      }

      String cameraPermission = PermissionUtils.getPermissionForType(this.context, "CAMERA");
      if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)
          this.context, cameraPermission)) {
        flagFalse = true;
      }

      // Registered before the dialog so the return from settings reaches accept. Cancelling the
      // dialog, failing to open settings, or not showing the dialog removes it again.
      webView.getBridge().registerHandler("request_settings_finish", this);

      String content;
      boolean show;
      if (this.params.hideAlbumEntry) {
        show = flagFalse;
        content = "扫码，需要【相机】权限，请在设置中开启";
      } else {
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
          content = "扫码，需要【相册】和【相机】权限，请在设置中开启";
        } else {
          content = "扫码，需要【存储】和【相机】权限，请在设置中开启";
        }
        // Example: storage granted, camera denied and its rationale false gives camera != 1 &&
        // flagFalse, so show is true. If the camera rationale is true instead, show is false and
        // -1001 is sent.
        show = (storage != 1 && flag) || (camera != 1 && flagFalse);
      }
      if (!show) {
        webView.getBridge().removeEventListener("request_settings_finish", this);
        sendNoPermission();
        return;
      }
      SimpleDialog.Builder builder = new SimpleDialog.Builder(this.context, false);
      // The right button tries to open settings; the left one reports no permission.
      builder.setTitle("提示")
          .setMessage(content)
          .setRightClickListener(v -> onPermissionRetry(v))
          .setLeftClickListener(v -> onPermissionCancel(v));
      builder.create().show();
    } else if (requestCode == STORAGE) {

      // Back from settings: the status is checked again with the same camera-only or
      // both-permissions rule.
      webView.getBridge().removeEventListener("request_settings_finish", this);

      int storage = PermissionUtils.getPermissionStatus(this.context, PermissionUtils.getPermissionForType(this.context, "STORAGE"));
      int camera = PermissionUtils.getPermissionStatus(this.context,
          PermissionUtils.getPermissionForType(this.context, "CAMERA"));
      if (this.params.hideAlbumEntry) {
        if (camera == 1) {
          startScan(this.context);
        } else {
          sendNoPermission();
        }
        return;
      }

      if (storage != 1 || camera != 1) {
        sendNoPermission();
        return;
      }
      startScan(this.context);
    }
  }

  private void onPermissionCancel(View v) {
    webView.getBridge().removeEventListener("request_settings_finish", this);
    sendNoPermission();
  }

  private void onPermissionRetry(View v) {
    // Settings are opened with code STORAGE so the return is routed to the STORAGE branch of
    // accept.
    boolean isOpenSettings = PermissionUtils.openAppSettings(this.context, STORAGE);
    if (!isOpenSettings) {
      webView.getBridge().removeEventListener("request_settings_finish", this);
      sendNoPermission();
    }
  }

  private void sendNoPermission() {
    responseCallback.onResponse(Response.error(-1001, "execute none permission"));
  }

  private void startScan(Context context) {
    ScanQrCodeService.getInstance().startScan(context, this.params,
        new ScanQrCodeService.ScanQrCodeCallback() {
          @Override
          public void onResult(boolean success, boolean isToast, int errorCode, String string, String string1) {
            if (!success) {
              if (isToast) {
                ToastUtil.makeText(context, string, 3000).show();
              }
              // errorCode -1 is reported as a cancel with -1000; any other failure becomes -20001
              // with the message. When isToast is set, a toast is shown first.
              if (errorCode != -1) {
                responseCallback.onResponse(Response.error(-20001,
                    string));
              } else {
                responseCallback.onResponse(Response.error(-1000,
                    "cancel"));
              }

            } else {
              // The first string is the scanned value and the second the scan type.
              ScanResult result = new ScanResult(string, string1);
              responseCallback.onResponse(Response.success(result));
            }
          }
        });
  }

  /**
   * Payload of a successful scan sent to the page.
   */
  private static class ScanResult extends Model {
    public String value;
    public String scanType;

    public ScanResult(String value, String scanType) {
      this.value = value;
      this.scanType = scanType;
    }
  }
}
