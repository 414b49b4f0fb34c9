/*
 * Loads a group's member list from the local database and filters it for search, keeping the
 * result in one shared list that the view reads. loadMembers runs on the calling thread, fills the
 * list with the owner first, and sets each other member's admin role. searchMembers runs on an io
 * thread and replaces the same list's contents on the main thread. Both paths use a placeholder
 * user for members with no stored user and request that user's name. Both apply any group nickname
 * to a cloned user and sort through sortMembers against the owner id that loadMembers stored.
 */
package com.cylavik.im.main.presenter.fragment;

import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.GroupMemberListContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class GroupMemberListPresenter extends SuperiorPresenter<GroupMemberListContract.View> {
    private static final String TAG = GroupMemberListPresenter.class.getSimpleName();

    /**
     * Holds running search subscriptions so that detachView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The same list object is returned by loadMembers and refilled by searchMembers, so a caller
     * holding it sees later search results and getMemberCount reflects them.
     */
    private List<UserEntity> members = new ArrayList<>();
    /**
     * Set only by loadMembers and read by sortMembers, so searches sort correctly only after a
     * load; 0 when the group or its owner id is absent.
     */
    private long groupOwnerId;
    private boolean isOwner;

    @Inject
    public GroupMemberListPresenter() {
    }

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            // clear() disposes the tracked subscriptions but keeps the container usable, so
            // searches started after a re-attach can still be tracked.
            disposables.clear();
        }
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * 从db加载群成员信息，同步数据
     * 入参  群id
     * @return 群成员列表
     */
    public List<UserEntity> loadMembers(long groupId) {
        GroupEntity group = DataManager.getInstance().getGroup(groupId);
        // A missing group or a null owner id both give 0.
        groupOwnerId = null == group ? 0L : group.getGroupOwnerId() == null ? 0L : group.getGroupOwnerId();
        if (groupOwnerId == AccountCacheInfo.getUin()) {
            isOwner = true;
        } else {
            isOwner = false;
        }
        // Cleared before the group check, so a missing group yields an empty list, which is still
        // sorted and reported to the view.
        members.clear();
        if (null != group) {
            List<GroupAndMemberTable> memberList = GroupMemberUtils.getInstance().
                    loadMembers(group.getGroupId());
            if (memberList == null) {
                // Returns the just-cleared list early, without sorting or calling updateTitle.
                return members;
            }
            for (GroupAndMemberTable member : memberList) {
                UserEntity user = DataManager.getInstance().getUser(member.getMemberId());
                if (null == user) {
                    // Placeholder named "未知" with the member id as its account string, so the
                    // member still appears; fetchUserName is asked for the real name.
                    user = PeerHelper.getInstance().createUser(member.getMemberId(),
                            "未知", member.getMemberId() + "");
                    UserInfoUtils.getInstance().fetchUserName(member.getMemberId(), true);
                }
                //进一步处理群昵称
                if (!GroupNicknameUtils.getInstance().isBlank(member.getNickname()) && null != user) {
                    // The nickname is set on user.clone() rather than on the object DataManager
                    // returned.
                    user = user.clone();
                    user.setGroupNickname(member.getNickname());
                    if (!GroupNicknameUtils.getInstance().isBlank(member.getNicknamePinyin())) {
                        user.setNicknamePinyin(member.getNicknamePinyin());
                    } else {
                        // Without stored nickname pinyin it is computed from the nickname, so
                        // searches and T9 matching still work.
                        user.setNicknamePinyin(T9SearchSupport.toPinyin(member.getNickname()));
                    }
                }
                //请注意群拥有者 放置在第一个位置
                if (groupOwnerId == user.getUin()) {
                    // The owner is inserted at index 0 and its role is not changed by the role
                    // mapping below.
                    members.add(0, user);
                } else {
                    //设置群管理员
                    if (member.getRole() == 1) {
                        user.setRole(1);
                    } else {
                        user.setRole(0);
                    }
                    members.add(user);
                }
            }
        }
        // Called on every non-early path, so the owner-first and admin-next order holds even when
        // the owner row comes late in the table.
        sortMembers(members);
        view.updateTitle(members.size());
        return members;
    }

    /**
     * Orders the owner first, then higher role before lower; exceptions are caught and logged,
     * leaving the list in whatever order the sort reached.
     */
    private void sortMembers(List<UserEntity> members) {
        try {
            Collections.sort(members, new Comparator<UserEntity>() {
                @Override
                public int compare(UserEntity lhs, UserEntity rhs) {
                    if (lhs.getUin() == groupOwnerId) {
                        return -1;
                    }
                    if (rhs.getUin() == groupOwnerId) {
                        return 1;
                    }
                    String lhs_pinyin = lhs.getNamePinYin();
                    String rhs_pinyin = rhs.getNamePinYin();
                    int lhsRole = lhs.getRole();
                    int rhsRole = rhs.getRole();
                    if (lhsRole > rhsRole) {
                        return -1;
                    } else if (lhsRole == rhsRole) {
                        // Equal roles compare as 0 and Collections.sort is stable, so for roles
                        // [0, 1, 0] after the owner the result is owner, admin, then the two
                        // role-0 members in their original order.
                        return 0;
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            // Logs to both standard error and the app log.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    public boolean isOwner() {
        return isOwner;
    }

    /**
     * 搜索群成员
     * @param input 搜索内容
     */
    public void searchMembers(final long groupId, final String input) {
        // Builds a new list on the io thread; the shared members list is refilled from it on the
        // main thread.
        // With empty input no member is added, so the view receives an empty list.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<UserEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserEntity>> emitter) throws Exception {
                GroupEntity group = DataManager.getInstance().getGroup(groupId);
                // Reads the group from the database again on each search instead of using the list
                // loaded by loadMembers.
                Set<GroupAndMemberTable> groupMemberList = GroupMemberUtils.getInstance().getGroupMemberSet(group);
                List<UserEntity> result = new ArrayList<>();
                if (groupMemberList != null && !groupMemberList.isEmpty()) {
                    for (GroupAndMemberTable member : groupMemberList) {
                        UserEntity user = DataManager.getInstance().getUser(member.getMemberId());
                        String nicknamePinyin = "";
                        if (null == user) {
                            user = PeerHelper.getInstance().createUser(member.getMemberId(),
                                    "未知", member.getMemberId() + "");
                            UserInfoUtils.getInstance().fetchUserName(member.getMemberId(), true);

                        }
                        if (!CommonUtils.getInstance().isEmptyString(member.getNickname())) {
                            if (null != user) {
                                user = user.clone();
                                user.setGroupNickname(member.getNickname());
                            }
                            nicknamePinyin = member.getNicknamePinyin();
                            if (CommonUtils.getInstance().isEmptyString(nicknamePinyin)) {
                                // Pinyin is computed from the clone's group nickname when the
                                // table has none.
                                nicknamePinyin = T9SearchSupport.toPinyin(user.getGroupNickname());
                            }
                            // Writes the computed pinyin back onto the member entry in the set.
                            member.setNicknamePinyin(nicknamePinyin);
                        }
                        // Each field is checked with contains against the lowercased input, so
                        // input "Zh" looks for "zh" and matches only a field that holds lowercase
                        // "zh".
                        if (!TextUtils.isEmpty(input)) {
                            if ((!TextUtils.isEmpty(user.getName())
                                    && user.getName().contains(input.toLowerCase()))
                                    || (!TextUtils.isEmpty(user.getNamePinYin())
                                    && user.getNamePinYin().contains(input.toLowerCase()))
                                    || (!TextUtils.isEmpty(user.getAccount())
                                    && user.getAccount().contains(input.toLowerCase()))
                                    || (!TextUtils.isEmpty(user.getGroupNickname())
                                    && user.getGroupNickname().contains(input.toLowerCase()))
                                    || (!TextUtils.isEmpty(nicknamePinyin)
                                    && nicknamePinyin.contains(input.toLowerCase()))
                                    ) {
                                result.add(user);
                            } else {
                                continue;
                            }
                        }
                    }
                }

                // Search results skip loadMembers' role mapping, so their admin order uses the
                // role already on each user entity.
                sortMembers(result);

                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserEntity>>() {
                    @Override
                    public void accept(List<UserEntity> userEntities) throws Exception {
                        // Replaces the shared list's contents rather than the list object, so
                        // references taken from loadMembers stay valid.
                        members.clear();
                        members.addAll(userEntities);
                        if (null != view) {
                            view.updateMember(userEntities, input);
                        }
                    }
                });

        // Tracked so detachView cancels a search still in flight.
        disposables.add(disposable);
    }
}
