/*
 * Settings "About" screen: it shows a title bar with a back icon and fills a text view with the
 * version string from CommonUtils. A back tap is not handled by closing the fragment here; instead
 * it posts a local event.
 */
package com.cylavik.im.main.ui.fragment;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.presenter.fragment.AboutPresenter;
import com.cylavik.im.main.utils.CommonUtils;

public class AboutFragment extends SuperiorFragment<AboutPresenter> {

    /**
     * The field is filled by AboutFragment_ViewBinding, which assigns it directly, so it cannot be
     * private.
     */
    @BindView(R.id.atv_version)
    AppCompatTextView mAtvVersion;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }
    @Override
    protected int getFragmentView() {
        return R.layout.fragment_about;
    }

    @Override
    protected void inject() {
        // Runs component injection for this fragment, which supplies the AboutPresenter the base
        // class is typed on.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        showTitleBar(mContext.getString(R.string.settings_fragment_about), "", "", R.drawable.icon_back_new, 0);
        mAtvVersion.setText(CommonUtils.getInstance().getVersion());
    }
    @Override
    protected void executeBtnLeftEvent() {
        // The back button posts event 268435466 with value 2 rather than finishing the activity
        // itself.
        LocalEventManager.getInstance().postEvent(268435466, 2);
    }

}
