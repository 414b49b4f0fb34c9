/*
 * Singleton that shows a bottom share sheet, turns the tapped action into a QQ, Qzone, Weibo or
 * WeChat share, and reports every outcome through one ShareResponseListener. share() stores the
 * activity weakly along with the listeners, builds one or two horizontal rows from the model's
 * groups, and shows a DialogPlus. A tap reaches onItemClick, which dismisses the sheet, records
 * currentAction and branches on its type. Results come back via the WeChat observer, qqListener,
 * weiboCallback (through onActivityResult) and the public responseCallback, and all of them end in
 * dispatchResult: 0 success, 1 cancel, 2 failure, 4 app missing, 5 bad parameters, 100 missing app
 * ids.
 */
package com.torsavex.awesome.socialize;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torsavex.awesome.socialize.adapter.SocializeAdapter;
import com.torsavex.awesome.socialize.listener.OnItemClickListener;
import com.torsavex.awesome.socialize.listener.ShareClickListener;
import com.torsavex.awesome.socialize.listener.ShareResponseListener;
import com.torsavex.awesome.socialize.model.SocializeModel;
import com.torsavex.awesome.utils.Singleton;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.wxcallback.WXEntryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.ShareTransActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.util.List;

public class SocializeService implements OnItemClickListener {
    /**
     * The constructor is private and only called here, so other code gets the service only through
     * getInstance.
     */
    private static final Singleton<SocializeService> singleton = new Singleton<SocializeService>() {
        @Override
        protected SocializeService create() {
            return new SocializeService();
        }
    };
    /**
     * Held weakly so the static singleton does not keep a finished activity or dialog alive; every
     * get() can return null once they are gone.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<DialogPlus> dialogRef;
    private ShareResponseListener responseListener;
    private ShareClickListener shareClickListener;
    /**
     * Last tapped action, set in onItemClick; the QQ, Weibo and WeChat result paths read its type
     * and id, and it keeps its value after the sheet closes.
     */
    private SocializeModel.ActionModel currentAction;

    /**
     * Created lazily on the main looper in registerLifecycle; timeoutTask holds the pending close
     * so that pause or stop can cancel it.
     */
    private Handler handler;
    private Runnable timeoutTask;

    /**
     * Kept in a field so that the same Observer instance is the one handed to WXEntryActivity.
     */
    private Observer<BaseResp> respObserver = baseResp -> onWxResponse(baseResp);

    private SocializeService() {
        // 注册微信分享结果的监听
        WXEntryActivity.addRespCallBack(respObserver);
    }

    public static SocializeService getInstance() {
        return singleton.get();
    }

