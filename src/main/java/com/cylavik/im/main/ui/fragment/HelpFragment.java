/*
 * Shows a help screen with a back button and two items, each of which opens a help page in
 * WebviewActivity under the same title. Clicks reach onViewClicked through the view binding, and
 * onViewClicked chooses the page by the clicked view's id.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.ui.activity.WebviewActivity;

public class HelpFragment extends SuperiorFragment {
    @BindView(R.id.viewItem1)
    TextView mViewItem1;
    @BindView(R.id.viewItem2)
    TextView mViewItem2;


    /**
     * The fragment uses no presenter, so there is nothing to inject.
     */
    @Override
    protected void inject() {
    }

    @Override
    protected int getFragmentView() {
        return R.layout.activity_helps;
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (mActivity == null && isDetached()) {
            return;
        }
        mActivity.finish();
    }

    @Override
    protected void renderViewTree() {
        showTitleBar("帮助", "", "", R.drawable.icon_back_new, 0);
    }

    @OnClick({R.id.viewItem1, R.id.viewItem2})
    public void onViewClicked(View view) {
        // Both items open the same titled web screen and differ only in the page address. Any id
        // other than the two bound ones is ignored.
        switch (view.getId()) {
            case R.id.viewItem1:
                WebviewActivity.startActivity(getActivity(), "https://cms.helpdesk.example/#/previewPage?id=70", "帮助");
                break;
            case R.id.viewItem2:
                WebviewActivity.startActivity(getActivity(), "http://cms.helpdesk.example/#/previewPage?id=77", "帮助");
                break;
            default:
                break;
        }
    }
}
