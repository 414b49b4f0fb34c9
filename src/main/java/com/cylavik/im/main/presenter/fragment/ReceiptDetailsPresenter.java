/*
 * Turns a group message's read receipt into two user lists for the view: readers and non-readers.
 * loadReceiptDetails fetches the receipt remotely. It resolves each uid to a local user, or to a
 * placeholder whose name is fetched in the background, then clones it, fills in the group nickname
 * and skips duplicates. Unread users are ordered group members first, then by pinyin. Read users
 * are ordered self first, then most recent read first. The init flag shows the progress dialog and
 * chooses between initialising and updating the pager.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.ReceiptDetailsContract;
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

public class ReceiptDetailsPresenter extends SuperiorPresenter<ReceiptDetailsContract.View> {

    @Inject
    public ReceiptDetailsPresenter() {
    }

    /**
     * Users whose uin is in memberUids sort ahead of the rest. Two members compare equal, and
     * Collections.sort is stable, so members keep their incoming order. Everyone else is ordered
     * by nickname pinyin, falling back to name pinyin, with empty keys last.
     */
    private void sortUsers(List<UserEntity> result, List<Long> memberUids) {
        if (result == null || result.isEmpty()) {
            return;
        }
        Collections.sort(result, new Comparator<UserEntity>() {
            @Override
            public int compare(UserEntity o1, UserEntity o2) {
                if (memberUids != null && !memberUids.isEmpty()) {
                    if (memberUids.contains(o1.getUin())
                            && memberUids.contains(o2.getUin())) {
                        return 0;
                    } else if (memberUids.contains(o1.getUin())) {
                        return -1;
                    } else if (memberUids.contains(o2.getUin())) {
                        return 1;
                    }
                }
                String a = o1.getNicknamePinyin();
                if (CommonUtils.getInstance().isEmptyString(a)) {
                    a = o1.getNamePinYin();
                }
                String b = o2.getNicknamePinyin();
                if (CommonUtils.getInstance().isEmptyString(b)) {
                    b = o2.getNamePinYin();
                }
                if (CommonUtils.getInstance().isEmptyString(a) && CommonUtils.getInstance().isEmptyString(b)) {
                    return 0;
                }
                if (CommonUtils.getInstance().isEmptyString(a)) {
                    return 1;
                }
                if (CommonUtils.getInstance().isEmptyString(b)) {
                    return -1;
                }
                // A key starting with 'a'..'z' (97..122) sorts before one that does not. For
                // example, "zhang" vs "Li" gives -1, so "zhang" comes first. Two lowercase keys
                // compare case-insensitively.
                char first = a.charAt(0);
                char second = b.charAt(0);
                if ((first >= 97 && first <= 122) || (second >= 97 && second <= 122)) {
                    if (first >= 97 && first <= 122) {
                        if (second >= 97 && second <= 122) {
                            return a.compareToIgnoreCase(b);
                        }
                        return -1;
                    }
                    return 1;
                } else {
                    // Keys that share a non-lowercase first character compare equal. "Ma" and "Mb"
                    // therefore keep their incoming order.
                    if (first == second) {
                        return 0;
                    }
                    return a.compareToIgnoreCase(b);
                }
            }
        });
    }

    /**
     * The entry whose uid equals selfUid goes first, and the rest are ordered by descending time.
     * For example, times 100, 300 and 200 become 300, 200, 100.
     */
    private void sortReadUsers(List<ReceiptDetailBean.User> result, final String selfUid) {
        if (result == null || result.isEmpty()) {
            return;
        }
        Collections.sort(result, new Comparator<ReceiptDetailBean.User>() {
            @Override
            public int compare(ReceiptDetailBean.User o1, ReceiptDetailBean.User o2) {
                if (!CommonUtils.getInstance().isEmptyString(selfUid)) {
                    if (selfUid.equals(o1.getUid())) {
                        return -1;
                    } else if (selfUid.equals(o2.getUid())) {
                        return 1;
                    }
                }
                long a = o1.getTime();
                long b = o2.getTime();
                if (a < b) {
                    return 1;
                }
                if (a == b) {
                    return 0;
                }
                return -1;
            }
        });
    }

    public void loadReceiptDetails(long groupUin, long sequenceId, final String selfUid, final List<Long> memberUids, boolean init) {
        if (init) {
            view.showProgressDialog();
        }
        RemoteDataSourceManager.getInstance().getReceiptDetail(String.valueOf(groupUin), String.valueOf(sequenceId), new BusinessApiCallback<ReceiptDetailBean>() {
            @Override
            public void onSuccess(ReceiptDetailBean data) {
                // If the view has detached, nothing is done, including dismissing the dialog.
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (data == null) {
                    return;
                }
                List<UserEntity> resultUser = new ArrayList<>();
                List<UserEntity> readResultUser = new ArrayList<>();
                List<ReceiptDetailBean.User> unreadList = data.getUnReadUsers();
                List<ReceiptDetailBean.User> readList = data.getReadUsers();
                if (unreadList != null && !unreadList.isEmpty()) {
                    UserEntity newUser = null;
                    for (ReceiptDetailBean.User user : unreadList) {
                        // Long.valueOf throws NumberFormatException for a non-numeric uid, and it
                        // is not caught here.
                        long targetUid = Long.valueOf(user.getUid());
                        newUser = DataManager.getInstance().getUser(targetUid);
                        if (newUser == null) {
                            //本地没有该用户时先创建占位用户，并拉取用户信息
                            newUser = PeerHelper.getInstance().createUser(targetUid, "", String.valueOf(targetUid));
                            UserInfoUtils.getInstance().fetchUserName(targetUid, true);
                        }
                        // contains uses UserEntity.equals against the clones already added, so a
                        // uid listed twice yields one entry.
                        if (!resultUser.contains(newUser)) {
                            // The group nickname is written to a clone, not to the entity returned
                            // by DataManager.
                            UserEntity companyUser = newUser.clone();
                            GroupNicknameUtils.getInstance().fillGroupNicknameById(companyUser, groupUin);
                            resultUser.add(companyUser);
                        }
                    }
                    sortUsers(resultUser, memberUids);
                }
                if (readList != null && !readList.isEmpty()) {
                    UserEntity newUser = null;
                    // The read list is sorted before conversion, so readResultUser keeps that
                    // order. The unread list is sorted after conversion instead.
                    sortReadUsers(readList, selfUid);
                    for (ReceiptDetailBean.User user : readList) {
                        long targetUid = Long.valueOf(user.getUid());
                        newUser = DataManager.getInstance().getUser(targetUid);
                        if (newUser == null) {
                            //本地没有该用户时先创建占位用户，并拉取用户信息
                            newUser = PeerHelper.getInstance().createUser(targetUid, "", String.valueOf(targetUid));
                            UserInfoUtils.getInstance().fetchUserName(targetUid, true);
                        }
                        // The read time is set before cloning, so the clone carries it.
                        newUser.setReadTime(user.getTime());
                        if (!readResultUser.contains(newUser)) {
                            UserEntity companyUser = newUser.clone();
                            GroupNicknameUtils.getInstance().fillGroupNicknameById(companyUser, groupUin);
                            readResultUser.add(companyUser);
                        }
                    }
                }
                if (init) {
                    view.initReceiptPager(readResultUser, resultUser);
                } else {
                    view.updateReceiptPager(readResultUser, resultUser);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                Log.i(getPresenterTag(), "pullReceiptDetails onFail" + errorMsg);
                view.showToast(errorMsg);
                view.dismissProgressDialog();
                if (init) {
                    // On a failed first load the pager is still initialised, with empty lists.
                    view.initReceiptPager(new ArrayList<UserEntity>(), new ArrayList<UserEntity>());
                }
            }
        });
    }
}
