/*
 * Resolves the user behind an official account and keeps the matching peer record for the view.
 * setOfficial stores the id, name and type, reads the peer locally for type 4 (getOfficialGroup)
 * or type 5 (getMicroApp), and starts a remote fetch-and-save. A registered runnable event later
 * re-reads the peer and refreshes the view. loadOfficialUser routes through a Handler bound to the
 * thread that built the presenter: message 1 runs a local-then-remote user lookup, and message 5
 * delivers the user or an error. detachView clears pending messages.
 */
package com.cylavik.im.main.presenter.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.official.PullOfficialGroupUtils;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.OfficialGroupInfoContract;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.inject.Inject;

public class OfficialGroupInfoPresenter extends SuperiorPresenter<OfficialGroupInfoContract.View> {

    private static final String TAG = "OfficialGroupInfoPresenter";

    private PeerEntity peer;
    private String officialId;
    private String officialName;
    /**
     * Only 4 and 5 select a peer source; any other value leaves peer as it was.
     */
    private int type;

    // what 1: load the user by id, what 5: user lookup finished (obj may be null)
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadUser((Long) msg.obj, msg.arg1);
                    break;
                case 5:
                    UserEntity userEntity = (UserEntity) msg.obj;
                    if (userEntity != null) {
                        refreshOfficialUi(userEntity, msg.arg1);
                    } else {
                        postError(msg.arg1);
                    }
                    break;
            }
        }
    };

    @Inject
    public OfficialGroupInfoPresenter() {
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnables) {
        super.registerRunnableEvents(runnables);
        // The peer is reloaded from the stored officialId and type, so setOfficial must have run
        // first. The view refreshes only when a peer is found.
        runnables.put(268435457, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (type == 4) {
                    peer = DataManager.getInstance().getOfficialGroup(TypeConvert.parseLong(officialId));
                } else if (type == 5) {
                    peer = DataManager.getInstance().getMicroApp(TypeConvert.parseLong(officialId));
                }
                if (peer != null) {
                    view.refreshUI();
                }

            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (handler != null) {
            // Passing null removes every queued message and posted runnable. Queued lookups and
            // error posts are therefore dropped on detach. Results that arrive later still pass
            // through the attach checks in refreshOfficialUi and postError.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void postError(final int errorType) {
        if (handler == null) {
            return;
        }
        // The error is posted so the view is touched on the handler's thread, whatever thread the
        // lookup listener calls back on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                view.handleError(errorType);
            }
        });
    }

    /**
     * An empty id, or an id that fails to parse, sends message 5 with a null obj, which
     * handleMessage turns into an error for this type.
     */
    public void loadOfficialUser(String officialId, int type) {
        if (TextUtils.isEmpty(officialId)) {
            // arg1 carries the type, arg2 is -1, and obj stays null.
            Message.obtain(handler, 5, type, -1).sendToTarget();
        } else {
            try {
                long userId = TypeConvert.parseLong(officialId);
                TypeConvert.parseLong(officialId);
                Message message = Message.obtain(handler);
                message.what = 1;
                message.arg1 = type;
                // userId is autoboxed to Long, which matches the (Long) cast in handleMessage.
                message.obj = userId;
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                Message.obtain(handler, 5, type, -1).sendToTarget();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
    }

    /**
     * The local database is checked first, and the remote lookup is used only on a miss. A single
     * message 5 is prepared up front and sent once, either now or from onSuccess. A null user or a
     * failure goes through postError instead, and the message is never sent.
     */
    private void loadUser(final long userId, final int type) {
        UserEntity userEntity = DataManager.getInstance().getUser(userId);
        final Message msg = Message.obtain(handler);
        msg.what = 5;
        msg.arg1 = type;
        if (userEntity != null) {
            msg.obj = userEntity;
            msg.sendToTarget();
        } else {
            UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(userId), new OnGetUserInfoListener() {

                @Override
                public void onSuccess(UserEntity user) {
                    if (user != null) {
                        msg.obj = user;
                        msg.sendToTarget();
                    } else {
                        postError(type);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    postError(type);
                }
            });
        }
    }

    private void refreshOfficialUi(UserEntity userEntity, final int type) {
        if (!isViewAttached()) {
            return;
        }
        long officialUid = userEntity.getEntityId();
        String displayName = getDisplayName(userEntity);
        view.updateOfficialUI(officialUid, displayName, type);
    }

    /**
     * If the name is empty, the numeric entity id is used; for example, id 1001 with no name shows
     * "1001".
     */
    private String getDisplayName(UserEntity contact) {
        String avatarDesc = String.valueOf(contact.getEntityId());
        if (!TextUtils.isEmpty(contact.getName())) {
            avatarDesc = contact.getName();
        }
        return avatarDesc;
    }

    public PeerEntity getPeerEntity() {
        return peer;
    }

    /**
     * A null or empty id or name keeps the previous value, so a repeat call with a blank id reuses
     * the stored id. type is always overwritten.
     */
    public void setOfficial(String officialId, String officialName, int type) {
        if (officialId != null && !TextUtils.isEmpty(officialId)) {
            this.officialId = officialId;
        }
        if (officialName != null && !TextUtils.isEmpty(officialName)) {
            this.officialName = officialName;
        }
        this.type = type;
        if (type == 4) {
            peer = DataManager.getInstance().getOfficialGroup(TypeConvert.parseLong(this.officialId));
            PullOfficialGroupUtils.getInstance().fetchAndSaveOfficialGroup(this.officialId, this.officialName);
        } else if (type == 5) {
            peer = DataManager.getInstance().getMicroApp(TypeConvert.parseLong(this.officialId));
            PullOfficialGroupUtils.getInstance().fetchAndSaveMicroApp(this.officialId, this.officialName);
        }
    }
}
