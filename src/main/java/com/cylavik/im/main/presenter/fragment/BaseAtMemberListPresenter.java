/*
 * Presenter that gathers and orders the members of a conversation for a member-picker view, and
 * transfers group ownership through a remote call. Member lists come from DataManager's local
 * cache: getConversationUserIds gathers ids, and getConversationMembers resolves them to users
 * other than the current account, applying group nicknames. Official accounts and robots are
 * listed separately from the group's member table. sortWithDepartmentLeaders puts department
 * leaders first among peers of the same type.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.BaseAtMemberListContract;
import com.cylavik.im.main.utils.SortUserUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class BaseAtMemberListPresenter extends SuperiorPresenter<BaseAtMemberListContract.View> {
    @Inject
    public BaseAtMemberListPresenter() {
    }
    /**
     * 转让群主
     */
    public void changeGroupOwner(final long groupId, final long changeId){
        // All ids go out as strings, and requestSeq is incremented atomically so that each call
        // carries a new sequence number.
        RemoteDataSourceManager.getInstance().changeOwner(String.valueOf(changeId), String.valueOf(groupId), String.valueOf(AccountCacheInfo.getUin()), String.valueOf(AccountCacheInfo.profileId), String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)), new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.i(getPresenterTag(), "changeGroupOwner Success");
                // Success dismisses the dialog, shows a toast and posts a local event; failure
                // only dismisses the dialog and shows a toast.
                view.dismissDialog();
                view.showToast(R.string.change_group_owner_success);
                LocalEventManager.getInstance().postEventNoData(268435470);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                Log.i(getPresenterTag(), "changeGroupOwner fail");
                super.onFailure(errorType, errorMsg);
                view.dismissDialog();
                view.showToast(R.string.change_group_owner_fail);
            }
        });
    }

    /**
     * 获取会话成员
     */
    public List<PeerEntity> getConversationMembers(long convId) {
        List<PeerEntity> list = new ArrayList<PeerEntity>();
        GroupEntity group = DataManager.getInstance().getGroup(convId);
        Set<Long> ids = getConversationUserIds(convId);
        for (long l : ids) {
            // The current account is always in the id set, so it is skipped here.
            if (l != AccountCacheInfo.getUin()) {
                UserEntity user = DataManager.getInstance().getUser(l);
                if (user != null) {
                    if (group != null) {
                        // The group nickname is written onto the result of clone() rather than
                        // onto the entity getUser returned.
                        user = user.clone();
                        GroupNicknameUtils.getInstance().fillGroupNickname(user, group);
                    }
                    list.add(user);
                }
            }
        }
        SortUserUtils.getInstance().sortPeers(list);
        return list;
    }

    /**
     * 获取对公&机器人的列表
     */
    public List<PeerEntity> getOfficialAndRobotMembers(long convId) {
        List<PeerEntity> list = new ArrayList<PeerEntity>();
        GroupEntity group = DataManager.getInstance().getGroup(convId);

        if (group != null) {
            Set<GroupAndMemberTable> groupMemberSet = GroupMemberUtils.getInstance().getGroupMemberSet(group);
            List<PeerEntity> officialList = new ArrayList<PeerEntity>();
            List<PeerEntity> robotList = new ArrayList<PeerEntity>();

            if (groupMemberSet != null && groupMemberSet.size() > 0) {
                for (GroupAndMemberTable groupAndMemberTable : groupMemberSet) {
                    /**
                     * 分别获取对公和机器人信息
                     */
                    if (groupAndMemberTable.getRoleType() == 1) {
                        OfficialGroupEntity officialEntity = DataManager.getInstance().getOfficialGroup(groupAndMemberTable.getMemberId());
                        if (officialEntity != null) {
                            officialList.add(officialEntity);
                        }
                    } else if (groupAndMemberTable.getRoleType() == 2) {
                        GroupRobotEntity robotEntity = DataManager.getInstance().getGroupRobot(groupAndMemberTable.getMemberId());
                        // Only robots whose delete flag is 0 are listed.
                        if (robotEntity != null && robotEntity.getRobotDelFlag()== 0) {
                            robotList.add(robotEntity);
                        }
                    }
                }

                /**
                 * 对公和机器人分别进行排序，然后本组1丶对公，2丶机器人
                 */
                if (officialList.size() > 0) {
                    SortUserUtils.getInstance().sortPeers(officialList);
                    list.addAll(officialList);
                }

                if (robotList.size() > 0) {
                    SortUserUtils.getInstance().sortPeers(robotList);
                    list.addAll(robotList);
                }
            }

        }

        return list;
    }

    /**
     * 获取当前会话用户信息
     */
    public Set<Long> getConversationUserIds(long convId) {
        Set<Long> list = new HashSet<Long>();
        ConversationEntity conversation = DataManager.getInstance().getConversation(convId);
        // The current account's id is always included, even when the conversation is not found.
        list.add(AccountCacheInfo.getUin());
        if (conversation != null) {
            // Type 1 adds the user whose id equals convId; type 2 adds the group's user list. The
            // set drops duplicates, such as the own id appearing in the group list.
            if (conversation.getConvType() == 1) {
                UserEntity peerInfo = DataManager.getInstance().getUser(convId);
                if (peerInfo != null) {
                    list.add(peerInfo.getEntityId());
                }
            } else if (conversation.getConvType() == 2) {
                GroupEntity groupInfo = DataManager.getInstance().getGroup(convId);
                if (groupInfo != null) {
                    list.addAll(groupInfo.getUserList());
                }
            }
        }
        return list;
    }

    /**
     * 组内成员排序，部门负责人排在最前
     */
    public List<PeerEntity> sortWithDepartmentLeaders(List<PeerEntity> peers, final long departmentId) {
        // The return value is not used.
        DBHelper.getInstance().getPeerEntitiesFromDepartment(departmentId);
        DepartmentEntity department = DataManager.getInstance().getDepartment(departmentId);
        if (department != null) {
            for (PeerEntity peer : peers) {
                if (department.getLeaderList().contains(peer.getEntityId())) {
                    // The given peers are changed in place: leaders get level 1, and the other
                    // peers keep their existing level.
                    peer.setLevel(1);
                }
            }
        }
        // Sorting is in place and the same list is returned. Peers are ordered by type ascending,
        // then by level descending, so leaders come first. Within type 2 the order is by entity
        // id, and other types go by pinyin name.
        Collections.sort(peers, new Comparator<PeerEntity>() {
            @Override
            public int compare(PeerEntity lhs, PeerEntity rhs) {
                // With no department every pair compares equal, and since Collections.sort is
                // stable the input order is kept.
                if (lhs != null && rhs != null && department != null) {
                    if (lhs.getType() != rhs.getType()) {
                        return lhs.getType() - rhs.getType();
                    } else {
                        if (lhs.getLevel() != rhs.getLevel()) {
                            return rhs.getLevel() - lhs.getLevel();
                        } else {
                            switch (lhs.getType()) {
                                case 1:
                                    return lhs.getNamePinYin().compareTo(rhs.getNamePinYin());
                                case 2:
                                    long diff = lhs.getEntityId() - rhs.getEntityId();
                                    return diff > 0 ? 1 : -1;
                                default:
                                    return lhs.getNamePinYin().compareTo(rhs.getNamePinYin());
                            }
                        }
                    }
                }
                return 0;
            }
        });
        return peers;
    }
}
