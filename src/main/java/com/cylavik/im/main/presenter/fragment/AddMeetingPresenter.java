/*
 * Sends an add request for one meeting id to the remote data source and shows a progress dialog
 * while it runs. On success the view adds the meeting to the calendar, closes the dialog and
 * navigates back. On failure it closes the dialog and shows any non-empty server message.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.AddMeetingContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

import javax.inject.Inject;

public class AddMeetingPresenter extends SuperiorPresenter<AddMeetingContract.View> {

    @Inject
    public AddMeetingPresenter() {
    }


    public void addMeeting(final String meetingId) {
        view.showProgressDialog();
        RemoteDataSourceManager.getInstance().addMeeting(meetingId, new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The reply can arrive after the view has detached, so every view call is skipped
                // in that case.
                if (!isViewAttached()) {
                    return;
                }
                view.addCalendar(meetingId);
                view.dismissProgressDialog();
                view.onBackPress();
            }

            @Override
            public void onFailure(int code, String message) {
                // The base failure handling runs even when no view is attached.
                super.onFailure(code, message);
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (!CommonUtils.getInstance().isEmptyString(message)) {
                    view.showToast(message);
                }
            }
        });
    }
}
