/*
 * Hosts the flow for joining a group through a group code, and passes the group id, timestamp and
 * encrypted string to a presenter. The values travel in the fragment arguments and are read back
 * in onCreate. The presenter is built there and then supplies the whole view in onCreateView. The
 * left bar button closes the host activity, and the right one does nothing.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.main.base.BaseFragment;
import com.cylavik.im.main.controller.groupcode.GroupJoinPresenter;
import com.cylavik.im.main.controller.groupcode.IGroupJoinPresenter;

public class GroupJoinFragment extends BaseFragment{

    /**
     * Built in onCreate; onCreateView relies on it, which the fragment lifecycle order keeps
     * valid.
     */
    private IGroupJoinPresenter mGroupJoinPresenter;

    /**
     * These belong to each instance and are restored from the fragment arguments.
     */
    private long mGroupId;
    private long mTimeStamp;
    private String mEncryptStr;

    public static GroupJoinFragment newInstance(long groupId, long timeStamp, String encryptStr){
        GroupJoinFragment fragment = new GroupJoinFragment();
        // Set directly and also put in the arguments; onCreate reads them back from the arguments,
        // which are what survive when the system recreates the fragment.
        fragment.mGroupId = groupId;
        fragment.mTimeStamp = timeStamp;
        fragment.mEncryptStr = encryptStr;
        Bundle args = new Bundle();
        args.putLong("groupId", groupId);
        args.putLong("timeStamp", timeStamp);
        args.putString("encryptStr", encryptStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        // No layout resource is given here, because onCreateView returns the presenter's view
        // instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mGroupId = args.getLong("groupId");
            mTimeStamp = args.getLong("timeStamp");
            mEncryptStr = args.getString("encryptStr");
        }
        mGroupJoinPresenter = new GroupJoinPresenter(this);
        // The presenter gets the values read from the arguments; if there are no arguments, it
        // gets the field values, which are 0 and null on a fresh instance.
        mGroupJoinPresenter.initGroupJoin(mGroupId, mTimeStamp, mEncryptStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The result of the super call is discarded, so the fragment's content is only what the
        // presenter builds.
        return mGroupJoinPresenter.createView();
    }

    @Override
    public void executeBtnRightEvent() {

    }

    @Override
    public void executeBtnLeftEvent() {
        // getActivity() is null once the fragment is detached, so this relies on the button firing
        // only while attached.
        getActivity().finish();
    }
}