    // 微信分享回调
    private void onWxResponse(BaseResp resp) {
        switch (resp.getType()) {
            // 只处理分享消息的回调
            case 2:
                int callbackCode = 2;
                int msgResId;

                // Same mapping as BaseWXEntryActivity: for example, ERR_AUTH_DENIED gives code 2
                // with errcode_deny, and unknown codes also give 2.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        msgResId = R.string.errcode_success;
                        callbackCode = 0;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        msgResId = R.string.errcode_cancel;
                        callbackCode = 1;
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        msgResId = R.string.errcode_deny;
                        callbackCode = 2;
                        break;
                    default:
                        msgResId = R.string.errcode_fail;
                        callbackCode = 2;
                        break;
                }

                // getString needs a live context, so the message stays empty once the activity has
                // been collected.
                String message = "";
                if (activityRef != null && activityRef.get() != null) {
                    message = activityRef.get().getString(msgResId);
                }
                SocializeModel.ActionModel actionModel = currentAction;
                // Without a recorded action the result is reported as "share-wx-friend" with id 1.
                String type = actionModel != null ? actionModel.type : "share-wx-friend";
                int id = actionModel != null ? actionModel.id : 1;
                dispatchResult(callbackCode, type, id, message);
                break;
            default:
                break;
        }
    }

    private static void notifyShareCancel(ShareClickListener listener, DialogPlus dialogPlus) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Read by BaseWXEntryActivity for the type and id; null until the first item is tapped.
     */
    public SocializeModel.ActionModel getAction() {
        return currentAction;
    }

    // 分享(弹出底部的对话框)
    public void share(Activity activity, SocializeModel socializeModel, ShareClickListener shareListener, ShareResponseListener responseListener) {
        // Missing app ids report code 100 and return before any field is reset, so an earlier
        // call's listeners stay in place.
        if (!Utils.ensureAppIds(activity)) {
            if (responseListener != null) responseListener.onResponse(100, null, -1, "no config app id");
            return;
        }

        // reset
        activityRef = new WeakReference<>(activity);
        // Replaces the listeners from any earlier call, so results still pending from a previous
        // share go to these new ones.
        this.responseListener = responseListener;
        shareClickListener = shareListener;

        ViewGroup headerView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.sheet_action_dialog_layout, null);
        RecyclerView recyclerViewOne = headerView.findViewById(R.id.recyclerViewOne);
        RecyclerView recyclerViewTwo = headerView.findViewById(R.id.recyclerViewTwo);
        // With no groups the method returns without showing anything and without a callback,
        // although the activity and listeners are already stored.
        if (socializeModel == null || socializeModel.groups == null || socializeModel.groups.isEmpty()) {
            return;
        }
        LinearLayoutManager linearLayoutManagerOne = new LinearLayoutManager(activity);
        linearLayoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOne.setLayoutManager(linearLayoutManagerOne);

        LinearLayoutManager linearLayoutManagerTwo = new LinearLayoutManager(activity);
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManagerTwo);


        SocializeAdapter dataOne = new SocializeAdapter(activity, SocializeService.this);
        SocializeAdapter dataTwo = new SocializeAdapter(activity, SocializeService.this);
        List<SocializeModel.ActionModel> actionsOne = null;
        List<SocializeModel.ActionModel> actionsTwo = null;
        // Only groups 0 and 1 are shown. With one group the second row is hidden and the selected
        // position is the list size, one past the last item; with two groups both rows use -1.
        if (socializeModel.groups.size() == 1) {
            actionsOne = socializeModel.groups.get(0);
            dataOne.setData(actionsOne);
            dataOne.setSelectedPosition(actionsOne.size());
            recyclerViewTwo.setVisibility(View.GONE);
        } else {
            actionsOne = socializeModel.groups.get(0);
            dataOne.setData(actionsOne);
            dataOne.setSelectedPosition(-1);

            actionsTwo = socializeModel.groups.get(1);
            dataTwo.setData(actionsTwo);
            dataTwo.setSelectedPosition(-1);
            recyclerViewTwo.setVisibility(View.VISIBLE);
        }


        if (actionsTwo == null) {
            int count;
            // count is clamped to 1..4, and an empty list uses 4. Example: 3 items, a 1080 px
            // screen width and dp2px(50) = 150 give itemSpace = (1080 - 450) / 4 = 157.
            if (actionsOne.size() > 0 && actionsOne.size() <= 4) {
                count = actionsOne.size();
            } else {
                count = 4;
            }
            int itemSpace = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(50.0F) * count) / (count + 1);
            // Above four items, the spacing is computed as for four (see count above) and then
            // reduced by 10 on each side.
            if (actionsOne.size() > 4) {
                SocializeAdapter.RecyclerItemDecoration itemDecoration = new SocializeAdapter.RecyclerItemDecoration(itemSpace - 10, itemSpace - 10, actionsOne.size());
                recyclerViewOne.addItemDecoration(itemDecoration);
            } else {
                SocializeAdapter.RecyclerItemDecoration itemDecoration = new SocializeAdapter.RecyclerItemDecoration(itemSpace, itemSpace, actionsOne.size());
                recyclerViewOne.addItemDecoration(itemDecoration);
            }
        } else {
            // Two rows use a fixed spacing of 40 instead of the screen-width formula.
            SocializeAdapter.RecyclerItemDecoration itemDecoration = new SocializeAdapter.RecyclerItemDecoration(40, 40, actionsOne.size());
            recyclerViewOne.addItemDecoration(itemDecoration);
            SocializeAdapter.RecyclerItemDecoration itemDecorationTwo = new SocializeAdapter.RecyclerItemDecoration(40, 40, actionsTwo.size());
            recyclerViewTwo.addItemDecoration(itemDecorationTwo);
        }

        recyclerViewOne.setAdapter(dataOne);
        // The second adapter is attached even when its row is hidden and no data was set on it.
        recyclerViewTwo.setAdapter(dataTwo);

        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(headerView))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setContentBackgroundResource(R.color.transparent)
                .setOnCancelListener(dialog1 -> notifyShareCancel(shareListener, dialog1))
                .create();
        dialog.show();
        // Only a weak reference is kept; onItemClick dismisses the sheet through it.
        dialogRef = new WeakReference<>(dialog);

        // The close button dismisses the sheet and calls onClose; no response result is
        // dispatched.
        headerView.findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (shareListener != null) {
                    shareListener.onClose();
                }
            }
        });
    }

    // 监听点击中
    @Override
    public void onItemClick(SocializeModel.ActionModel actionModel, int position) {
        // The sheet is dismissed before anything else, even when the action is null.
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }

        if (actionModel == null) return;
        currentAction = actionModel;

        // An empty type reports code 5 with a null type and id -1.
        if (TextUtils.isEmpty(actionModel.type)) {
            dispatchResult(5, null, -1, "missing parameter");
            return;
        }

        switch (actionModel.type) {
            case "share-qq-friend": // QQ好友分享
                // A missing QQ app reports code 4 with the action's type and id; otherwise the
                // outcome arrives later through qqListener.
                if (!Utils.isQqInstalled(activityRef.get())) {
                    dispatchResult(4, actionModel.type, actionModel.id, "未安装QQ");
                    return;
                }
                QQWrapper.shareToQQ(activityRef.get(),actionModel.shareTitle, actionModel.shareContent, actionModel.shareImgUrl, actionModel.shareLink, qqListener);
                break;
            case "share-qq-moments": // 空间
                if (!Utils.isQqInstalled(activityRef.get())) {
                    dispatchResult(4, actionModel.type, actionModel.id, "未安装QQ");
                    return;
                }
                QQWrapper.shareToQzone(activityRef.get(),actionModel.shareTitle, actionModel.shareContent, actionModel.shareImgUrl, actionModel.shareLink, qqListener);
                break;
            case "share-sina-weibo":
                // Text needs no image, so it skips the Glide load; every other media type first
                // loads shareImgUrl as a bitmap into the action.
                if ("text".equals(actionModel.shareMediaType)) {
                    shareWeibo(actionModel);
                    return;
                }
                String iconUrl = actionModel.shareImgUrl;
                Glide.with(activityRef.get())
                        .asBitmap()
                        .load(iconUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                actionModel.bitmap = resource;
                                shareWeibo(actionModel);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // If loading fails, the bundled drawable passed through
                                // padBitmapWithWhite at 384 by 384 is used instead, so the share
                                // still goes ahead.
                                Bitmap srcBitmap = BitmapFactory.decodeResource(activityRef.get().getResources(), R.drawable.cylavik_icon);
                                actionModel.bitmap = Utils.padBitmapWithWhite(srcBitmap, 384, 384);
                                shareWeibo(actionModel);
                            }
                        }).onStart();
                break;
            case "share-wx-friend":
            case "share-wx-moments":
                // Friend and moments go the same way here; shareWeixin chooses between them from
                // the type.
                if ("text".equals(actionModel.shareMediaType)) {
                    shareWeixin(actionModel);
                    return;
                }
                Glide.with(activityRef.get())
                        .asBitmap()
                        .load(actionModel.shareImgUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                actionModel.bitmap = resource;
                                shareWeixin(actionModel);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Bitmap srcBitmap = BitmapFactory.decodeResource(activityRef.get().getResources(), R.drawable.cylavik_icon);
                                actionModel.bitmap = Utils.padBitmapWithWhite(srcBitmap, 384, 384);
                                shareWeixin(actionModel);
                            }
                        });
                break;
            case "copy-link":
            case "refresh":
            case "back":
            case "close":
            case "custom":
                //暂时不处理
                dispatchResult(0, actionModel.type, actionModel.id, "");
                break;
            // An unknown type returns without dispatching any result.
            default:
                break;
        }
    }

    /**
     * Tencent calls back here, mapping complete, error and cancel to codes 0, 2 and 1; the type
     * and id come from currentAction, which is set before the QQ share starts.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            dispatchResult(0, currentAction.type, currentAction.id, "分享成功");
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            dispatchResult(2, currentAction.type, currentAction.id, "分享失败");
        }

        @Override
        public void onCancel() {
            dispatchResult(1, currentAction.type, currentAction.id, "取消分享");
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These four request codes are forwarded to Tencent, which then calls qqListener.
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11103 || requestCode == 11104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        // A Weibo result is recognised by either the intent action or request code 10001, and
        // needs a live activity to build the API; otherwise it is ignored.
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data == null ? null : data.getAction())
                || requestCode == 10001) {
            if (activityRef == null) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WeiBoWrapper.createWeiboApi(activity).doResultIntent(data, weiboCallback);
        }
    }


    /**
     * Weibo outcomes use the same 0, 2 and 1 codes as QQ, with the type and id taken from
     * currentAction.
     */
    WbShareCallback weiboCallback = new WbShareCallback() {
        @Override
        public void onComplete() {
            dispatchResult(0, currentAction.type, currentAction.id, "分享成功");
        }

        @Override
        public void onError(UiError error) {
            dispatchResult(2, currentAction.type, currentAction.id, "分享失败");
        }

        @Override
        public void onCancel() {
            dispatchResult(1, currentAction.type, currentAction.id, "取消分享");
        }
    };

    /**
     * Public entry point through which BaseWXEntryActivity reports WeChat results, so they reach
     * the same listener as every other path.
     */
    public ShareResponseListener responseCallback = new ShareResponseListener() {
        @Override
        public void onResponse(int result, String type, int id, String msg) {
            dispatchResult(result, type, id, msg);
        }
    };

    // 分享的结果
    private void dispatchResult(int result, String type, int id, String msg) {
        // Results are dropped when share() was given no response listener.
        if (responseListener == null) return;
        responseListener.onResponse(result, type, id, msg);
    }

    /**
     * 微信分享（图文、纯文本、图片、小程序）
     *
     * @param actionModel
     */
    private void shareWeixin(final SocializeModel.ActionModel actionModel) {
        // An empty media type stops here with code 5 and id -1.
        if (TextUtils.isEmpty(actionModel.shareMediaType)) {
            dispatchResult(5, null, -1, "weixin not installed");
            return;
        }
        boolean wxMoments = false;
        // Only "share-wx-moments" sets the moments flag; "share-wx-friend" leaves it false.
        if ("share-wx-moments".equals(actionModel.type)) {
            wxMoments = true;
        }
        // A media type not listed below neither shares nor dispatches a result.
        switch (actionModel.shareMediaType) {
            case "text":
                if (TextUtils.isEmpty(actionModel.shareContent)) {
                    dispatchResult(5, null, -1, "share text, must need shareContent");
                } else {
                    WeiXinShare.shareText(activityRef.get(), actionModel.shareContent, wxMoments);
                }
                break;
            case "image":
                if (actionModel.bitmap == null) {
                    dispatchResult(5, null, -1, "share image, must need image");
                } else {
                    WeiXinShare.shareImage(activityRef.get(), actionModel.bitmap, wxMoments);
                }
                break;
            case "h5":
                WeiXinShare.shareWebpage(activityRef.get(), actionModel.shareTitle,
                        actionModel.shareContent, actionModel.bitmap, actionModel.shareLink, wxMoments);
                break;
            case "miniprogram":
                String pageUrl = actionModel.shareLink;
                // shareLink is passed both as the first and as the last argument.
                WeiXinShare.shareMiniProgram(activityRef.get(), pageUrl, actionModel.shareTitle, actionModel.shareContent, actionModel.bitmap, pageUrl);
                break;
        }
    }

    /**
     * 新浪微博分享（纯文本、纯图片、图文）
     *
     * @param actionModel
     */
    private void shareWeibo(SocializeModel.ActionModel actionModel) {
        // A null media type becomes "", which matches no case, so nothing is shared, but the
        // lifecycle watch below is still registered.
        switch (actionModel.shareMediaType == null ? "" : actionModel.shareMediaType) {
            case "text":
                WeiBoWrapper.shareText(activityRef.get(), actionModel.shareContent);
                break;
            case "image":
                WeiBoWrapper.shareImage(activityRef.get(), actionModel.bitmap);
                break;
            case "h5":
                WeiBoWrapper.shareWebpage(activityRef.get(), actionModel.shareTitle,
                        actionModel.shareContent, actionModel.bitmap, actionModel.shareLink);
                break;
        }
        // Registered after the share is launched, so the Weibo share screen it opens can be
        // watched.
        registerLifecycle();
    }

    /**
     * 监听微博分享页 ShareTransActivity，停留超时后自动关闭
     */
    private void registerLifecycle() {
        // Both are created once; while lifecycleCallbacks is non-null, later calls add nothing, so
        // at most one watcher is registered at a time.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // 4 秒后仍停留在 ShareTransActivity 则关闭它
                    if (activity instanceof ShareTransActivity && handler != null) {
                        // Each resume replaces timeoutTask; when it runs, the task closes that
                        // screen and then removes the watcher.
                        timeoutTask = () -> {
                            activity.finish();
                            unregisterLifecycle();
                        };
                        handler.postDelayed(timeoutTask, 4000);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Leaving ShareTransActivity before the 4000 ms pass cancels the pending
                    // close.
                    if (activity instanceof ShareTransActivity && timeoutTask != null) {
                        handler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity instanceof ShareTransActivity && timeoutTask != null) {
                        handler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying any activity, not only the share screen, ends the watch.
                    unregisterLifecycle();
                }
            };
            // Registering needs a live activity to reach the Application; without one, the
            // callbacks are built but not registered.
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * Non-null from creation in registerLifecycle until unregisterLifecycle clears it.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private void unregisterLifecycle() {
        if (lifecycleCallbacks != null) {
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            // Cleared even when no activity was left to unregister through, so the next
            // registerLifecycle builds a fresh watcher.
            lifecycleCallbacks = null;
        }
    }
}
