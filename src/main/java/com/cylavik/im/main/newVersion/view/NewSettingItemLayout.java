/*
 * Renders one settings row from a Menu record and routes its taps. A constructor inflates the row
 * and caches its title and tip views. setMenu fills those views and stores the target. onClick
 * then dispatches on the menu's request type: HTTP targets open in WebviewActivity, and LOCAL
 * targets pick a screen or an event by their id. setMenu must run before a tap does anything,
 * because an empty target makes onClick return early.
 */
package com.cylavik.im.main.newVersion.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.ui.activity.SecuritySettingsActivity;
import com.cylavik.im.main.ui.activity.UploadLogActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

public class NewSettingItemLayout extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private TextView mTitle;
    private TextView mRightTips;
    private Menu menu;
    /**
     * Copied from menu in setMenu, so a non-empty value means menu is set, which is what lets
     * onClick use menu without a null check.
     */
    private String mTarget;


    public NewSettingItemLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewSettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewSettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void findViews() {
        mTitle = mView.findViewById(R.id.tv_setting_title);
        mRightTips = mView.findViewById(R.id.tv_tips);
    }


    private void init(Context context) {
        this.mContext = context;
        // Inflated with attachToRoot false and then added by hand, so the row's root is this
        // frame's single child and the click listener sits on that child.
        mView = LayoutInflater.from(mContext).inflate(R.layout.custom_new_setting_item, this, false);
        mView.setOnClickListener(this);
        addView(mView);
        findViews();
    }

    @Override
    public void onClick(View view) {
        if (mContext == null){
            return;
        }
        if (TextUtils.isEmpty(mTarget)){
            return;
        }

        if (menu.getReqType().equals("HTTP")) {
            WebviewActivity.startActivity(mContext, mTarget,menu.getName());
        }

        if (menu.getReqType().equals("LOCAL")) {
            switch (mTarget) {
                case "id_tab_lab":
                    mContext.startActivity(new Intent(mContext, UploadLogActivity.class));
                    break;
                case "id_tab_about":
                    LocalEventManager.getInstance().postEvent(268435466,1);
                    break;
                case  "id_tab_security_setting":
                    // With no stored PIN the user is sent to PIN setup first; the security screen
                    // opens only once a PIN exists.
                    if (TextUtils.isEmpty(PinVerifyHelper.getInstance().getPinPassword())) {
                        PinVerifyHelper.getInstance().openPinSettings(mContext, null, null);
                    } else {
                        SecuritySettingsActivity.startActivity(mContext);
                    }
                    break;
            }

        }
    }

    public void setMenu(Menu menu) {
        if (menu == null){
            return;
        }
        this.menu = menu;
        mTarget = menu.getTarget();
        mTitle.setText(menu.getName());
        // The right-hand tip shows only for the LOCAL security-setting row and is hidden for every
        // other row, so a row given a new menu does not keep an old tip.
        if (menu.getReqType().equals("LOCAL") && "id_tab_security_setting".equals(mTarget)) {
            mRightTips.setVisibility(VISIBLE);
        } else {
            mRightTips.setVisibility(GONE);
        }

    }


}
