/*
 * Renders one settings row from a Menu record with an optional remote icon, and routes taps to web
 * pages, local screens, an event or a company switch dialog. Construction inflates the row.
 * setMenu stores the menu and target, sets the title and loads the logo with Glide. onClick stops
 * early when there is no target, or when the menu's minimum Android version check starts an
 * upgrade prompt; otherwise it dispatches by request type and target id. The company switch reads
 * the two cached companies and marks the current one. Choosing a company sets the new environment
 * and ends the process a second later.
 */
package com.cylavik.im.main.newVersion.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ai.FBSettingActivity;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.ui.activity.AccountSecurityActivity;
import com.cylavik.im.main.ui.activity.UploadLogActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.CompanyManager;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.push.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class SettingItemLayout extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "SettingItemLayout";
    private Context mContext;
    private View mView;
    private TextView mTitle;
    private Menu menu;
    /**
     * Set only in setMenu, so a non-empty value means menu is non-null by the time onClick reads
     * it.
     */
    private String mTarget;


    public SettingItemLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void findViews() {
        mTitle = mView.findViewById(R.id.tv_setting_title);
    }

    /**
     * Shows the dialog only when CompanyManager returns exactly two companies; an empty list, a
     * single company or three or more companies make it return with no UI.
     */
    private void changeCompany() {
        List<Map<String,String>> cachedCompanyInfo = CompanyManager.getInstance().getCompanies();
        if (CollectionUtil.isListEmpty(cachedCompanyInfo) || cachedCompanyInfo.size() != 2) {
            return;
        }

        View mView = LayoutInflater.from(mContext).inflate(R.layout.popu_change_company, null);
        TextView cancel = mView.findViewById(R.id.cancel);
        TextView first = mView.findViewById(R.id.first);
        TextView second = mView.findViewById(R.id.second);

        int environment = EnvironmentManager.getInstance().getEnvironment();

        // Only the first entry's companyValue is compared with the current environment; if it
        // differs, the second entry gets the current-company suffix even when neither entry
        // matches. For values "1" and "2" with environment 2, the compare fails and the second
        // name is marked. A non-numeric companyValue makes parseInt throw.
        if (Integer.parseInt(cachedCompanyInfo.get(0).get("companyValue")) == environment) {
            first.setText(cachedCompanyInfo.get(0).get("companyName") + "(当前企业)");
            second.setText(cachedCompanyInfo.get(1).get("companyName"));
        } else {
            first.setText(cachedCompanyInfo.get(0).get("companyName"));
            second.setText(cachedCompanyInfo.get(1).get("companyName") + "(当前企业)");
        }
        // setCancelable(true) lets the back key close the dialog as well as the cancel button.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.TransparentDialogTheme).setCancelable(true).setView(mView).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // The layout-stable and layout-fullscreen flags let the dialog's content extend behind
            // the system bars.
            View window_view = window.getDecorView();
            window_view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = cachedCompanyInfo.get(0).get("companyValue");
                // The environment is set first, and System.exit ends the whole process 1000 ms
                // later; the dialog stays open until then.
                EnvironmentManager.getInstance().setEnvironment(Integer.parseInt(value));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }
        });
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = cachedCompanyInfo.get(1).get("companyValue");
                EnvironmentManager.getInstance().setEnvironment(Integer.parseInt(value));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }
        });

        dialog.show();

    }

    private void init(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.custom_setting_item, this, false);
        mView.setOnClickListener(this);
        addView(mView);
        findViews();
    }

    @Override
    public void onClick(View view) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(mTarget)) {
            return;
        }
        // A true result means checkLowVersion has already started the upgrade check, so the tap is
        // consumed here.
        if (checkLowVersion()) {
            return;
        }
        if (menu.getReqType().equals("HTTP")) {
            WebviewActivity.startActivity(mContext, mTarget, menu.getName());
        }
        if (menu.getReqType().equals("LOCAL")) {
            // LOCAL ids not listed here fall through the switch with no action.
            switch (mTarget) {
                case "id_tab_lab":
                    mContext.startActivity(new Intent(mContext, UploadLogActivity.class));
                    break;
                case "id_tab_about":
                    LocalEventManager.getInstance().postEvent(268435466, 1);
                    break;

                case "id_tab_account_security":
                    mContext.startActivity(new Intent(mContext, AccountSecurityActivity.class));

                    break;
                case "id_setting_change_company":
                    changeCompany();
                    break;
            }
            // This check runs after the switch and independently of it, so any LOCAL target with
            // this prefix opens the floating-ball settings.
            if (mTarget.startsWith("aiFloatingBall_")) {
                mContext.startActivity(new Intent(mContext, FBSettingActivity.class));
            }

        }
    }

    public void setMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        this.menu = menu;
        mTarget = menu.getTarget();
        mTitle.setText(menu.getName());
        if (!TextUtils.isEmpty(menu.getLogoUrl())) {
            // The icon loads asynchronously. When it is ready it gets 66×66 pixel bounds, which
            // setCompoundDrawables needs, and becomes the title's left drawable. When the logo URL
            // is empty, no load starts.
            Glide.with(mContext).load(menu.getLogoUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    resource.setBounds(0, 0, 66, 66);
                    mTitle.setCompoundDrawables(resource, null, null, null);
                }
            });
        }
    }

    /**
     * 检查 lowVersion 是否低于 2.1.4.0，如果低于就提示更新
     */
    private boolean checkLowVersion() {
        // Without a menu there is nothing to compare, so the click goes ahead.
        if (menu == null) {
            return false;
        }

        String lowVersion = menu.getLowVersionAndroid();
        boolean isBelowLowVersion = CommonUtils.getInstance().isNewerVersion(lowVersion, "2.1.4.0");
        LogUtils.log(TAG, "checkLowVersion lowVersion=" + lowVersion + ",isBelowLowVersion=" + isBelowLowVersion);
        if (isBelowLowVersion) {
            // Casts the context to Activity, so the row must be hosted in an Activity context
            // whenever this branch runs.
            GuaGuaUpgradeUtils.getInstance().checkUpdate((Activity) mContext);
        }
        return isBelowLowVersion;
    }

}
