/*
 * Shows one row of a side-drawer menu: an icon and name on the left, a value such as cache size or
 * app version on the right, and a marker image for the version row. setMenu must run before clicks
 * do anything, since it stores the Menu and its target string, and onClick switches on that string
 * to open settings or collected messages, clear the cache, or check for updates. Before any of
 * those, checkLowVersion may start an upgrade check and swallow the click. Opening another screen
 * also posts an event to close the drawer.
 */
package com.cylavik.im.main.newVersion.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.ui.activity.CollectedMsgActivity;
import com.cylavik.im.main.ui.activity.SettingsActivity;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.FileHelper;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.push.utils.LogUtils;
import com.tencent.mars.comm.NetStatusUtil;

public class MyDrawerItemLayout extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "MyDrawerItemLayout";
    /**
     * Icon edge in pixels, passed to Drawable.setBounds for the left icon.
     */
    private static final int PIC_SIZE = 66;
    private Context mContext;
    /**
     * Target string taken from the Menu; it stays empty until setMenu runs, and while empty
     * onClick returns early.
     */
    private String mCurrentType;
    /**
     * Cache size read on the last clearCache call, shown in the confirm message.
     */
    private String mCacheSize;

    private View mView;
    private ImageView mImageView;
    private TextView mLeftTv;
    private TextView mRightTv;
    private Menu mMenu;


    public MyDrawerItemLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyDrawerItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyDrawerItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // Inflated with this as parent so the XML layout params apply, then added by hand; the
        // click listener sits on the inflated row, not on this FrameLayout.
        mView = LayoutInflater.from(context).inflate(R.layout.cutsom_my_drawer_item, this, false);
        mView.setOnClickListener(this);
        addView(mView);
        // Must come after inflation because it searches mView, and setMenu later uses the views it
        // finds.
        findViews();

    }

    @Override
    public void onClick(View v) {
        if (mContext == null) {
            return;
        }

        if (TextUtils.isEmpty(mCurrentType)) {
            return;
        }
        // The version gate runs before the switch, so a blocked menu only starts the upgrade
        // check.
        if (checkLowVersion()) {
            return;
        }
        // Any target other than these four is ignored.
        switch (mCurrentType) {
            case "id_drawer_setting":
                Log.d(TAG, "on click setting -");
                mContext.startActivity(new Intent(mContext, SettingsActivity.class));
                // 关闭drawer
                dismissDrawer();
                break;
            case "id_drawer_cache":
                Log.d(TAG, "on click cache -");
                clearCache();
                break;
            case "id_drawer_check":
                Log.d(TAG, "on click check -");
                clickCheckVersion();
                break;
            case "id_drawer_collection":
                Log.d(TAG, "on click collection -");
                mContext.startActivity(new Intent(mContext, CollectedMsgActivity.class));
                // 关闭drawer
                dismissDrawer();
                break;
            default:
                break;
        }
    }

    /**
     * 检查低版本
     */
    private boolean checkLowVersion() {
        if (mMenu == null) {
            return false;
        }
        String lowVersionAndroid = mMenu.getLowVersionAndroid();
        // Compares the menu's minimum Android version with a fixed string through CommonUtils; a
        // true result blocks the click.
        boolean isBelowLowVersion = CommonUtils.getInstance().isNewerVersion(lowVersionAndroid, "2.1.4.0");
        LogUtils.log(TAG, "checkLowVersion lowVersion=" + lowVersionAndroid +
                ",isBelowLowVersion=" + isBelowLowVersion);
        if (isBelowLowVersion) {
            // mContext must be an Activity here, since it is cast.
            GuaGuaUpgradeUtils.getInstance().checkUpdate((Activity) mContext);
        }
        return isBelowLowVersion;
    }

    private void dismissDrawer() {
        // Closing goes through a local event with no payload, so this view holds no reference to
        // the drawer.
        LocalEventManager.getInstance().postEventNoData(268435524);
    }

    private void clearCache() {
        if (mContext == null) {
            return;
        }
        final FileHelper fileHelper = new FileHelper();
        // The size is read again on each click instead of taken from the label, and it is appended
        // to the confirm message.
        mCacheSize = fileHelper.getCacheSize(mContext);
        // Only "0M" counts as no cache, and then no dialog opens.
        if ("0M".equals(mCacheSize)) {
            Toast.makeText(mContext, "当前没有缓存", Toast.LENGTH_SHORT).show();
            return;
        }
        GGDialog.showConfirmDialog(mContext, "图片、语音、文件等缓存会被清除，为您节省手机存储空间" + mCacheSize, new Runnable() {
            @Override
            public void run() {
                // Runs only after the user confirms; the progress dialog is dismissed in both the
                // success and the failure callback.
                final ProgressDialog dialog = GGDialog.showProgressDialogWithText(mContext, false, "清除中");
                // Takes the success callback first and the failure callback second.
                fileHelper.clearCacheAsync(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "清除完成", Toast.LENGTH_SHORT).show();
                        GGDialog.dismissProgressDialog(dialog);
                        // Set only on success, so a failed clear keeps the current size.
                        mRightTv.setText("0M");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "清除失败", Toast.LENGTH_SHORT).show();
                        GGDialog.dismissProgressDialog(dialog);
                    }
                });
            }
        });
    }

    private void findViews() {
        if (mView == null) {
            return;
        }
        mImageView = mView.findViewById(R.id.new_version_img);
        mLeftTv = mView.findViewById(R.id.custon_my_left_tv);
        mRightTv = mView.findViewById(R.id.custon_my_version_tv);
    }

    public void setMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        mMenu = menu;
        // The type is set before the icon and name, and for the cache and version rows it also
        // fills the right-hand text.
        setCurrentType(menu.getTarget());
        setItemIcon(menu.getLogoUrl());
        setLeftContent(menu.getName());
    }

    private void setCurrentType(String currentType) {
        mCurrentType = currentType;
        if (mCurrentType.equals("id_drawer_cache")) {
            FileHelper fileHelper = new FileHelper();
            setRightContent(fileHelper.getCacheSize(mContext));
        }
        if (mCurrentType.equals("id_drawer_check")) {
            String currentVersion = CommonUtils.getInstance().getVersion();
            setRightContent(currentVersion);
            // The marker shows only when a cached flag reports a newer version; mImageView comes
            // from findViews during init.
            if (DataVersionCacheUtils.getInstance().isNewVersionAvailable()) {
                mImageView.setVisibility(VISIBLE);
            } else {
                mImageView.setVisibility(GONE);
            }
        }
    }

    private void setItemIcon(String url) {
        // An empty URL leaves the left text without an icon.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(url).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Drawable drawable = resource;
                // setCompoundDrawables draws a drawable only if its bounds are already set, here a
                // PIC_SIZE square.
                drawable.setBounds(0, 0, PIC_SIZE, PIC_SIZE);
                mLeftTv.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    private void setLeftContent(String content) {
        if (mLeftTv == null) {
            return;
        }
        mLeftTv.setText(content);
    }

    private void setRightContent(String content) {
        if (mRightTv == null) {
            return;
        }
        mRightTv.setText(content);
    }

    private void clickCheckVersion(){
        // With no connection only a toast shows, and no check starts.
        if (!NetStatusUtil.isNetworkConnected(mContext)) {
            ToastUtils.showToastById(R.string.obtain_error_try_later);
            return;
        }
        // As in checkLowVersion, mContext must be an Activity for this cast.
        GuaGuaUpgradeUtils.getInstance().checkLatestVersion((Activity) mContext, false);
    }

}
