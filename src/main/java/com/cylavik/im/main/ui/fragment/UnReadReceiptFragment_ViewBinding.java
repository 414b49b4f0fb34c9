/*
 * Connects the fragment's view fields to the views in its inflated layout, and later clears them.
 * The constructor looks up each id in the given root view and assigns it to the matching field; a
 * missing view or one of the wrong type makes the lookup fail with the field name in its message.
 * unbind may follow once per binding: it drops the fragment reference and nulls every field.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class UnReadReceiptFragment_ViewBinding implements Unbinder {
    private UnReadReceiptFragment fragment;

    /**
     * Runs on the UI thread; once it returns all eight view fields are set, which updateView and
     * setRemindLayoutShowStatus rely on without null checks.
     */
    @UiThread
    public UnReadReceiptFragment_ViewBinding(UnReadReceiptFragment fragment, View view) {
        this.fragment = fragment;
        fragment.mEmptyView = Utils.findRequiredView(view, R.id.receipt_details_empty,
                "field 'mEmptyView'");
        fragment.mEmptyTv = Utils.findRequiredViewAsType(view, R.id.receipt_empty_tv,
                "field 'mEmptyTv'", TextView.class);
        fragment.mReceiptListView = Utils.findRequiredViewAsType(view, R.id.lv_receipt_view,
                "field 'mReceiptListView'", RecyclerView.class);
        fragment.mRemindLayout = Utils.findRequiredViewAsType(view, R.id.unreceipt_remind_layout,
                "field 'mRemindLayout'", LinearLayout.class);
        fragment.mBtnRemind = Utils.findRequiredViewAsType(view, R.id.unreceipt_btn_remind,
                "field 'mBtnRemind'", TextView.class);
        fragment.mBottomLayout = Utils.findRequiredViewAsType(view, R.id.unreceipt_bottom_layout,
                "field 'mBottomLayout'", FrameLayout.class);
        fragment.mTvUnReceiptLeft = Utils.findRequiredViewAsType(view, R.id.tv_unreceipt_left_btn,
                "field 'mTvUnReceiptLeft'", TextView.class);
        fragment.mTvUnReceiptRight = Utils.findRequiredViewAsType(view, R.id.tv_unreceipt_right_btn,
                "field 'mTvUnReceiptRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnReadReceiptFragment fragment = this.fragment;
        // A second call finds the reference already null and throws rather than clearing again;
        // nulling the fields lets the views be released while the fragment object lives on.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.mEmptyView = null;
        fragment.mEmptyTv = null;
        fragment.mReceiptListView = null;
        fragment.mRemindLayout = null;
        fragment.mBtnRemind = null;
        fragment.mBottomLayout = null;
        fragment.mTvUnReceiptLeft = null;
        fragment.mTvUnReceiptRight = null;
    }
}
