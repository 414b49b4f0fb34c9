// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the base of the SDK's pages: the page sets its layout in setFragmentView(), looks views up in it
// and gets clicks of the views it names.
package com.webank.faceaction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class FaceBaseFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;

    public abstract void setFragmentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        setFragmentView();
        return rootView;
    }

    protected void setContentView(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    /** The pages run full screen. */
    protected void initBaseView() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void setClickListener(int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }
}
