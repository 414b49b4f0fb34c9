package com.cylavik.im.main.newVersion.activity.approval;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altavio.eim.core.net.Callback;
import com.altavio.eim.core.permission.Permissions;
import com.altavio.eim.core.util.Progress;
import com.altavio.eimapp.utils.ArraysUtil;
import com.altavio.eimapp.utils.LoggerUtil;
import com.altavio.eimapp.utils.img.BitMapUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.adapter.ApprovalAttachmentAdapter;
import com.cylavik.im.main.newVersion.adapter.ApprovalDetailPopAbsAdapter;
import com.cylavik.im.main.newVersion.entity.DealResult;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalAttachment;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalDetailAction;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalDetailResult;
import com.cylavik.im.main.newVersion.entity.approval.DealApprovalResult;
import com.cylavik.im.main.newVersion.entity.contact.EmployeeBean;
import com.cylavik.im.main.newVersion.net.query.ApprovalQuery;
import com.cylavik.im.main.newVersion.utils.ActivityJumper;
import com.cylavik.im.main.newVersion.utils.CheckDataUtil;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.CustomWebViewClient;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.newVersion.utils.DialogUtils;
import com.cylavik.im.main.newVersion.utils.ImageUtil;
import com.cylavik.im.main.newVersion.utils.KeyboardUtils;
import com.cylavik.im.main.newVersion.utils.LanguageUtil;
import com.cylavik.im.main.newVersion.utils.NetUtil;
import com.cylavik.im.main.newVersion.utils.StringUtil;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalDetailUtils;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalUtils;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalUtils.DefaultActionCode;
import com.cylavik.im.main.newVersion.view.CustomWebView;
import com.cylavik.im.main.newVersion.view.apprival.ApprovalLinearLayout;
import com.cylavik.im.main.newVersion.view.apprival.MarkWebView;
import com.cylavik.im.main.newVersion.view.apprival.NestedWebView;
import com.cylavik.im.main.newVersion.view.dialog.CustomDialog;
import com.cylavik.im.main.newVersion.view.paintview.PaintView;
import com.cylavik.im.main.newVersion.view.watermark.WaterMarkBg;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.utils.WBH5FaceVerifySDK;
import com.cylavik.im.main.utils.crcode.IPullGroupCallBack;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.main.vpn.VPNHelper;
import com.cylavik.im.main.vpn.VPNManager;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.SimpleObserver;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;

/**
 * Handles clicks for the fixed view ids that setListener registers; the overflow action items use
 * the separate approvalAction listener instead.
 */
