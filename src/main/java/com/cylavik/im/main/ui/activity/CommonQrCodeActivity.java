/*
 * Shows a QR code screen. A presenter is created in onCreate and asked to refresh, then generate,
 * the code.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.presenter.activity.CommonQrCodePresenter;
import com.cylavik.im.main.presenter.activity.ICommonQrCodePresenter;

public class CommonQrCodeActivity extends BaseActivity {

    private ICommonQrCodePresenter mIPresenter;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_common_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate, then refreshQrCode is called before
        // generateQrCode.
        mIPresenter = new CommonQrCodePresenter(this);
        mIPresenter.refreshQrCode();
        mIPresenter.generateQrCode();
    }

    @Override
    protected void renderViewTree() {

    }

    /**
     * Puts the code under the "qr_code" extra and starts the screen from the given context.
     */
    public static void startCommonQrCodeActivity(Context context, String qrCode) {
        Intent intent = new Intent(context, CommonQrCodeActivity.class);
        intent.putExtra("qr_code", qrCode);
        context.startActivity(intent);
    }
}
