// Stand-in for pickerview's BasePicker (org.jaaksi, not served): a bottom dialog with a top bar
// and a row of wheels made by createPickerView. Confirm calls onConfirm() and closes it; cancel
// closes it.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.topbar.DefaultTopBar;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {

    public interface Interceptor {
        void intercept(PickerView pickerView);
    }

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    private final LinearLayout mRootLayout;
    private final ITopBar mTopBar;
    private Dialog mPickerDialog;
    private Interceptor mInterceptor;

    public BasePicker(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(Color.WHITE);
        DefaultTopBar topBar = new DefaultTopBar(context);
        mTopBar = topBar;
        mRootLayout.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.addView(mPickerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPickerDialog().dismiss();
            }
        });
        topBar.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPickerDialog().dismiss();
                onConfirm();
            }
        });
    }

    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    @SuppressWarnings("unchecked")
    protected <T> PickerView<T> createPickerView(Object tag, float weight) {
        PickerView<T> pickerView = new PickerView<>(mContext);
        pickerView.setTag(tag);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = weight;
        mPickerContainer.addView(pickerView, params);
        return pickerView;
    }

    protected abstract void onConfirm();

    public Dialog getPickerDialog() {
        if (mPickerDialog == null) {
            mPickerDialog = new Dialog(mContext);
            mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPickerDialog.setContentView(mRootLayout);
            Window window = mPickerDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return mPickerDialog;
    }

    public ITopBar getTopBar() {
        return mTopBar;
    }

    public void show() {
        getPickerDialog().show();
    }
}