public class ApprovalDetailActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "ApprovalDetailActivity";

    public static final String NULL_JSON = "nullJson";

    /**
     * Prefix in a page result that dealResult treats as a save failure: the prefix is removed and
     * the rest is shown in a tip dialog, so "APP_SAVE_FORM_FAIL:Amount missing" shows "Amount
     * missing" and nothing is submitted.
     */
    public static final String APP_SAVE_FORM_FAIL = "APP_SAVE_FORM_FAIL:";

    public static final String INTENT_EXTRA_TITLE = "title";

    /**
     * Permission request code for the native camera; onRequestPermissionsResult takes the photo on
     * grant and clears the pending file chooser on refusal.
     */
    private static final int PERMISSION_CODE_CAMERA = 3;

    /**
     * Permission request code whose grant leads to takeJSPhoto; a refusal under this code does
     * nothing.
     */
    private static final int PERMISSION_CODE_JS_CAMERA =4;

    /**
     * Request code shared by the file picker and the gallery picker; onActivityResult passes
     * data.getData() to uploadFile for either.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 11;

    /**
     * Camera request code used by takeJSPhoto; onActivityResult has no branch of its own for it,
     * so the result only reaches mApprovingWebView.onActivityResult like every other result.
     */
    private static final int REQUEST_CODE_JS_CAMERA = 12;

    /**
     * Camera request code used by takePhoto; onActivityResult reads the "extra_file_path" string
     * from the result and hands it to uploadFile as a file Uri.
     */
    private static final int REQUEST_CODE_CAMERA = 13;

    /**
     * Matches the type argument of getBitmapFromWebView, where any value other than 1 captures the
     * approving form view.
     */
    private static final int WEB_VIEW_CONTENT = 0;

    /**
     * Matches type 1 in getBitmapFromWebView, which captures the inner web view of
     * mHistoryWebView.
     */
    private static final int WEB_VIEW_HISTORY = 1;

    private View layContent;
    private View layScreen;
    private TextView tvTitle;
    /**
     * Drawing overlay that receives the captured page bitmap in showPicture; tv_save writes its
     * bitmap to a file.
     */
    private PaintView paintView;
    private ImageView iconPen;
    private ImageView iconMove;
    /**
     * The opinion dialog currently in use; showDealDialog builds a new one on each call,
     * dealChanged repositions it on rotation, and submit responses and jsHandler case 2 dismiss
     * it.
     */
    private Dialog commentsDialog;
    private ImageView ivMore;
    //初始化 view
    private NestedWebView mApprovingWebView;
    /**
     * Container of the left and right action buttons; initBottomActions hides it when the item has
     * no actions, which also changes the height computed by the layout listener.
     */
    private View bottomActionLayout;
    private Button leftBtn;
    private Button rightBtn;
    private View statusBar;
    private Button btnAttachmentOpen;//审批附件按钮
    private List<ApprovalAttachment> attachments;// 审批附件列表
    private View backLayout;//左上角的back图标
    private Button screenCaptureBtn;
    /**
     * Attachment count from the detail result; it decides whether the attachment button is shown
     * and is written into the popup header only when the popup is first created.
     */
    private int attachmentSize;
    /**
     * Discussion group id from the detail result or from getApprovalDiscussInfo; empty means no
     * group is known yet, which changes both discussionClick and the tab label in updateHistory.
     */
    private String approvalGroupId;
    private ImageView historyArrow;
    private TextView loadHistoryTip;
    private View handView;
    private ImageView historyIcon;
    private TextView historyTextView;
    private View historySlider;
    private ImageView discussIcon;
    private TextView discussTextView;
    private View discussSlider;
    /**
     * Built once by createPopup and reused; showPopup toggles it.
     */
    private PopupWindow attachmentPopWindow;//pop窗口
    private View mWaterView;
    /**
     * Second web container used for the approval history and the discussion history pages; its
     * inner web view is what getBitmapFromWebView captures when the panel is open.
     */
    private CustomWebView mHistoryWebView;
    /**
     * Last web view height set by the layout listener in setListener; an unchanged value makes the
     * listener return early, which stops the requestLayout calls from feeding back into new layout
     * passes.
     */
    private int height;
    /**
     * Set before a submit request is sent and cleared only when the request fails; while true,
     * dealResult ignores further page results, so a double tap cannot submit twice.
     */
    private boolean isSubmitting;
    /**
     * Pending multi-file callback from onShowFileChooser; it must be answered with onReceiveValue,
     * by uploadFile with the chosen Uri or by clearFileChooser with null, before the page can open
     * another chooser.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Pending single-file callback from the openFileChooser overloads; clearFileChooser answers it
     * with null.
     */
    private ValueCallback<Uri> mUploadMessage;
    //外面传进来
    private String title;
    /**
     * Node status as text; initData turns an empty value or "1" into "0", initWithParam sets "2",
     * "0" or "3", and ApprovalUtils.isNodeStatusTwo picks the button layout, the submit query and
     * the history URL.
     */
    private String status;
    /**
     * Copied from the intent onto every fetched attachment in getAttachments.
     */
    private int securityLevel;
    /**
     * Task id of the item; it keys the detail, submit, attachment and history queries, the cached
     * HTML deleted in onDestroy, and the nodeId extra of the activity result.
     */
    private String nodeId;
    private ApprovalAttachmentAdapter attachmentAdapter;
    /**
     * Approver picked in AddApproverActivity and read back in onActivityResult; actionBtnClick
     * resets it to null, and dealResultSubmit sends its employee id only for the AddApprove
     * action.
     */
    private EmployeeBean approver;
    /**
     * The action being processed; it is set before every script call, read by the result and
     * submit steps and by updateList, and case 8 of jsHandler runs it again.
     */
    private ApprovalDetailAction dealAction;
    /**
     * Last AddApprove action seen by createViews; onActivityResult reopens the opinion or confirm
     * dialog for it once an approver comes back.
     */
    private ApprovalDetailAction addApproverAction;
    /**
     * Draft opinion kept when the dialog is cancelled, so reopening shows the same text; submit
     * responses reset it to null.
     */
    private String opinion;

    private boolean isHorizontal;
    /**
     * Detail of the item from loadData; null until the first successful load, and dealResultSubmit
     * for status two stops when it is still null.
     */
    private ApprovalDetailResult detailResult;
    /**
     * Created with the activity, so its delayed runnables (finish after submit, popup alpha reset)
     * run on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Every action returned by the detail query, in server order; createViews maps them onto the
     * buttons and disableBtn and setAllBtnEnable change their isEnable flags.
     */
    private List<ApprovalDetailAction> allActions = new ArrayList<>();
    /**
     * Actions from index 2 onward that createViews shows in the flex overflow area behind ivMore.
     */
    private List<ApprovalDetailAction> popActions = new ArrayList<>();
    private ApprovalLinearLayout scrollView;
    /**
     * Set at the start of loadHistory so showApproveHistory and the bottom-to-up tip do not load
     * or offer the history again.
     */
    private boolean isHistoryLoaded = false;
    /**
     * Bottom offset of the attachment popup: 90dp when the action bar is shown and 60dp when it is
     * hidden, so the popup sits above whatever is at the bottom.
     */
    private int popBottomMargin = 0;
    /**
     * hasApproveHistory needs this to be false; showH5History clears it, while initData and
     * initWithParam set it back to true.
     */
    private boolean showChatView = true;
    private FlexboxLayout layAction;
    /**
     * Holds 50 until setLayout converts it to pixels; the layout listener subtracts it when
     * computing the web view height.
     */
    private int dp50 = 50;
    /**
     * 审批讨论，是否启动审批讨论
     */
    private boolean enableApprovalDiscuss;
    /**
     * True while the history panel shows the discussion page; onHandleChange flips it to decide
     * whether to load the history or the discussion URL.
     */
    private boolean isSelectDiscuss;

    private String flowId;
    private String flowCode;
    private String discussHistoryUrl;
    /**
     * True unless the detail's flow status is exactly "Approving"; for an open approval the
     * discussion tab opens the group chat, for a finished one it loads the discussion record into
     * the history view.
     */
    private boolean approvalFinish;
    /**
     * Click handler given to ApprovalDetailPopAbsAdapter for the overflow items; each item view
     * carries its ApprovalDetailAction as the tag.
     */
    private View.OnClickListener approvalAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ApprovalDetailAction detailAction = (ApprovalDetailAction) v.getTag();
            // Disabled actions ignore taps; unlike the two main buttons, no progress indicator is
            // shown before the page check.
            if (detailAction.isEnable) {
                if (CommonUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                    dealAction = detailAction;
                    feasibilityAnalysis(detailAction);
                } else {
                    actionBtnClick(detailAction);
                }
            }
        }

    };

    /**
     * 是否启动延时审批
     */
    private boolean enableDelayApprove;
    /**
     * When the detail enables it, showStartAlert shows startAlertContent once after each
     * successful load.
     */
    private boolean enableStartAlert;
    private String startAlertContent;

    /**
     * The opinion actually sent with a submit: the confirmed dialog text, or null when the plain
     * confirm dialog was used.
     */
    private String opinionStr;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void feasibilityAnalysis(ApprovalDetailAction detailAction) {
        if (StringUtil.isEmpty(detailAction.getActionCode())) {
            actionBtnClick(detailAction);
        } else {
            mApprovingWebView.evaluateJavascript("javascript:controlBtn(" + JSONObject.quote(detailAction.getActionCode()) + ")",
                    new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String s) {
                            if (StringUtil.isEmpty(s)) {
                                actionBtnClick(detailAction);
                            } else {
                                // Closes the progress indicator that the button click opened,
                                // since actionBtnClick, which would close it, is not reached on
                                // this path.
                                delayedDismiss();
                                DialogUtils.showTip(ApprovalDetailActivity.this, s);
                            }
                        }
                    });
        }
    }

    public void closeProgressDialog() {
        Progress.dismissProgress();
    }

    /**
     * Routes an action after the page has allowed it: approval actions and actions with validate
     * flag 1 first ask the page to validate, and the answer comes back as jsHandler message 1;
     * other actions open the opinion dialog when opinions are enabled, or a plain confirm dialog
     * otherwise. The picked approver is cleared first so an earlier AddApprove choice cannot leak
     * into this action.
     */
    private void actionBtnClick(ApprovalDetailAction action) {
        approver = null;
        dealAction = action;
        if (ApprovalDetailUtils.isApprovalAction(action.getActionCode()) || 1 == action.getValidateFlag()) {
            appJsValidate();
        } else {
            if (action.isOpinionEnable()) {
                showDealDialog(action);
            } else {
                showDealTipDialog(action);
            }
        }
        // Every route ends here so the progress indicator opened by a button tap closes 150 ms
        // later.
        delayedDismiss();
    }

    /**
     * Hands the detail's return JSON to the page's appInit as one quoted string argument;
     * String.valueOf makes a null value the text "null". The onPageFinished listener calls this
     * after every page load, so the data is pushed again after in-page navigation.
     */
    private void appJsInit() {
        if (detailResult != null) {
            String v = "appInit(" + JSONObject.quote(String.valueOf(detailResult.getReturnJson())) + ")";
            mApprovingWebView.loadUrl("javascript:" + v);
        }
    }

    /**
     * Asks the page for the form data to submit by calling appResult, with
     * {"operateType":"<code>"} when an action is set, e.g. appResult({"operateType":"Approve"}),
     * and with no argument otherwise. The page's answer arrives through setResultCallback as
     * jsHandler message 2, which closes the progress shown here.
     */
    private void appJsResult() {
        JSONObject object = null;
        if (dealAction != null) {
            object = new JSONObject();
            try {
                object.put("operateType", dealAction.getActionCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String v = "appResult()";
        if (object != null && !CommonUtils.getInstance().isEmptyString(object.toString())) {
            v = "appResult(" + object.toString() + ")";
        }
        v = "javascript:" + v;
        Progress.showProgress(this);
        mApprovingWebView.loadUrl(v);
    }

    /**
     * Same call shape as appJsResult but for appValidate and without a progress indicator; the
     * answer arrives through setValidateCallback as jsHandler message 1.
     */
    private void appJsValidate() {
        JSONObject object = null;
        if (dealAction != null) {
            object = new JSONObject();
            try {
                object.put("operateType", dealAction.getActionCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String js;
        if (object != null && !CommonUtils.getInstance().isEmptyString(object.toString())) {
            js = "appValidate(" + object.toString() + ")";
        } else {
            js = "appValidate()";
        }
        js = "javascript:" + js;
        mApprovingWebView.loadUrl(js);
    }

    /**
     * Switches one action button between the countdown look and its normal look; a button with no
     * action tag, e.g. one createViews never filled, is left alone. In the countdown look the
     * button is disabled and grey, and only the Approve label gets the seconds suffix, e.g.
     * "Agree(3s)"; the normal look takes its enabled state from the action and its colours from
     * updateBtnColor.
     */
    private void changeDelayApprovalBtn(Button button, boolean isDelay) {
        ApprovalDetailAction action = (ApprovalDetailAction) button.getTag();
        if (action == null) {
            return;
        }
        String label = action.getActionLabel();
        boolean isApprove = action.getActionCode().equals(DefaultActionCode.Approve.toString());
        if (isDelay) {
            button.setEnabled(false);
            if (isApprove) {
                button.setText(label + "(" + delayApproveTime + "s)");
            }
            GradientDrawable drawable;
            if (button.getBackground() instanceof GradientDrawable) {
                drawable = (GradientDrawable) button.getBackground();
            } else {
                drawable = new GradientDrawable();
            }
            int color = Color.parseColor("#D8D8D8");
            drawable.setColor(color);
            drawable.setStroke(1, color);
            drawable.setCornerRadius(DensityUtil.dpToPx(18));
            button.setBackground(drawable);
        } else {
            button.setEnabled(action.isEnable);
            if (isApprove) {
                button.setText(label);
            }
            updateBtnColor(button, action);
        }
    }

    private void chooseFile() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooser = Intent.createChooser(i, "文件选择");
        // onActivityResult routes REQUEST_CODE_CHOOSE_FILE to uploadFile.
        startActivityForResult(chooser, REQUEST_CODE_CHOOSE_FILE);
    }

    /**
     * 拍照
     */
    private void chooseFromCamera() {
        // When requestPermissionsIfNeeded returns true the photo is taken at once; otherwise
        // onRequestPermissionsResult takes it on a grant or clears the pending chooser on a
        // refusal.
        if (Permissions.requestPermissionsIfNeeded(this, Permissions.cameraPermissions, PERMISSION_CODE_CAMERA)) {
            takePhoto();
        }
    }

    /**
     * 从相册中选择
     */
    private void chooseFromPhone() {
        // Gallery pick limited to images from external media storage.
        Intent getAllPictures = new Intent(Intent.ACTION_PICK, null);
        getAllPictures.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Gallery picks also use REQUEST_CODE_CHOOSE_FILE, so they reach the page through the same
        // file upload path.
        startActivityForResult(getAllPictures, REQUEST_CODE_CHOOSE_FILE);
    }

    /**
     * H5的上传文件选择
     */
    private void clearFileChooser() {
        // Answers both pending web file callbacks with null and drops them, which the page sees as
        // a cancelled choice. It runs after every onActivityResult, after uploadFile has already
        // consumed a chosen file, and on dialog cancel and camera refusal.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(null);
            mUploadMessages = null;
        }
    }

    /**
     * Builds the attachment popup once: full screen width, 220dp high, focusable so taps outside
     * and the back key close it, with a transparent background drawable. The header count is
     * formatted from attachmentSize at this moment, and the list uses attachmentAdapter.
     */
    private void createPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_attachment_list_pop_layout, null);
        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.dpToPx(220);
        attachmentPopWindow = new PopupWindow(view, width, height);

        attachmentPopWindow.setFocusable(true); // 使其聚集
        attachmentPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        //动画
        attachmentPopWindow.setAnimationStyle(R.style.AttachmentPopFromBottom);

        ImageButton imgClose = (ImageButton) view.findViewById(R.id.imgbtn_attachment_pop_close);
        TextView textView = (TextView) view.findViewById(R.id.id_attachment_count);
        textView.setText(String.format(getString(R.string.totalAttachment), attachmentSize));
        ListView lvAttach = (ListView) view.findViewById(R.id.lv_approval_attachment);

        lvAttach.setAdapter(attachmentAdapter);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                attachmentPopWindow.dismiss();
            }
        });

        // The window was dimmed to 0.7 by showPopup; the alpha is restored 200 ms after the popup
        // closes, letting its exit animation play first.
        attachmentPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setBackgroundAlpha(1.0f);
                    }
                }, 200);
            }
        });

    }

    /**
     * Rebuilds the action area from allActions. Index 0 goes to the left button, or to the right
     * button when the status is two or it is the only action; index 1 goes to the right button;
     * from index 2 on, actions go to the overflow area behind ivMore, except for status two, where
     * ivMore is hidden. For example, four actions with status "0" give left=A0, right=A1 and
     * overflow A2, A3. Labels longer than 5 characters get 10sp text.
     */
    private void createViews() {
        // Clearing first lets disableBtn and setAllBtnEnable call this again to redraw the new
        // enabled states without duplicating views.
        layAction.removeAllViews();
        popActions.clear();
        for (int i = 0; i < allActions.size(); i++) {
            ApprovalDetailAction action = allActions.get(i);
            // The AddApprove action is remembered wherever it appears, including the overflow, so
            // onActivityResult can reopen its dialog.
            if (action.getActionCode().equals(DefaultActionCode.AddApprove.toString())) {
                addApproverAction = action;
            }
            if (i == 0) {
                if (ApprovalUtils.isNodeStatusTwo(status) || allActions.size() == 1) {
                    leftBtn.setVisibility(View.GONE);
                    bottomActionLayout.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText(action.getActionLabel());
                    if (!TextUtils.isEmpty(action.getActionLabel()) && action.getActionLabel().length() > 5) {
                        rightBtn.setTextSize(10.0f);
                    }
                    rightBtn.setTag(action);
                    rightBtn.setEnabled(action.isEnable);
                    updateBtnColor(rightBtn, action);
                } else {
                    bottomActionLayout.setVisibility(View.VISIBLE);
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText(action.getActionLabel());
                    if (!TextUtils.isEmpty(action.getActionLabel()) && action.getActionLabel().length() > 5) {
                        leftBtn.setTextSize(10.0f);
                    }
                    leftBtn.setTag(action);
                    leftBtn.setEnabled(action.isEnable);
                    updateBtnColor(leftBtn, action);
                }
            } else if (i == 1) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(action.getActionLabel());
                if (!TextUtils.isEmpty(action.getActionLabel()) && action.getActionLabel().length() > 5) {
                    rightBtn.setTextSize(10.0f);
                }
                rightBtn.setTag(action);
                rightBtn.setEnabled(action.isEnable);
                updateBtnColor(rightBtn, action);
            } else {
                if (ApprovalUtils.isNodeStatusTwo(status)) {
                    ivMore.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                    popActions.add(action);
                }
            }
        }
        // Each overflow item takes a flex basis of a third of the row, so the flex layout places
        // three per row.
        if (popActions.size() > 0) {
            ApprovalDetailPopAbsAdapter adapter = new ApprovalDetailPopAbsAdapter(this, popActions, approvalAction);
            for(int i=0;i<popActions.size();i++){
                View view = adapter.getView(i, null, null);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFlexBasisPercent(0.3333f);
                layAction.addView(view, params);
            }
        }
    }

    /**
     * Moves a visible opinion dialog after rotation: it is dismissed, anchored to the top with a y
     * offset of 0 in landscape or 95dp in portrait, and shown again so the new window attributes
     * take effect. ADJUST_NOTHING keeps the keyboard from pushing it further.
     */
    private void dealChanged(boolean isHorizontal) {
        if (commentsDialog != null && commentsDialog.isShowing()) {
            commentsDialog.dismiss();
            android.view.WindowManager.LayoutParams params = commentsDialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.y = isHorizontal ? 0 : DensityUtil.dpToPx(95);
            commentsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            commentsDialog.getWindow().setAttributes(params);
            commentsDialog.show();
        }
    }

    /**
     * H5的上传文件选择
     *
     * @param acceptTypes
     */
    private void dealFileChooser(String[] acceptTypes) {
        boolean isImg = acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0]) && acceptTypes[0].contains("image");
        showChooseDialog(isImg);
    }

    /**
     * Interprets the page's submit answer; it does nothing while a submit is in flight or when no
     * action is set. Empty text is submitted as is. Valid JSON is read as a DealResult: code
     * "S00000" submits its data field, any other code shows its message, e.g.
     * {"code":"E1","message":"Bad"} shows "Bad". Text containing APP_SAVE_FORM_FAIL shows the rest
     * of the text as a tip, and any other text, such as NULL_JSON, is submitted unchanged.
     */
    private void dealResult(String s){
        if (!isSubmitting && dealAction != null) {
            if (CommonUtils.getInstance().isEmptyString(s)) {
                dealResultSubmit(s);
            } else if (CommonUtils.getInstance().isJsonValid(s)) {
                DealResult result = GsonUtil.toBean(s, DealResult.class);
                if (result != null) {
                    String code = result.getCode();
                    String message = result.getMessage();
                    String data = result.getData();
                    if ("S00000".equals(code)) {
                        dealResultSubmit(data);
                    } else {
                        dealResultTip(message);
                    }
                }
            } else if (s.contains(APP_SAVE_FORM_FAIL)) {
                dealResultTip(s.replaceAll(APP_SAVE_FORM_FAIL, ""));
            } else {
                dealResultSubmit(s);
            }
            if(!TextUtils.isEmpty(s) && s.contains(APP_SAVE_FORM_FAIL)){

            }
        }
    }

    /**
     * Sends the decision with opinionStr and the page's form JSON. isSubmitting is set first so a
     * page result arriving during the request is ignored. Status two uses dealMyResult with the
     * detail's task id, and any other status uses dealResult.
     */
    private void dealResultSubmit(String originJson) {
        isSubmitting = true;
        String approverId = null;
        // Only AddApprove sends an approver id, and only when one was picked; every other action
        // sends null.
        if (dealAction.getActionCode().equals(DefaultActionCode.AddApprove.toString()) && approver != null) {
            approverId = approver.getEmplId();
        }

        if (ApprovalUtils.isNodeStatusTwo(status)) {
            if (detailResult == null) {
                Log.d("ApprovalDetailActivity", "dealResultSubmit isMyProcess detailResult null ---> ");
                return;
            }
            ApprovalQuery.dealMyResult(this, nodeId, dealAction.getActionCode(), opinionStr, originJson, approverId,
                    detailResult.getTaskId(), new Callback<DealApprovalResult>() {

                        // Server code "1" means success. A failed Delay action shows its info in a
                        // dialog whose dismissal finishes the activity; otherwise the info is
                        // toasted and the activity sets its result and closes after 3000 ms on
                        // success or 1000 ms on failure, giving time to read the toast.
                        @Override
                        public void onSuccess(int i, String s, DealApprovalResult dealApprovalResult) {
                            opinion = null;
                            dismissDialog(commentsDialog);
                            boolean result = "1".equals(dealApprovalResult.getCode());
                            if (!result && dealAction.getActionCode().equals(DefaultActionCode.Delay.toString())) {
                                showDelayConfirmDialog(dealApprovalResult.getInfo());
                            } else {
                                int time = result ? 3000 : 1000;
                                ToastUtils.showToastWithLongFlag(dealApprovalResult.getInfo(), result);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateList();
                                        finish();
                                    }
                                }, time);
                            }
                        }

                        // A failed request clears the draft and isSubmitting so the user can try
                        // the action again.
                        @Override
                        public void onFailure(int i, String s, String s1, @Nullable Object o) {
                            opinion = null;
                            isSubmitting = false;
                        }
                    });
        } else {
            // Same response handling as the status-two branch, without a task id.
            ApprovalQuery.dealResult(this, nodeId, dealAction.getActionCode(), opinionStr
                    , originJson, approverId, new Callback<DealApprovalResult>() {
                        @Override
                        public void onSuccess(int i, String s, DealApprovalResult dealApprovalResult) {
                            opinion = null;
                            dismissDialog(commentsDialog);
                            boolean result = "1".equals(dealApprovalResult.getCode());
                            if (!result && dealAction.getActionCode().equals(DefaultActionCode.Delay.toString())) {
                                showDelayConfirmDialog(dealApprovalResult.getInfo());
                            } else {
                                int time = result ? 3000 : 1000;
                                ToastUtils.showToastWithLongFlag(dealApprovalResult.getInfo(), result);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateList();
                                        finish();
                                    }
                                }, time);
                            }
                        }

                        @Override
                        public void onFailure(int i, String s, String s1, @Nullable Object o) {
                            opinion = null;
                            isSubmitting = false;
                        }
                    });
        }
    }

    /**
     * Shows the message in a tip dialog with a single OK button; its handler dismisses only while
     * the activity is still alive.
     */
    private void dealResultTip(String message){
        DialogUtils.showDialogIfAlive(
                ApprovalDetailActivity.this,
                message,
                getString(R.string.tip),
                getString(R.string.ok),
                "",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!ApprovalDetailActivity.this.isFinishing() && !isDestroyed()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Seconds left on the delayed-approval countdown; set from the detail's delay time and
     * decremented once a second by delayApprovalAction.
     */
    private int delayApproveTime;
    /**
     * Bound to the main looper because the countdown ticks change button state.
     */
    private Handler delayApprovalHandler = new Handler(Looper.getMainLooper());

    /**
     * Countdown for delayed approval, ticking once a second. While the counter is 0 or more, the
     * two buttons and the "more" icon stay disabled. For example, a delay of 3 shows 3s, 2s, 1s
     * and 0s, and the controls come back on the fifth call, when the counter reaches -1, about 4 s
     * after load; a button whose action is disabled stays disabled.
     */
    private void delayApprovalAction() {
        if (delayApproveTime < 0) {
            ivMore.setEnabled(true);
            changeDelayApprovalBtn(leftBtn, false);
            changeDelayApprovalBtn(rightBtn, false);
        } else {
            ivMore.setEnabled(false);
            changeDelayApprovalBtn(leftBtn, true);
            changeDelayApprovalBtn(rightBtn, true);
            delayApprovalHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    delayApproveTime--;
                    delayApprovalAction();
                }
            }, 1000);
        }
    }

    /**
     * Closes the progress indicator 150 ms later through jsHandler, on the main thread.
     */
    private void delayedDismiss() {
        jsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Progress.dismissProgress();
            }
        }, 150);
    }

    /**
     * Disables the first action whose code matches and redraws the buttons; a code that matches no
     * action changes nothing. jsHandler message 5 is the only caller.
     */
    private void disableBtn(String actionCode) {
        for (ApprovalDetailAction action : allActions) {
            if (actionCode.equals(action.getActionCode())) {
                action.isEnable = false;
                createViews();
                break;
            }
        }
    }

    /**
     * Opens the approval's discussion group chat. With no known group id, getApprovalDiscussInfo
     * returns one in its data field and the chat opens. With a known id, the local member set of
     * the group is checked for an entry with this group id and the current user's uin; a member
     * goes straight to the chat, anyone else calls getApprovalDiscussInfo first. The loading
     * dialog is closed in goToChatActivity or on failure, which also toasts the info.
     */
    private void discussionClick() {
        if (TextUtils.isEmpty(approvalGroupId)) {
            discussDialog = GGDialog.showLoadingTextDialog(ApprovalDetailActivity.this, "正在发起讨论...", true);
            ApprovalQuery.getApprovalDiscussInfo(ApprovalDetailActivity.this, nodeId, flowId, new Callback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject data) {
                    approvalGroupId = data.getString("data");
                    if (!TextUtils.isEmpty(approvalGroupId)) {
                        goToChatActivity(approvalGroupId, ApprovalDetailActivity.this);
                    }
                }

                @Override
                public void onFailure(int code, String msg, String info, @Nullable Object object) {
                    discussDialog.dismiss();
                    ToastUtils.showShortToast(info);
                }
            });
        } else {
            //判断是否在群组中
            boolean isInGroup = false;
            GroupEntity groupEntity = DataManager.getInstance().getGroup(TypeConvert.parseLong(approvalGroupId));
            if (groupEntity != null) {
                Set<GroupAndMemberTable> groupMemberSet = GroupMemberUtils.getInstance().getGroupMemberSet(groupEntity);
                if (groupMemberSet != null && groupMemberSet.size() > 0) {
                    GroupAndMemberTable t = new GroupAndMemberTable();
                    t.setGroupId(TypeConvert.parseLong(approvalGroupId));
                    t.setMemberId(AccountCacheInfo.getUin());
                    if (groupMemberSet.contains(t)) {
                        isInGroup = true;
                    }
                }
            }
            if (isInGroup) {
                goToChatActivity(approvalGroupId, this);
            } else {
                discussDialog = GGDialog.showLoadingTextDialog(ApprovalDetailActivity.this, "正在加入讨论...", true);
                ApprovalQuery.getApprovalDiscussInfo(ApprovalDetailActivity.this, nodeId, flowId, new Callback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject data) {
                        approvalGroupId = data.getString("data");
                        if (!TextUtils.isEmpty(approvalGroupId)) {
                            goToChatActivity(approvalGroupId, ApprovalDetailActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String info, @Nullable Object object) {
                        discussDialog.dismiss();
                        ToastUtils.showShortToast(info);
                    }
                });
            }

        }
    }

    private AlertDialog discussDialog;

    /**
     * Null-safe dismiss that only acts on a dialog that is showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Fetches the attachment list on the first tap of the attachment button; results are appended
     * to the shared attachments list, stamped with the item's security level and shown in the
     * popup. An empty result or a failure shows nothing, so the next tap fetches again.
     */
    private void getAttachments() {
        ApprovalQuery.getAttachments(this, nodeId, status, new Callback<List<ApprovalAttachment>>() {

            @Override
            public void onSuccess(int code, String msg, List<ApprovalAttachment> object) {
                if (!ArraysUtil.isNullOrEmpty(object)) {
                    attachments.addAll(object);
                    for(ApprovalAttachment attachment : attachments){
                        attachment.setSecurityLevel(securityLevel);
                    }
                    showPopup();//显示pop窗口
                }
            }

            @Override
            public void onFailure(int code, String msg, String error, @Nullable Object data) {

            }
        });
    }

    /**
     * 跳转到群组聊天页
     *
     * @param groupId
     */
    private void goToChatActivity(String groupId, Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        ConversationEntity entity = DataManager.getInstance().getConversation(TypeConvert.parseLong(groupId));
        if (entity != null) {
            if (discussDialog != null) {
                discussDialog.dismiss();
            }
            Intent intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("conversation_id", entity.getConvId());
            intent.putExtra("conversation_name", entity.getConvName());
            intent.putExtra("conversatino_type", entity.getConvType());
            intent.putExtra("simpleFinish", "simpleFinish");
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
        } else {
            GroupManager.getInstance().pullGroupWithCallback(TypeConvert.parseLong(groupId), new IPullGroupCallBack() {
                @Override
                public void onSuccess() {
                    if (discussDialog != null) {
                        discussDialog.dismiss();
                    }
                    final ConversationEntity entity = DataManager.getInstance().getConversation(TypeConvert.parseLong(groupId));
                    if (entity != null) {
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        intent.putExtra("conversation_id", entity.getConvId());
                        intent.putExtra("conversation_name", entity.getConvName());
                        intent.putExtra("conversatino_type", entity.getConvType());
                        intent.putExtra("simpleFinish", "simpleFinish");
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                    }
                }
            });
        }
    }

    /**
     * True only after showH5History has cleared showChatView and when the detail enables history.
     */
    private boolean hasApproveHistory() {
        return !showChatView && detailResult != null && detailResult.isEnableHistory();
    }

    private void initApprovalView() {
        scrollView = (ApprovalLinearLayout) findViewById(R.id.approval_scroll_view);
        layContent = findViewById(R.id.lay_content);
        handView = findViewById(R.id.handle_view);
        historyIcon = (ImageView) findViewById(R.id.approval_history_icon);
        historyTextView = (TextView) findViewById(R.id.approval_history_text);
        historySlider = findViewById(R.id.approval_history_slider);
        discussIcon = (ImageView) findViewById(R.id.approval_discuss_icon);
        discussTextView = (TextView) findViewById(R.id.approval_discuss_text);
        discussSlider = findViewById(R.id.approval_discuss_slider);
    }

    /**
     * Shows the action bar only when the detail enables actions and at least one action came back;
     * the popup offset follows, 90dp with the bar and 60dp without it.
     */
    private void initBottomActions() {
        if (detailResult.isEnableAction() && allActions.size() > 0) {
            popBottomMargin = DensityUtil.dpToPx(90);
            createViews();
        } else {
            bottomActionLayout.setVisibility(View.GONE);
            popBottomMargin = DensityUtil.dpToPx(60);
        }
    }

    /**
     * Registered in initH5BroadCast and unregistered in onDestroy.
     */
    private ApprovalH5Receiver mApprovalReceiver;

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app with the action
     * "action_deal_approval_h5" reach the receiver.
     */
    private void initH5BroadCast() {
        mApprovalReceiver = new ApprovalH5Receiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mApprovalReceiver
                , new IntentFilter("action_deal_approval_h5"));
    }

    /**
     * Draws a watermark with the current user's name behind the content.
     */
    private void initWaterMarkView() {
        mWaterView.setBackground(new WaterMarkBg(ApprovalDetailActivity.this,
                AccountCacheInfo.getUserName(),
                ContextCompat.getColor(ApprovalDetailActivity.this, R.color.water_mark)));
    }

    /**
     * Sets up both web views; initData and initWithParam call it, so onNewIntent runs it again and
     * replaces the clients. Remote content debugging is on only when the app's manifest flags it
     * as debuggable, and wide viewport is off for the form page only.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "ClickableViewAccessibility"})
    private void initWebViewSettings(){

        try {
            final WebSettings settings = mApprovingWebView.getSettings();
            mApprovingWebView.setDrawingCacheEnabled(false);
            settings.setLoadWithOverviewMode(true);
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            WebSettings mHistorySettings = mHistoryWebView.getWebView().getSettings();
            CommonUtil.configureWebSettings(settings);
            CommonUtil.configureWebSettings(mHistorySettings);

            settings.setUseWideViewPort(false);

            mHistorySettings.setSupportZoom(false);// 设置缩放
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Client for the history view. A file chooser request arriving while one is still pending
        // answers the pending callback with null and opens no chooser for this request.
        mHistoryWebView.setDefaultCustomWebViewClient(new CustomWebViewClient(this, mHistoryWebView.getWebView()) {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (mUploadMessages != null) {
                    mUploadMessages.onReceiveValue(null);
                    mUploadMessages = null;
                    return true;
                }
                mUploadMessages = filePathCallback;
                dealFileChooser(acceptTypes);
                return true;
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }

                mUploadMessage = uploadMsg;
                String[] acceptTypes = new String[]{acceptType};
                dealFileChooser(acceptTypes);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // For Android 4.1
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            // Loads every link inside the history view instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        // Client for the form page: console output goes to the debug log, camera requests are
        // checked against the app's own permission, and file choosers first go to
        // WBH5FaceVerifySDK.
        mApprovingWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LoggerUtil.debug("ApprovalDetailActivity",consoleMessage.message());
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                String[] resources = request.getResources();
                boolean isCamera = false;
                for (String resource : resources) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                        Log.d("WebView", "请求了摄像头权限");
                        isCamera = true;
                    }
                }
                // Camera requests are granted only after the app itself holds the camera
                // permission, and the grant then covers every resource in the request. Other
                // requests are denied.
                if (isCamera) {
                    RxPermissionUtils.getInstance().requestPermission(ApprovalDetailActivity.this, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            request.grant(request.getResources());
                        }
                    },  Manifest.permission.CAMERA);
                } else {
                    request.deny();
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                //调用人脸识别前的支持内容
                if (WBH5FaceVerifySDK.getInstance().handleFileChooser(webView,filePathCallback,ApprovalDetailActivity.this,fileChooserParams)) {
                    return true;
                }

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                mUploadMessages = filePathCallback;
                dealFileChooser(acceptTypes);
                return true;
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                //调用人脸识别前的支持内容
                if (WBH5FaceVerifySDK.getInstance().handleOpenFileChooser(uploadMsg,acceptType,ApprovalDetailActivity.this)) {
                    return;
                }

                mUploadMessage = uploadMsg;
                String[] acceptTypes = new String[]{acceptType};
                dealFileChooser(acceptTypes);
            }

            // For Android 4.1
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                //调用人脸识别前的支持内容
                if (WBH5FaceVerifySDK.getInstance().handleOpenFileChooser(uploadMsg,acceptType,ApprovalDetailActivity.this)) {
                    return;
                }
                openFileChooser(uploadMsg, acceptType);
            }

        });

        // Page lifecycle on the form view: a start shows progress through message 3 and registers
        // the bridge handlers for the new URL; a finish notifies the page through the
        // GuaGuaDidFinishLoad handler, closes the progress through message 4 and pushes the detail
        // data with appInit.
        mApprovingWebView.getWVJBWebViewClient().setWVonPageFinishedListener(new WVJBWebViewClient.WVonPageFinishedListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                mApprovingWebView.callHandler("GuaGuaDidFinishLoad", null, null);
                jsHandler.sendEmptyMessage(4);
                appJsInit();
            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                jsHandler.sendEmptyMessage(3);
                mApprovingWebView.registerJSHandler(null, url, null, null,
                        null, null, null, null, null);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            }

            @Override
            public void shouldOverrideUrlLoading(WebView webView, String s) {

                LoggerUtil.debug(TAG, "-------------------shouldOverrideUrlLoading-------------" + s);
            }

        });

        //允许第三方cookie存在
        CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mApprovingWebView, true);

    }

    /**
     * Entry used when the intent carries "approval_param": the server resolves it into flowId,
     * taskId (used as nodeId), myProcess and approveStatus. The status becomes "2" for myProcess,
     * otherwise "0" when approveStatus is 0 and "3" for any other value, e.g. myProcess false with
     * approveStatus 5 gives "3". A fresh attachment list and adapter are made before loadData
     * runs; a failure only closes the loading dialog and toasts the info.
     */
    private void initWithParam(String approvalParam){
        discussDialog = GGDialog.showLoadingTextDialog(this, "加载中...", true);
        ApprovalQuery.getApprovalInfoWith(this, approvalParam, new Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject data) {
                discussDialog.dismiss();
                com.alibaba.fastjson.JSONObject object = data.getJSONObject("data");
                String flowIdValue = object.getString("flowId");
                String taskIdValue = object.getString("taskId");
                boolean isMyProcessValue = object.getBoolean("myProcess");
                Integer approveStatus = object.getInteger("approveStatus");
                showChatView = true;
                initWebViewSettings();
                nodeId = taskIdValue;
                flowId = flowIdValue;
                if(isMyProcessValue){
                    status = "2";
                }else{
                    if(approveStatus == 0){
                        status = "0";
                    }else{
                        status = "3";
                    }
                }
                attachments = new ArrayList<>();
                attachmentAdapter = new ApprovalAttachmentAdapter(ApprovalDetailActivity.this, attachments, status);
                loadData();
            }

            @Override
            public void onFailure(int code, String msg, String info, @Nullable Object object) {
                discussDialog.dismiss();
                ToastUtils.showShortToast(info);
            }
        });
    }

    /**
     * Continues an action after the page has accepted its validation. AddApprove opens
     * AddApproverActivity with nodeId, the task id when present and the action code;
     * onActivityResult then reads the "approver" extra and reopens the dialog. An action without
     * opinions goes straight to appJsResult, and any other action opens the opinion dialog.
     */
    private void jsHandlerNormalOper() {
        String actionCode = dealAction.getActionCode();
        DefaultActionCode addApprove = DefaultActionCode.AddApprove;
        if (actionCode.equals(addApprove.toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("nodeId", nodeId);
            if (!TextUtils.isEmpty(detailResult.getTaskId())) {
                bundle.putString("taskId", detailResult.getTaskId());
            }
            bundle.putString("actionCode", addApprove.toString());
            ActivityJumper.startActivity(this, AddApproverActivity.class, bundle);
        } else if (!dealAction.isOpinionEnable()) {
            appJsResult();
        } else {
            showDealDialog(dealAction);
        }
    }

    /**
     * Reads the launch bundle stored under "bundle" in the intent. When "identify" contains "?",
     * the status is the text after the first "?", e.g. "x?2" gives "2"; otherwise the "status"
     * extra is used. A missing status or "1" becomes "0". The attachment list and adapter are
     * created fresh, so a new intent starts without the earlier attachments.
     */
    protected void initData() {
        showChatView = true;
        initWebViewSettings();
        BaseBundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            title = extras.getString("title");
            String statusValue = extras.getString("identify","");
            if(statusValue.contains("?")){
                int i = statusValue.indexOf("?");
                statusValue = statusValue.substring(i+1,statusValue.length());
                status = statusValue;
            }else{
                status = extras.getString("status");
            }
            securityLevel = extras.getInt("securityLevel");
            nodeId = extras.getString("id");
            flowId = extras.getString("flowId");
            flowCode = extras.getString("flowCode");
            mIsApprovalTestMode = extras.getBoolean("is_approval_test_mode", false);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
        if (StringUtil.isEmpty(status) || "1".equals(status)) {
            status = "0";
        }
        attachments = new ArrayList<>();
        attachmentAdapter = new ApprovalAttachmentAdapter(ApprovalDetailActivity.this, attachments, status);
    }

    /**
     * Binds every view field; it must run after setLayout has set the content view and before
     * setListener, which attaches listeners to these fields.
     */
    protected void initView() {
        View view = findViewById(R.id.layout_screen);
        layScreen = view;
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTopTips = (TextView) findViewById(R.id.top_tips_tv);
        layAction = (FlexboxLayout) findViewById(R.id.lay_action);

        PaintView paint = (PaintView) findViewById(R.id.paintViewLayout);
        paintView = paint;
        paint.setPenColor(Color.RED);
        paint.setBackGroundColor(Color.TRANSPARENT);
        // The drawing view uses a software layer.
        paint.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        iconPen = (ImageView) findViewById(R.id.iv_pen);
        iconPen.setSelected(true);
        iconMove = (ImageView) findViewById(R.id.iv_move);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        backLayout = findViewById(R.id.back);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back);
        screenCaptureBtn = (Button) findViewById(R.id.btn_screenCapture);
        mApprovingWebView = (NestedWebView) findViewById(R.id.approvingWebView);
        bottomActionLayout = findViewById(R.id.approval_actions);
        mHistoryWebView = (CustomWebView) findViewById(R.id.historyWebView);
        historyArrow = (ImageView) findViewById(R.id.img_history_arrow);
        loadHistoryTip = (TextView) findViewById(R.id.tv_load_history_tip);
        btnAttachmentOpen = (Button) findViewById(R.id.btn_attachment_open);
        leftBtn = (Button) findViewById(R.id.btn_approval_detail_agree);
        rightBtn = (Button) findViewById(R.id.btn_approval_detail_reject);
        statusBar = findViewById(R.id.status_bar);
        mWaterView = findViewById(R.id.view_background);
        // The tip row is always hidden on this screen.
        findViewById(R.id.ll_tip).setVisibility(View.GONE);
        initApprovalView();
        initWaterMarkView();
        statusBarDisplay();


    }

    /**
     * A non-empty result posts message 8, which runs actionBtnClick again for the current
     * dealAction; the posted text is not read by that case, and an empty result does nothing.
     */
    public void inspectResult(String result) {
        if (!StringUtil.isEmpty(result)) {
            Message message = jsHandler.obtainMessage();
            message.obj = result;
            message.what = 8;
            jsHandler.sendMessage(message);
        }
    }

    /**
     * Loads the detail and lays out the screen from it. initBottomActions runs before the
     * countdown because delayApprovalAction reads the action tags that createViews puts on the
     * buttons. Failure code 0 toasts the info, sets an OK result with nodeId when the message is
     * "approved", and finishes after one second; any other failure only shows the history panel.
     */
    protected void loadData() {
        ApprovalQuery.getApprovalResult(this, status, mIsApprovalTestMode, nodeId, flowId, flowCode,
                new Callback<ApprovalDetailResult>() {

                    @Override
                    public void onSuccess(int i, String s, ApprovalDetailResult approvalDetailResult) {
                        screenCaptureBtn.setVisibility(View.GONE);
                        detailResult = approvalDetailResult;
                        // A title passed in the intent wins over the category name from the
                        // server.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(approvalDetailResult.getCategoryName())) {
                            tvTitle.setText(approvalDetailResult.getCategoryName());
                        }
                        allActions.clear();
                        if (ArraysUtil.isNotEmpty(approvalDetailResult.getActions())) {
                            allActions.addAll(approvalDetailResult.getActions());
                        }
                        initBottomActions();
                        // "Link" items are loaded from a URL with the common headers (and possibly
                        // a VPN start); every other show type is inline HTML.
                        if("Link".equals(approvalDetailResult.getShowType())){
                            String url = approvalDetailResult.getHtml();
                            mApprovingWebView.initData(url);
                            loadUrlWithSsoToken(mApprovingWebView, url);
                        }else{
                            loadHtml(approvalDetailResult.getHtml());
                        }
                        //如果有附件，就显示出来
                        attachmentSize = approvalDetailResult.getAttachmentSize();
                        if (attachmentSize > 0) {
                            btnAttachmentOpen.setVisibility(View.VISIBLE);
                        } else {
                            btnAttachmentOpen.setVisibility(View.GONE);
                        }

                        enableApprovalDiscuss = approvalDetailResult.isEnableDiscussion();
                        approvalGroupId = approvalDetailResult.getGroupId();
                        discussHistoryUrl = approvalDetailResult.getGuaguaGroupMessageHistoryUrl();
                        if(!TextUtils.isEmpty(approvalDetailResult.getFlowStatus()) && approvalDetailResult.getFlowStatus().equals("Approving")){
                            approvalFinish = false;
                        }else{
                            approvalFinish = true;
                        }

                        // showH5History clears showChatView, which showApproveHistory needs before
                        // it loads; updateHistory(true) then styles the tabs for a closed panel.
                        if (approvalDetailResult.isEnableHistory()) {
                            showH5History();
                            showApproveHistory();
                            updateHistory(true);
                        } else {
                            handView.setVisibility(View.GONE);
                            mHistoryWebView.setVisibility(View.GONE);
                        }

                        // Overtime items show a banner naming the original approver: name and code
                        // when both exist, else the code, else the name, else a generic text.
                        if (!CommonUtils.getInstance().isEmptyString(approvalDetailResult.getCreateType())&&approvalDetailResult.getCreateType().equals("overtime")) {

                            tvTopTips.setVisibility(View.VISIBLE);
                            String strName = !TextUtils.isEmpty(approvalDetailResult.getOverTimeOriginUsercode()) && !TextUtils.isEmpty(approvalDetailResult.getOverTimeOriginUserName()) ? "本单据因" + approvalDetailResult.getOverTimeOriginUserName() + "(" + approvalDetailResult.getOverTimeOriginUsercode() + ")未在要求时限内审批，根据组织架构，请您审批！" : !TextUtils.isEmpty(approvalDetailResult.getOverTimeOriginUsercode()) ? "本单据因" + approvalDetailResult.getOverTimeOriginUsercode() + "未在要求时限内审批，根据组织架构，请您审批！" : !TextUtils.isEmpty(approvalDetailResult.getOverTimeOriginUserName()) ? "本单据因" + approvalDetailResult.getOverTimeOriginUserName() + "未在要求时限内审批，根据组织架构，请您审批！" : "本单据因原审批人未在要求时限内审批，根据组织架构，请您审批！";
                            tvTopTips.setText(strName);
                        } else {
                            tvTopTips.setVisibility(View.GONE);
                        }

                        enableDelayApprove = approvalDetailResult.isEnableDelayApprove();
                        // The countdown starts only when enabled; delayApproveTime keeps its old
                        // value otherwise.
                        if (enableDelayApprove) {
                            delayApproveTime = approvalDetailResult.getDelayTime();
                            delayApprovalAction();
                        }
                        enableStartAlert = approvalDetailResult.isEnableStartAlert();
                        if (enableStartAlert) {
                            startAlertContent = approvalDetailResult.getAlertContent();
                            showStartAlert(startAlertContent);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s, String info, @Nullable Object o) {
                        if (i == 0) {
                            ToastUtils.showLongToast(info);
                            if ("approved".equals(s)) {
                                Intent intent = new Intent();
                                intent.putExtra("nodeId", nodeId);
                                setResult(Activity.RESULT_OK, intent);
                            }
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },1000);
                        } else {
                            showH5History();
                        }
                    }
                });
    }

    /**
     * 加载 HTML 内容
     * @param html 加载 HTML 内容
     */
    private void loadHtml(@NonNull String html) {
        // 添加编码处理
        try {
            // URLEncoder writes spaces as "+", and loadData without base64 takes percent-encoding
            // but not "+", so "+" is turned back into a space; a real "+" in the HTML is already
            // "%2B" and survives. For example "a b+c" becomes "a+b%2Bc" and then "a b%2Bc".
            String encodedHtml = URLEncoder.encode(html, "UTF-8").replaceAll("\\+", " ");
            String url = null;
            // HTML that refers to ".ajax" is loaded from a URL from getCachedHtmlUrl instead of
            // inline data, with the header added below; if that URL is empty, the inline path is
            // used.
            if (encodedHtml.contains(".ajax")) {
                url = ApprovalDetailUtils.getCachedHtmlUrl(html, nodeId);
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Access-Control-Allow-Origin", "*");
            if (!TextUtils.isEmpty(url)) {
                mApprovingWebView.loadUrl(url, extraHeaders);
            } else {
                mApprovingWebView.loadData(encodedHtml, "text/html; charset=UTF-8", null);
            }
        }catch (UnsupportedEncodingException e){
            LoggerUtil.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads a URL with HeaderUtils.getCommonHeaders. A CustomWebView loads directly. A plain
     * WebView whose host is allowed for approval while the VPN is not active first starts the VPN
     * and loads in its callback; any other host, or a URL that fails to parse, loads directly.
     */
    private void loadUrlWithSsoToken(View webView, String url) {
        if (webView instanceof CustomWebView) {
            ((CustomWebView) webView).loadUrl(url, HeaderUtils.getCommonHeaders());
        } else if (webView instanceof WebView) {
            try {
                String host = new URI(url).getHost();
                if (VPNHelper.getInstance().isDomainApprovalAllowed(host) && !VPNHelper.getInstance().isVpnActive()) {
                    VPNHelper.getInstance().startVpn(host, this, (res) -> {
                        ((WebView) webView).loadUrl(url, HeaderUtils.getCommonHeaders());
                    });
                } else {
                    ((WebView) webView).loadUrl(url, HeaderUtils.getCommonHeaders());
                }
            } catch (Exception e) {
                ((WebView) webView).loadUrl(url, HeaderUtils.getCommonHeaders());
            }
        }
    }

    /**
     * Actions the page validates ask the page for their form data through appResult, whose answer
     * returns as message 2; all other actions submit NULL_JSON through dealResult at once.
     */
    private void sendApproval() {
        if (ApprovalDetailUtils.isApprovalAction(dealAction.getActionCode()) || 1 == dealAction.getValidateFlag()) {
            appJsResult();
        } else {
            dealResult(NULL_JSON);
        }
    }

    /**
     * Sets every action to the same enabled state and redraws; jsHandler message 6 sends the flag
     * as text.
     */
    private void setAllBtnEnable(boolean enable) {
        for (ApprovalDetailAction action : allActions) {
            action.isEnable = enable;
            createViews();
        }
    }

    /**
     * Loads the history page at most once, and only when hasApproveHistory allows it.
     */
    private void showApproveHistory() {
        if (hasApproveHistory()) {
            if (!isHistoryLoaded) {
                loadHistory();
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void showDealDialog(final ApprovalDetailAction action) {
        if (commentsDialog != null && commentsDialog.isShowing()) {
            dismissDialog(commentsDialog);
        }
        commentsDialog = new Dialog(this, R.style.mystyle);
        View root = LayoutInflater.from(this).inflate(R.layout.approval_opinion_dialog, null);
        final EditText opinionText = (EditText) root.findViewById(R.id.edit_opinion);
        TextView tvApprover = (TextView) root.findViewById(R.id.tv_approver);
        TextView title = (TextView) root.findViewById(R.id.title);
        LinearLayout layApprover = (LinearLayout) root.findViewById(R.id.linear_approver);
        TextView confirmBtn = (TextView) root.findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) root.findViewById(R.id.cancel_btn);
        String info = getResources().getString(R.string.approval_comments);
        title.setText(String.format("%s%s", action.getActionLabel(), info));
        if (action.getActionCode().equals(DefaultActionCode.AddApprove.toString())) {
            if (approver != null) {
                layApprover.setVisibility(View.VISIBLE);
                tvApprover.setText(approver.getEmplName());
                tvApprover.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nodeId", nodeId);
                        if (!TextUtils.isEmpty(detailResult.getTaskId())) {
                            bundle.putString("taskId", detailResult.getTaskId());
                        }

                        bundle.putString("actionCode", DefaultActionCode.AddApprove.toString());
                        bundle.putSerializable("approver", approver);
                        ActivityJumper.startActivity(ApprovalDetailActivity.this, AddApproverActivity.class,
                                bundle);
                    }
                });
                commentsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        KeyboardUtils.hideKeyboard(ApprovalDetailActivity.this, opinionText);
                    }
                });
            }
        }


        if(opinion != null){
            opinionText.setText(opinion);
        }else{
            if(!TextUtils.isEmpty(action.getOpinionDefTxt())){
                opinionText.setText(action.getOpinionDefTxt());
            }
        }

        //光标定位到最后
        if(!TextUtils.isEmpty(opinionText.getText())){
            opinionText.setSelection(opinionText.getText().toString().length());
        }
        // The dialog sits at the top, 95dp down in portrait and flush in landscape, matching
        // dealChanged; clearing the two focus flags and forcing the keyboard visible lets the
        // opinion box take input as soon as it shows.
        commentsDialog.setTitle(getString(R.string.tip));
        commentsDialog.setContentView(root);

        isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        android.view.WindowManager.LayoutParams params = commentsDialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = isHorizontal ? 0 : DensityUtil.dpToPx(95);
        commentsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        commentsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        commentsDialog.getWindow().setAttributes(params);


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Editable editable = opinionText.getText();
                // An empty opinion is refused only when the action requires one. If empty text is
                // allowed and the action has a default opinion, or text kept from a cancel was
                // cleared, an empty string is submitted.
                if (action.isOpinionRequired() && TextUtils.isEmpty(editable)) {
                    ToastUtils.showShortToast(getString(R.string.Approval_comments_are_required));
                } else {
                    if(!TextUtils.isEmpty(opinionText.getText())){
                        opinion = opinionText.getText().toString();
                    }else{
                        if(opinion != null || !TextUtils.isEmpty(action.getOpinionDefTxt())){
                            opinion = "";
                        }
                    }
                    // The confirmed action and opinion are stored before the page check, because
                    // sendApproval and the submit read these fields later.
                    dealAction = action;
                    opinionStr = opinion;
                    if (CommonUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                        Progress.showProgress(ApprovalDetailActivity.this);
                        // The page gets a last say through controlBtn('finishApproval'); an empty
                        // answer submits, any other answer closes the progress and is shown as a
                        // tip.
                        mApprovingWebView.evaluateJavascript("javascript:controlBtn('finishApproval')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                                if (StringUtil.isEmpty(value)) {
                                    sendApproval();
                                } else {
                                    Progress.dismissProgress();
                                    DialogUtils.showTip(ApprovalDetailActivity.this, value);
                                }
                            }
                        });
                    } else {
                        sendApproval();
                    }
                    // The dialog closes right after confirm, before the page answers; the text
                    // stays in opinion in case the submit fails.
                    dismissDialog(commentsDialog);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏输入法
                KeyboardUtils.hideKeyboard(ApprovalDetailActivity.this, opinionText);
                // A cancel keeps the typed text in opinion, so the next dialog for any action
                // starts from it.
                if (opinionText.getText() != null) {
                    opinion = opinionText.getText().toString();
                }
                dismissDialog(commentsDialog);
            }
        });

        // Only the buttons close the dialog, so a stray tap cannot lose the draft.
        commentsDialog.setCanceledOnTouchOutside(false);
        commentsDialog.show();

        opinionText.requestFocus();
    }

    /**
     * Confirm dialog for actions without opinions; confirming submits with a null opinionStr, and
     * cancelling or tapping outside does nothing.
     */
    private void showDealTipDialog(final ApprovalDetailAction action) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        String message = getString(R.string.Are_you_sure_you_want_to_submit);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.Confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealAction = action;
                        opinionStr = null;
                        sendApproval();
                        builder.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel), null);
        Dialog confirmDialog = builder.createDialog();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Shows the server's info for a failed Delay action; any way of closing it, button or outside
     * tap, sets the result and finishes the activity.
     */
    private void showDelayConfirmDialog(String info) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.ok));
        builder.setMessage(info);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                    }
                });

        Dialog confirmDialog = builder.createDialog();
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateList();
                finish();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Shows the history handle and view and clears showChatView, which hasApproveHistory needs.
     */
    private void showH5History() {
        showChatView = false;
        handView.setVisibility(View.VISIBLE);
        mHistoryWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Captures the history page when the panel is open and the form page otherwise, and shows the
     * drawing overlay with that bitmap; a failed capture hides the overlay. The iv_clear button
     * also comes here, taking a new capture.
     */
    private void showPicture() {
        Progress.showProgress(this);
        Bitmap bitmap = null;
        if (scrollView.isOpen()) {
            bitmap = getBitmapFromWebView(1);
        } else {
            bitmap = getBitmapFromWebView(0);
        }
        closeProgressDialog();
        if (bitmap != null) {
            layScreen.setVisibility(View.VISIBLE);
            paintView.setForeBitMap(bitmap);
        } else {
            layScreen.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 显示审批附件pop页面
     */
    private void showPopup() {
        if (attachmentPopWindow == null) {
            createPopup();//创建窗口
        }
        if (attachmentPopWindow.isShowing()) {
            attachmentPopWindow.dismiss();// 关闭
        } else {
            setBackgroundAlpha(0.7f);//设置屏幕透明度
            attachmentPopWindow.showAtLocation(backLayout, Gravity.BOTTOM, 0, popBottomMargin);
        }
    }

    /**
     * Start-of-approval alert; its HTML content is rendered in compact mode, and the dialog closes
     * only through its confirm button.
     */
    private void showStartAlert(String startAlertContent) {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_approve_start, null);
        TextView alertContent = (TextView) root.findViewById(R.id.alert_content);
        TextView confirmBtn = (TextView) root.findViewById(R.id.confirm_btn);
        alertContent.setText(Html.fromHtml(startAlertContent, Html.FROM_HTML_MODE_COMPACT));
        final Dialog commentsDialog = new Dialog(this, R.style.mystyle);
        commentsDialog.setContentView(root);
        commentsDialog.setCanceledOnTouchOutside(false);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentsDialog.dismiss();
            }
        });
        commentsDialog.show();
    }

    /**
     * The window is translucent (set in onCreate), so this spacer is sized to the status bar
     * height to keep content below it.
     */
    private void statusBarDisplay() {
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = SystemBarStyleCompat.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
    }

    /**
     * Both camera paths use the same storage directory and differ only in request code.
     */
    private void takePhoto() {
        UiController.openCamera(this, ImageUtil.getStorageDir(), REQUEST_CODE_CAMERA);
    }
    private void takeJSPhoto(){
        UiController.openCamera(this, ImageUtil.getStorageDir(), REQUEST_CODE_JS_CAMERA);
    }

    /**
     * Styles the history and discussion tabs; left is true when the panel is closed, as passed by
     * onHandleToggled(!isOpen). The discussion tab shows only when discussion is enabled: for a
     * finished approval only if a group exists, as the record label; for an open one when a group
     * exists or the status is two, zero or one, as the join label. A closed panel shows both tabs
     * plain with no slider, an open panel bolds the selected tab and shows its slider.
     */
    private void updateHistory(boolean left) {
        if (enableApprovalDiscuss) {
            discussIcon.setVisibility(View.VISIBLE);
            discussTextView.setVisibility(View.VISIBLE);
            if(approvalFinish){
                if(!TextUtils.isEmpty(approvalGroupId)){
                    discussTextView.setText("讨论记录");
                }else{
                    discussIcon.setVisibility(View.INVISIBLE);
                    discussTextView.setVisibility(View.INVISIBLE);
                }
            }else{
                if(TextUtils.isEmpty(approvalGroupId)){
                    if(ApprovalUtils.isNodeStatusTwo(status) || ApprovalUtils.isNodeStatusZeroOrOne(status)){
                        discussTextView.setText("入群讨论");
                    }else{
                        discussIcon.setVisibility(View.INVISIBLE);
                        discussTextView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    discussTextView.setText("入群讨论");
                }
            }
        } else {
            discussIcon.setVisibility(View.INVISIBLE);
            discussTextView.setVisibility(View.INVISIBLE);
        }
        Typeface normal = Typeface.create("sans-serif", Typeface.NORMAL);
        Typeface heavy = Typeface.create("sans-serif", Typeface.BOLD);
        if (left) {
            historyArrow.setBackgroundResource(R.drawable.icon_arrow_up_selector);
            historyTextView.setTypeface(normal);
            historyTextView.setTextColor(Color.parseColor("#424B58"));
            discussTextView.setTypeface(normal);
            discussTextView.setTextColor(Color.parseColor("#424B58"));
            historySlider.setVisibility(View.INVISIBLE);
            discussSlider.setVisibility(View.INVISIBLE);
        } else {
            historyArrow.setBackgroundResource(R.drawable.icon_arrow_closed_selector);
            if (enableApprovalDiscuss) {
                if(isSelectDiscuss){
                    historyTextView.setTypeface(normal);
                    historyTextView.setTextColor(Color.parseColor("#434B59"));
                    discussTextView.setTypeface(heavy);
                    discussTextView.setTextColor(Color.parseColor("#333333"));
                    historySlider.setVisibility(View.INVISIBLE);
                    discussSlider.setVisibility(View.VISIBLE);
                }else{
                    historyTextView.setTypeface(heavy);
                    historyTextView.setTextColor(Color.parseColor("#333333"));
                    discussTextView.setTypeface(normal);
                    discussTextView.setTextColor(Color.parseColor("#434B59"));
                    historySlider.setVisibility(View.VISIBLE);
                    discussSlider.setVisibility(View.INVISIBLE);
                }
            } else {
                historyTextView.setTypeface(heavy);
                historyTextView.setTextColor(Color.parseColor("#333333"));
                historySlider.setVisibility(View.VISIBLE);
                discussSlider.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 文件选择
     * @param filePath
     */
    private void uploadFile(Uri filePath) {
        // A chosen Uri is passed as a one-element array and null as a cancel; only the multi-file
        // callback is answered here.
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(filePath == null ? null : new Uri[]{filePath});
            mUploadMessages = null;
        }
    }

    public void back() {
        finish();
    }

    /**
     * Draws the whole page picture into a bitmap as wide as the form view and as tall as the
     * larger of the picture and the drawing view, so the drawing area is always covered; e.g. a
     * 3000 px picture over an 1800 px drawing view gives 3000 px. The area below the picture is
     * filled with the colour at pixel (1,1). RGB_565 uses 2 bytes per pixel, half of ARGB_8888. An
     * empty picture or any exception returns null.
     */
    public Bitmap getBitmapFromWebView(int type) {
        MarkWebView webView = null;
        if (type == 1) {
            webView = mHistoryWebView.getWebView();
        } else {
            webView = mApprovingWebView;
        }
        int backgroundColor = BitMapUtils.getBackgroundColor(webView, 1, 1);
        Bitmap bitmap = null;
        try {
            Picture picture = webView.capturePicture();
            if(picture.getWidth() ==0 || picture.getHeight()==0){
                return null;
            }

            bitmap = Bitmap.createBitmap(mApprovingWebView.getWidth(), picture.getHeight() >= paintView.getHeight() ? picture.getHeight() : paintView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            picture.draw(canvas);
            webView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (WBH5FaceVerifySDK.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getSerializableExtra("approver") != null) {
                approver = (EmployeeBean) data.getSerializableExtra("approver");
                if (addApproverAction.isOpinionEnable()) {
                    showDealDialog(addApproverAction);
                } else {
                    showDealTipDialog(addApproverAction);
                }
            }

            if (requestCode == REQUEST_CODE_CAMERA) {
                final String filePath = data.getStringExtra("extra_file_path");
                uploadFile(Uri.fromFile(new File(filePath)));
            }else if (requestCode == REQUEST_CODE_CHOOSE_FILE) {
                uploadFile(data.getData());
            }
        }else if (requestCode == 778899) {
            VPNManager.getInstance().startTunnelAsync(this);
        }

        if (mApprovingWebView != null) {
            mApprovingWebView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        clearFileChooser();
    }

    @Override
    public void onBackPressed() {
        if(mApprovingWebView!=null && mApprovingWebView.canGoBack() && !StringUtil.isEmpty(mApprovingWebView.getUrl())){
            mApprovingWebView.goBack();
            tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String webUrl = mApprovingWebView.getUrl();
                    if(!StringUtil.isEmpty(webUrl) && !webUrl.startsWith("http")){
                        finish();
                    }
                }
            },200);
        } else  {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_attachment_open:
                if (attachments.isEmpty()) {
                    getAttachments();
                }else{
                    showPopup();
                }
                break;
            case R.id.btn_screenCapture:
            case R.id.iv_clear:
                showPicture();
                break;
            case R.id.tv_cancel:
                layScreen.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_save:
                showProgressDialog(true);
                //保存图片
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String pic = ImageUtil.saveBitmapToFile(paintView.getBitmap());
                        e.onNext(pic);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<String>() {
                            @Override
                            public void onNext(String o) {
                                closeProgressDialog();
                                ToastUtils.showShortToast(getString(R.string.save_album_success));
                                // 刷新图库
                                File file = new File(o);
                                if (file.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                                    sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                closeProgressDialog();
                            }
                        });
                break;
            //绘画笔
            case R.id.iv_pen:
                iconMove.setSelected(false);
                iconPen.setSelected(true);
                paintView.setCanDrag(false);
                break;
            //平移
            case R.id.iv_move:
                iconPen.setSelected(false);
                iconMove.setSelected(true);
                paintView.setCanDrag(true);
                break;
            case R.id.back:
                onBackPressed();
                break;
            //同意、拒绝
            case R.id.btn_approval_detail_agree:
            case R.id.btn_approval_detail_reject:
                if (v.getTag() != null && v.getTag() instanceof ApprovalDetailAction) {
                    Progress.showProgress(ApprovalDetailActivity.this);
                    ApprovalDetailAction action = (ApprovalDetailAction) v.getTag();
                    if (CommonUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                        dealAction = action;
                        feasibilityAnalysis(action);
                    } else {
                        actionBtnClick(action);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        isHorizontal = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        dealChanged(isHorizontal);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置status bar颜色
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setLayout();
        initView();
        setListener();
        String approvalParam = getIntent().getStringExtra("approval_param");
        if(TextUtils.isEmpty(approvalParam)){
            initData();
            loadData();
        }else{
            initWithParam(approvalParam);
        }

        initH5BroadCast();
    }

    @Override
    protected void onDestroy() {
        if (mHistoryWebView != null) {
            mHistoryWebView.getWebView().stopLoading();
            mHistoryWebView.destroy();
        }
        if (mApprovingWebView != null) {
            mApprovingWebView.clearHistory();
            mApprovingWebView.stopLoading();
            mApprovingWebView.destroy();
        }

        if (mApprovalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mApprovalReceiver);
            mApprovalReceiver = null;
        }

        ApprovalDetailUtils.deleteCachedHtml(nodeId);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE_JS_CAMERA:
                if (Permissions.allGranted(grantResults)) {
                    takeJSPhoto();
                }
                break;
            case PERMISSION_CODE_CAMERA:
                if (Permissions.allGranted(grantResults)) {
                    takePhoto();
                } else {
                    clearFileChooser();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewBridgeHelper.getInstance().setInitialized();
    }

    /**
     * Dims or restores the whole window; showPopup uses 0.7 and the popup's dismiss listener
     * restores 1.0.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * dp50 is converted before the layout listener can use it, and enableSlowWholeDocumentDraw is
     * called before the layout creates the web views, so capturePicture in getBitmapFromWebView
     * gets the whole document and not just the visible part.
     */
    protected void setLayout() {
        dp50 = DensityUtil.dpToPx(50);
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_approval_detail);
    }

    protected void setListener() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        btnAttachmentOpen.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        screenCaptureBtn.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_redirect).setOnClickListener(this);
        iconPen.setOnClickListener(this);
        iconMove.setOnClickListener(this);
        // When the user scrolls up from the bottom and the history is enabled but not loaded yet,
        // a tip invites loading it.
        scrollView.setOnBottomToUpListener(new ApprovalLinearLayout.OnBottomToUpListener() {
            @Override
            public void onBottomToUp() {
                if (detailResult != null && detailResult.isEnableHistory() && !isHistoryLoaded) {
                    loadHistoryTip.setVisibility(View.VISIBLE);
                }
            }
        });
        scrollView.setOnHandleChangeListener(new ApprovalLinearLayout.OnHandleChangeListener() {
            @Override
            public boolean onHandleChange(Integer data) {
                // Handle value 1 is the history tab and 2 the discussion tab. For an open approval
                // the discussion tab opens the chat and returns true; for a finished one it loads
                // the discussion record into the history view. A tab already selected does not
                // reload.
                if(data == 1){//审批历史界面
                    if(isSelectDiscuss){
                        isSelectDiscuss = false;
                        loadHistory();
                    }
                }else if(data == 2){//讨论的界面
                    if(!approvalFinish){
                        discussionClick();
                        return true;
                    }else{
                        if(!isSelectDiscuss){
                            isSelectDiscuss = true;
                            loadDiscuss();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onHandleToggled(boolean isOpen) {
                Log.e("ApprovalDetailActivity", "OnHandleChange=" + isOpen);
                updateHistory(!isOpen);
            }
        });
        layContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Web view height is the content height minus the visible tip, the 50dp bar, the
                // visible action bar, the visible handle and the status bar, plus 6 px. For
                // example 2000 − 0 − 150 − 180 − 120 + 6 − 75 = 1481. Both web views get the same
                // height.
                int topHeight = tvTopTips.getVisibility() == View.VISIBLE ? tvTopTips.getHeight() : 0;
                int actionHeight = bottomActionLayout.getVisibility() == View.VISIBLE ? bottomActionLayout.getHeight() : 0;
                int handHeight = handView.getVisibility() == View.VISIBLE ? handView.getHeight() : 0;
                LoggerUtil.info(TAG, String.format(Locale.getDefault(), "top=%d   height=%d dp50=%d  handHeight=%d",
                        handView.getTop(), v.getHeight(),
                        dp50, handHeight));

                int approvalH = v.getHeight() - topHeight - dp50 - actionHeight - handHeight + 6 - SystemBarStyleCompat.getStatusBarHeight(ApprovalDetailActivity.this);
                if (height == approvalH) {
                    return;
                }

                LogUtils.log(TAG, "actionHeight=" + actionHeight + ",handHeight=" + handHeight + ",approvalH=" + approvalH + ",height=" + height);
                LoggerUtil.info(TAG, String.format(Locale.getDefault(),
                        "actionHeight=%d", actionHeight));
                height = approvalH;

                if (mHistoryWebView.getLayoutParams().height != height) {
                    mHistoryWebView.getLayoutParams().height = height;
                    mHistoryWebView.requestLayout();
                    mHistoryWebView.getWebView().getLayoutParams().height = height;
                    mHistoryWebView.getWebView().requestLayout();
                }
                if (mApprovingWebView.getLayoutParams().height != height) {
                    mApprovingWebView.getLayoutParams().height = height;
                    mApprovingWebView.requestLayout();
                }
                scrollView.requestLayout();
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more icon shows or hides the overflow action area.
                if (layAction.getVisibility() == View.GONE) {
                    layAction.setVisibility(View.VISIBLE);
                } else {
                    layAction.setVisibility(View.GONE);
                }
            }
        });
    }

    /*--------------------------------H5调用-----------------------------*/

    private boolean mIsApprovalTestMode;

    /**
     * Hands the page's submit data to jsHandler as message 2, so dealResult runs on the main
     * thread whichever thread calls this.
     */
    public void setResultCallback(String originJson) {
        Message message = jsHandler.obtainMessage();
        message.what = 2;
        message.obj = originJson;
        jsHandler.sendMessage(message);
    }

    /**
     * Hands the page's validation answer to jsHandler as message 1, on the main thread.
     */
    public void setValidateCallback(String originJson) {
        Message message = jsHandler.obtainMessage();
        message.what = 1;
        message.obj = originJson;
        jsHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    private Handler jsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 前端验证回调
                    {
                        String s = msg.obj != null?msg.obj.toString():null;
                        //前端验证成功
                        if(TextUtils.isEmpty(s)){
                            jsHandlerNormalOper();
                        } else {
                            if (CommonUtils.getInstance().isJsonValid(s)) {
                                DealResult result = GsonUtil.toBean(s, DealResult.class);
                                if (result != null) {
                                    String code = result.getCode();
                                    String message = result.getMessage();
                                    String data = result.getData();
                                    if ("S00000".equals(code)) {
                                        jsHandlerNormalOper();
                                    } else {
                                        DialogUtils.showMessage(ApprovalDetailActivity.this, message);
                                    }
                                }
                            } else {
                                DialogUtils.showMessage(ApprovalDetailActivity.this, s);
                            }
                        }
                    }
                    break;

                case 2: // 提交结果回调
                    if (msg != null) {
                        Progress.dismissProgress();
                        dealResult(msg.obj == null?"nullJson":msg.obj.toString());
                        dismissDialog(commentsDialog);
                    }
                    break;

                case 5: // 禁用按钮
                    disableBtn(msg.obj.toString());
                    break;

                case 6: // 启用或禁用全部按钮
                    setAllBtnEnable(StringUtil.parseBoolean(msg.obj.toString()));
                    break;

                case 3: // 显示进度
                    Progress.showProgress(ApprovalDetailActivity.this);
                    break;

                case 4: // 关闭进度
                    Progress.dismissProgress();
                    break;

                case 8: // 重新执行当前操作
                    actionBtnClick(dealAction);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Built on the first call and reused afterwards.
     */
    private  Dialog  imageDialog;
    /**
     * Asks where a file for the page comes from: camera, gallery or, unless image-only, any file.
     * Back and outside taps cannot close it, so the pending web callback is answered through one
     * of its buttons, and cancel answers it with null.
     */
    public void showChooseDialog(boolean isOnlyImage) {
        if (imageDialog == null) {
            View root = LayoutInflater.from(this).inflate(R.layout.choose_file_dialog, null);
            imageDialog = new Dialog(this, R.style.mystyle);

            imageDialog.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageDialog.getWindow().setGravity(Gravity.CENTER);
            android.view.WindowManager.LayoutParams params = imageDialog.getWindow().getAttributes();
            params.width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(80);
            imageDialog.getWindow().setAttributes(params);
            imageDialog.setCanceledOnTouchOutside(false);
            imageDialog.setCancelable(false);
            LinearLayout llFile = (LinearLayout) root.findViewById(R.id.ll_file);
            TextView imageCamera = (TextView) root.findViewById(R.id.image_from_camera);
            TextView imagePhone = (TextView) root.findViewById(R.id.image_from_phone);
            TextView cancelBtn = (TextView) root.findViewById(R.id.cancel_btn);

            llFile.setVisibility(isOnlyImage ? View.GONE : View.VISIBLE);
            imageCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                    chooseFromCamera();
                }
            });
            imagePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                    chooseFromPhone();
                }
            });
            llFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                    chooseFile();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                    clearFileChooser();
                }
            });
        }

        imageDialog.show();
    }

    /**
     * Only opens progress; passing false does nothing.
     */
    public void showProgressDialog(boolean isOpen) {
        if (isOpen) {
            Progress.showProgress(this);
        }
    }

    /**
     * Both outcomes set the activity result and finish; updateList reads dealAction, so an action
     * must have been chosen before this is called.
     */
    public void updateApprovalStatus(String nodeId, String source) {
        ApprovalQuery.updateApprovalStatus(this, nodeId, source, new Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject jsonObject) {
                updateList();
                finish();
            }

            @Override
            public void onFailure(int code, String msg, String error, @Nullable Object object) {
                updateList();
                finish();
            }
        });
    }

    /**
     * Action kinds get filled buttons with white text (-1 is opaque white): Approve, the
     * reject-like Reject, Withdraw and GoBack, AddApprove and Rtn each have their own colour. Any
     * other action gets a white fill, a neutral outline and dark text. The existing
     * GradientDrawable is reused when the button already has one.
     */
    public void updateBtnColor(Button btn, ApprovalDetailAction action) {
        GradientDrawable drawable;
        if (btn.getBackground() instanceof GradientDrawable) {
            drawable = (GradientDrawable) btn.getBackground();
        } else {
            drawable = new GradientDrawable();
        }
        int stroke = Color.parseColor("#878789");
        int color = -1;
        if (action.getActionCode().equals(DefaultActionCode.Approve.toString())) {
            stroke = Color.parseColor("#0fc045");
            color = stroke;
            btn.setTextColor(-1);
        } else if (action.getActionCode().equals(DefaultActionCode.Reject.toString())
                || action.getActionCode().equals(DefaultActionCode.Withdraw.toString())
                || action.getActionCode().equals(DefaultActionCode.GoBack.toString())) {
            stroke = Color.parseColor("#f32a2a");
            color = stroke;
            btn.setTextColor(-1);
        } else if (action.getActionCode().equals(DefaultActionCode.AddApprove.toString())) {
            stroke = Color.parseColor("#f85415");

            color = stroke;
            btn.setTextColor(-1);
        } else if (action.getActionCode().equals(DefaultActionCode.Rtn.toString())) {
            stroke = Color.parseColor("#ff825b");
            color = stroke;
            btn.setTextColor(-1);
        } else {
            btn.setTextColor(Color.parseColor("#ff4a4a4a"));
        }
        drawable.setStroke(1, stroke);
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil.dpToPx(18));
        btn.setBackground(drawable);
    }

    /**
     * Calls CheckDataUtil.checkData and sets an OK result carrying nodeId and the handled action's
     * code for the caller.
     */
    public void updateList() {
        CheckDataUtil.checkData(ApprovalDetailActivity.this);

        Intent intent = new Intent();
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("actionCode", dealAction.getActionCode());
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Passes the "extra_approval_qr" text of a matching local broadcast to the form page through
     * dealQrCodeNative; null intents, other actions and empty codes are ignored.
     */
    private class ApprovalH5Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction() != null
                    && intent.getAction().equals("action_deal_approval_h5")) {
                String qrCode = intent.getStringExtra("extra_approval_qr");
                if (TextUtils.isEmpty(qrCode)) {
                    return;
                }
                Log.d(TAG, "ApprovalH5Receiver receive qr : " + qrCode);
                if (mApprovingWebView != null) {
                    mApprovingWebView.dealQrCodeNative(qrCode);
                }
            }
        }
    }

    /**
     * Loads the discussion record into the history view, showing its progress first; nothing
     * happens when no URL came with the detail.
     */
    private void loadDiscuss() {
        String historyUrl = discussHistoryUrl;
        if (!TextUtils.isEmpty(historyUrl)) {
            mHistoryWebView.getWebView().initData(historyUrl);
            mHistoryWebView.showProgress();
            loadUrlWithSsoToken(mHistoryWebView, historyUrl);
        }
    }
    /**
     * Builds the history URL with the current language code: status two uses the launched task
     * history by flowId, any other status the client task history by nodeId. The URL is normalised
     * before loading, isHistoryLoaded is set first so callers do not load it twice, and the load
     * tip is hidden.
     */
    private void loadHistory() {
        isHistoryLoaded = true;
        String historyUrl;
        final String shortLink;
        if (ApprovalUtils.isNodeStatusTwo(status)) {
            shortLink = NetUtil.buildFullUrl("/sys/apv/launched/taskHistory?flowId=" + flowId + "&language=" + LanguageUtil.getInstance().getLanguageCode());
            historyUrl = shortLink;
        } else {
            shortLink = NetUtil.buildFullUrl("/sys/apv/clientTask/getApproveHistory?nodeId=" + nodeId + "&language=" + LanguageUtil.getInstance().getLanguageCode());
            historyUrl = shortLink;
        }
        historyUrl = NetUtil.normalizeUrl(historyUrl, false);
        LoggerUtil.info("NetUtil", "NetUtils---" + historyUrl);

        mHistoryWebView.getWebView().initData(historyUrl);
        loadUrlWithSsoToken(mHistoryWebView, historyUrl);
        loadHistoryTip.setVisibility(View.GONE);
    }

    /**
     * Overtime banner at the top; its visible height is subtracted by the layout listener.
     */
    private TextView tvTopTips;
}
