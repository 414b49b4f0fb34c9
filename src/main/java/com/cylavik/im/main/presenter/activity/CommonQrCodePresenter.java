/*
 * Fills a QR-code screen from the activity's intent. refreshQrCode reads the "qr_code" extra into
 * qrCode, and generateQrCode sets the navigation bar title and writes qrCode into the tip view.
 * refreshQrCode must run first, or the tip is given null.
 */
package com.cylavik.im.main.presenter.activity;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatTextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.ui.base.NavigationBar;

public class CommonQrCodePresenter implements ICommonQrCodePresenter{
    private String qrCode;
    private NavigationBar navigationBar;
    private AppCompatTextView tipView;
    private BaseActivity activity;

    public CommonQrCodePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void generateQrCode() {
        navigationBar = activity.findViewById(R.id.navigation_bar);
        navigationBar.showTitleBar(activity.getString(R.string.start_scan), "", "", R.drawable.back, 0);
        tipView = activity.findViewById(R.id.tv_uncheck_tip);
        tipView.setText(qrCode);

    }

    @Override
    public void refreshQrCode() {
        Activity current = this.activity;
        // With no activity or intent, qrCode keeps its previous value, which is null if it was
        // never set.
        if (current != null && current.getIntent() != null) {
            qrCode = activity.getIntent().getStringExtra("qr_code");
        }
    }
}
