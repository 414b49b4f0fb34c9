/*
 * Provides a test screen for sending six kinds of message through the IWeWorkShareService obtained
 * from Common. A radio group selects the kind: its listener shows one of four form layouts and
 * stores the kind in messageType. The share button hides the keyboard and dispatches on
 * messageType to a send method. That method reads the visible form's EditTexts, may check one
 * required field, and calls the service with a new WeWorkShareCallback. Image, video and file
 * share the media form and its single file-name field. onActivityResult hands request code 257
 * back to the service.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.torsavex.awesome.utils.android.KeyboardUtil;
import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService;
import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService.MessageLink;
import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService.MessageMiniProgram;
import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService.MessageType;
import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService.OnRespCallback.RespCode;
import com.torsavex.beetle.mp.bsl.utils.ToastUtil;
import com.torsavex.galaxy.common.base.Common;

@Route(path = "/beetle_debug/wxWork")
public class WeWorkShareTestActivity extends AppCompatActivity {

    private RadioGroup radioGroup;
    /**
     * These four form containers are bound in onCreate; showFormView keeps exactly one of them
     * visible.
     */
    private LinearLayout formText;
    private LinearLayout formMedia;
    private LinearLayout formLink;
    private LinearLayout formMiniProgram;

    /**
     * Written only by the radio listener, so it holds whichever kind was selected last; the share
     * click reads it.
     */
    private MessageType messageType;

    /**
     * 界面根据选择的类型展示对应的表单
     */
    private void showFormView(LinearLayout layout) {
        // All four forms are hidden before the chosen one is shown. Image, video and file pass the
        // same formMedia, so re-selecting among them simply leaves it visible.
        formText.setVisibility(View.GONE);
        formMedia.setVisibility(View.GONE);
        formLink.setVisibility(View.GONE);
        formMiniProgram.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 分享文本
     */
    private void sendTextMessage() {
        EditText etMessage = findViewById(R.id.et_message);
        String message = etMessage.getText().toString();
        // Empty text shows a prompt toast and returns before the service is fetched, so nothing is
        // sent.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showSuccess("请输入消息内容");
            return;
        }
        IWeWorkShareService service = Common.getService(IWeWorkShareService.class);

        // Each share creates a fresh WeWorkShareCallback, so no response state is shared between
        // sends.
        service.shareText(message, new WeWorkShareCallback());
    }

    /**
     * 分享图片
     */
    private void sendImageMessage() {
        // The file name goes to the service unchecked, even when empty. This activity is passed as
        // the context; the text, link and mini-program shares take no context. The video and file
        // sends below follow the same steps with shareVideo and shareFile.
        EditText etFilename = findViewById(R.id.et_file_name);
        String fileName = etFilename.getText().toString();
        IWeWorkShareService service = Common.getService(IWeWorkShareService.class);
        service.shareImage(this, fileName, new WeWorkShareCallback());
    }

    /**
     * 分享视频
     */
    private void sendVideoMessage() {
        EditText etFilename = findViewById(R.id.et_file_name);
        String fileName = etFilename.getText().toString();
        IWeWorkShareService service = Common.getService(IWeWorkShareService.class);
        service.shareVideo(this, fileName, new WeWorkShareCallback());
    }

    /**
     * 分享文件
     */
    private void sendFileMessage() {
        EditText etFilename = findViewById(R.id.et_file_name);
        String fileName = etFilename.getText().toString();
        IWeWorkShareService service = Common.getService(IWeWorkShareService.class);
        service.shareFile(this, fileName, new WeWorkShareCallback());
    }

    /**
     * 分享链接
     */
    private void sendLinkMessage() {
        EditText etTitle = findViewById(R.id.et_title);
        String title = etTitle.getText().toString();

        EditText etDescription = findViewById(R.id.et_description);
        String description = etDescription.getText().toString();

        EditText etUrl = findViewById(R.id.et_web_url);
        String webUrl = etUrl.getText().toString();

        EditText etThumbnailUrl = findViewById(R.id.et_thumbnail_url);
        String thumbnailUrl = etThumbnailUrl.getText().toString();

        // Only the web address is required; title, description and thumbnail URL may be empty
        // strings.
        if (TextUtils.isEmpty(webUrl)) {
            ToastUtil.showSuccess("请输入要分享网页的地址");
            return;
        }

        // Constructor order is title, description, webUrl, thumbnailUrl, matching the order the
        // fields are read above.
        MessageLink messageLink = new MessageLink(title, description, webUrl, thumbnailUrl);
        IWeWorkShareService service = Common.getService(IWeWorkShareService.class);

        service.shareWeb(messageLink, new WeWorkShareCallback());
    }

    /**
     * 分享小程序
     */
    private void sendMiniProgramMessage() {
        EditText etMiniTitle = findViewById(R.id.et_mini_title);
        String title = etMiniTitle.getText().toString();

        EditText etMiniDescription = findViewById(R.id.et_mini_description);
        String description = etMiniDescription.getText().toString();

        EditText etMiniUsername = findViewById(R.id.et_mini_username);
        String userName = etMiniUsername.getText().toString();

        EditText etMiniPath = findViewById(R.id.et_mini_path);
        String path = etMiniPath.getText().toString();

        EditText etMiniThumbUrl = findViewById(R.id.et_mini_thumb_url);
        String thumbUrl = etMiniThumbUrl.getText().toString();

        // Only the mini-program user name is required; every other field may be empty.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showSuccess("请输入关联小程序用户名");
            return;
        }

        // The argument order differs from the order the fields are read: userName comes first,
        // then description before title. Keep these positions when editing.
        MessageMiniProgram miniProgram = new MessageMiniProgram(userName, description, title, path, thumbUrl);
        IWeWorkShareService service = Common.getService(IWeWorkShareService.class);
        service.shareMiniProgram(miniProgram, new WeWorkShareCallback());
    }

    /**
     * Logs the response code and message at error level under the WWServiceImpl tag, then shows
     * both values in a toast.
     */
    private static void handleTextResponse(RespCode respCode, String message) {
        Log.e("WWServiceImpl", "onResp: " + respCode + ", message:" + message);
        ToastUtil.showSuccess("发送完成 [" + respCode + ", " + message + "]");
    }

    private static void handleImageResponse(RespCode respCode, String message) {
        Log.e("WWServiceImpl", "onResp: " + respCode + ", message:" + message);
        ToastUtil.showSuccess("发送完成 [respCode," + message + "]");
    }

    private static void handleVideoResponse(RespCode respCode, String message) {
        Log.e("WWServiceImpl", "onResp: " + respCode + ", message:" + message);
        ToastUtil.showSuccess("发送完成 [respCode," + message + "]");
    }

    private static void handleFileResponse(RespCode respCode, String message) {
        Log.e("WWServiceImpl", "onResp: " + respCode + ", message:" + message);
        ToastUtil.showSuccess("发送完成 [respCode," + message + "]");
    }

    private static void handleLinkResponse(RespCode respCode, String message) {
        Log.e("WWServiceImpl", "onResp: " + respCode + ", message:" + message);
        ToastUtil.showSuccess("发送完成 [respCode," + message + "]");
    }

    private static void handleMiniProgramResponse(RespCode respCode, String message) {
        Log.e("WWServiceImpl", "onResp: " + respCode + ", message:" + message);
        ToastUtil.showSuccess("发送完成 [respCode," + message + "]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The superclass runs first for every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 257 is forwarded to the share service; other results stop after the
        // superclass call.
        if (requestCode == 257) {
            Common.getService(IWeWorkShareService.class).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_wxwork_share_debug);

        // The views must be bound before the listener is registered and radioText is checked,
        // because showFormView dereferences all four form fields.
        radioGroup = findViewById(R.id.radioGroup);
        formText = findViewById(R.id.formText);
        formMedia = findViewById(R.id.formMedia);
        formLink = findViewById(R.id.formLink);
        formMiniProgram = findViewById(R.id.formMiniProgram);

        // 界面表单的显示和隐藏
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Image, video and file all show formMedia and differ only in the messageType they
            // store.
            if (checkedId == R.id.radioText) {
                showFormView(formText);
                messageType = MessageType.TEXT;
            } else if (checkedId == R.id.radioImage) {
                showFormView(formMedia);
                messageType = MessageType.IMAGE;
            } else if (checkedId == R.id.radioVideo) {
                showFormView(formMedia);
                messageType = MessageType.VIDEO;
            } else if (checkedId == R.id.radioFile) {
                showFormView(formMedia);
                messageType = MessageType.FILE;
            } else if (checkedId == R.id.radioLink) {
                showFormView(formLink);
                messageType = MessageType.LINK;
            } else if (checkedId == R.id.radioMiniProgram) {
                showFormView(formMiniProgram);
                messageType = MessageType.MINI_PROGRAM;
            }
        });

        //　默认显示文本
        radioGroup.check(R.id.radioText);

        // 点击分享按钮
        findViewById(R.id.btn_share).setOnClickListener(view -> {
            if (messageType == null) {
                ToastUtil.showSuccess("请选择消息类型");
            }

            // 隐藏键盘
            KeyboardUtil.hideKeyboard(WeWorkShareTestActivity.this);

            // Each kind maps to exactly one send method; a kind not listed here falls to default
            // and sends nothing.
            switch (messageType) {
                case TEXT:
                    sendTextMessage();
                    break;
                case IMAGE:
                    sendImageMessage();
                    break;
                case VIDEO:
                    sendVideoMessage();
                    break;
                case FILE:
                    sendFileMessage();
                    break;
                case LINK:
                    sendLinkMessage();
                    break;
                case MINI_PROGRAM:
                    sendMiniProgramMessage();
                    break;
                default:
                    break;
            }
        });
    }
}
