package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupDingSelectContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.ReceiptDetailBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class GroupDingSelectPresenter extends SuperiorPresenter<GroupDingSelectContract.View>{

    @Inject
    public GroupDingSelectPresenter() {
    }

    /**
     * Sorts read receipts in place. The entry whose uid equals uid comes first, and the rest go
     * newest time first. A null or empty list is left as is. For example, times 5, 9, 7 with no
     * matching uid become 9, 7, 5.
     */
    private void sortReceiptUsers(List<ReceiptDetailBean.User> users, final String uid) {
        if(users == null || users.isEmpty()) {
            return;
        }
        Collections.sort(users, new Comparator<ReceiptDetailBean.User>() {
            @Override
            public int compare(ReceiptDetailBean.User user1, ReceiptDetailBean.User user2) {
                // The uid check is made on user1 before user2, so the matching entry wins on
                // either side. An empty uid turns this step off.
                if(!CommonUtils.getInstance().isEmptyString(uid) && uid.equals(user1.getUid())) {
                    return -1;
                }
                if(!CommonUtils.getInstance().isEmptyString(uid) && uid.equals(user2.getUid())) {
                    return 1;
                }
                long time1 = user1.getTime();
                long time2 = user2.getTime();
                // A later time sorts earlier, so the order is descending by time.
                if(time1 < time2) {
                    return 1;
                } else if(time1 == time2) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * Sorts contacts in place. Contacts whose uin is in uins come first, then the rest go by
     * pinyin. A null or empty contacts list is left as is.
     */
    private void sortContacts(List<UserEntity> contacts, final List<Long> uins) {
        if(contacts == null || contacts.isEmpty()) {
            return;
        }
        Collections.sort(contacts, new Comparator<UserEntity>() {

            @Override
            public int compare(UserEntity c1, UserEntity c2) {
                // A null or empty uins skips straight to pinyin ordering.
                if(uins != null && !uins.isEmpty()) {
                    if(uins.contains(c1.getUin()) && uins.contains(c2.getUin())) {
                        return 0;
                    } else if(uins.contains(c1.getUin())) {
                        return -1;
                    } else if(uins.contains(c2.getUin())) {
                        return 1;
                    }
                }
                String pinyin1 = c1.getNicknamePinyin();
                String pinyin2 = c2.getNicknamePinyin();
                // Nickname pinyin is preferred, and name pinyin is used only when the nickname
                // pinyin is empty.
                if (CommonUtils.getInstance().isEmptyString(pinyin1)) {
                    pinyin1 = c1.getNamePinYin();
                }

                if (CommonUtils.getInstance().isEmptyString(pinyin2)) {
                    pinyin2 = c2.getNamePinYin();
                }

                if (CommonUtils.getInstance().isEmptyString(pinyin1) && CommonUtils.getInstance().isEmptyString(pinyin2)) {
                    return 0;
                }

                if (CommonUtils.getInstance().isEmptyString(pinyin1)) {
                    // empty pinyin sorts after any other
                    return 1;
                }

                if (CommonUtils.getInstance().isEmptyString(pinyin2)) {
                    // any other pinyin sorts before empty
                    return -1;
                }

                char c1_first = pinyin1.charAt(0);
                char c2_first = pinyin2.charAt(0);

                // pinyin starting with a-z sorts before any other first char
                if ((c1_first >= 'a' && c1_first <= 'z') || (c2_first >= 'a' && c2_first <= 'z')) {
                    if (c1_first >= 'a' && c1_first <= 'z') {
                        if (c2_first >= 'a' && c2_first <= 'z') {
                            return pinyin1.compareToIgnoreCase(pinyin2);
                        }
                        return -1;
                    }
                    return 1;
                }

                // Two pinyins with the same non-letter first char compare as equal without looking
                // further. For example, "1abc" vs "1xyz" gives 0.
                if (c1_first == c2_first) {
                    return 0;
                }

                return pinyin1.compareToIgnoreCase(pinyin2);
            }
        });
    }

    /**
     * Fetches receipt details for msgId in groupId. The view receives the read list first and the
     * unread list second.
     */
    public void pullReceiptDetails(final long groupId, final long msgId, final String selfUid, final List<Long> uins) {
        if(view != null) {
            view.showProgressDialog();
        }
        RemoteDataSourceManager.getInstance().getReceiptDetail(String.valueOf(groupId), String.valueOf(msgId), new BusinessApiCallback<ReceiptDetailBean>(){
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (!isViewAttached()) {
                    return;
                }

                Log.i(getPresenterTag(), "pullReceiptDetails onFail" + msg);
                view.showToast(msg);
                view.dismissProgressDialog();
                // On failure the pager still gets two empty lists, so the screen can render.
                view.initReceiptPager(new ArrayList<>(), new ArrayList<>());
            }

            @Override
            public void onSuccess(ReceiptDetailBean data) {
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                // A null body only dismisses the dialog, and initReceiptPager is not called.
                if(data == null){
                    return;
                }
                List<UserEntity> unreadUsers = new ArrayList<>();
                List<UserEntity> readUsers = new ArrayList<>();
                List<ReceiptDetailBean.User> unReadUsersfrmSever = data.getUnReadUsers();
                List<ReceiptDetailBean.User> readUsersfrmServer = data.getReadUsers();
                if(unReadUsersfrmSever != null && !unReadUsersfrmSever.isEmpty()){
                    UserEntity contact = null;
                    long uid = 0;
                    for(ReceiptDetailBean.User u : unReadUsersfrmSever){
                        // The uid must be a decimal number string, because Long.valueOf throws
                        // NumberFormatException otherwise.
                        uid = Long.valueOf(u.getUid());
                        contact = DataManager.getInstance().getUser(uid);
                        // A user missing locally gets a placeholder built from the uid, and a name
                        // lookup is started.
                        if(contact == null) {
                            contact = PeerHelper.getInstance().createUser(uid, "", String.valueOf(uid));
                            UserInfoUtils.getInstance().fetchUserName(uid, true);
                        }
                        // Duplicates are dropped according to UserEntity equality.
                        if(!unreadUsers.contains(contact)) {
                            unreadUsers.add(contact);
                        }
                    }
                    sortContacts(unreadUsers, uins);
                }
                if(readUsersfrmServer != null && !readUsersfrmServer.isEmpty()){
                    // The list is sorted before conversion, so readUsers keeps the selfUid entry
                    // first and then the newest.
                    sortReceiptUsers(readUsersfrmServer, selfUid);
                    UserEntity contact;
                    long uid;
                    for (ReceiptDetailBean.User u : readUsersfrmServer) {
                        uid = Long.valueOf(u.getUid());
                        contact = DataManager.getInstance().getUser(uid);
                        if (contact == null) {
                            contact = PeerHelper.getInstance().createUser(uid, "", String.valueOf(uid));
                            UserInfoUtils.getInstance().fetchUserName(uid, true);
                        }
                        // The receipt time is stored on the contact itself.
                        contact.setReadTime(u.getTime());
                        if (!readUsers.contains(contact)) {
                            readUsers.add(contact);
                        }
                    }
                }
                view.initReceiptPager(readUsers, unreadUsers);
            }
        });
    }
}
