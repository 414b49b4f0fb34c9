/*
 * Each group action snapshots the chosen ids when its request is built (a copied set, or ids
 * joined by commas) and makes one remote call; its success handler updates the local GroupEntity
 * with those same ids through GroupMemberUtils. The managers and mute actions also broadcast
 * refresh intents. On success, most actions close the screen through onRequestDone, while
 * createGroupChat opens the new chat instead. Any failure goes to onRequestFailed, which logs the
 * error and shows a toast but leaves the screen open. getPeerList and getGroupMemberIds only read
 * local data to build the picker's list.
 */
package com.cylavik.im.main.presenter.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.AbsMemberListContract;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.NewUserGroupBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Presenter of the member pickers: orders a department's members, and sends what the picker
 * screen submits for a group (create, invite, remove, managers, mute) with the members the
 * screen handed over in setSelectedMembersSet. Every request carries the own uin, the profile id
 * and the next request sequence, as the other group calls do.
 */
public class AbsMemberListPresenter extends SuperiorPresenter<AbsMemberListContract.View> {
    /**
     * Chosen ids in insertion order. setSelectedMembersSet stores the caller's set itself, so the
     * caller's later changes show up here until an action copies or joins it.
     */
    private Set<Long> selectedMembersSet = new LinkedHashSet<>();

    @Inject
    public AbsMemberListPresenter() {
    }

    public void setSelectedMembersSet(Set<Long> selectedMembersSet) {
        // Null becomes an empty set, so interceptSubmit and the actions never dereference null,
        // and an empty choice makes interceptSubmit close the screen.
        this.selectedMembersSet = selectedMembersSet == null ? new LinkedHashSet<Long>() : selectedMembersSet;
    }

    /**
     * The department's members with its leaders first, then by type and name pinyin.
     */
    public List<PeerEntity> getPeerList(List<PeerEntity> peers, long departId) {
        // A null input gives a new empty list. Otherwise the given list is sorted in place and
        // returned, and its peer objects may be changed.
        if (peers == null) {
            return new ArrayList<>();
        }
        final DepartmentEntity department = DataManager.getInstance().getDepartment(departId);
        if (department != null && department.getLeaderList() != null) {
            for (PeerEntity peer : peers) {
                // Leaders get level 1 on the peer objects themselves. A missing department or
                // leader list leaves every level as it was.
                if (department.getLeaderList().contains(peer.getEntityId())) {
                    peer.setLevel(1);
                }
            }
        }
        // Order is type ascending, then level descending, then name pinyin ascending. Example: for
        // two peers of one type, a leader at level 1 as lhs and a member at level 0 as rhs, rhs
        // minus lhs gives 0 - 1 = -1, so the leader sorts first.
        Collections.sort(peers, new Comparator<PeerEntity>() {
            @Override
            public int compare(PeerEntity lhs, PeerEntity rhs) {
                if (lhs.getType() != rhs.getType()) {
                    return lhs.getType() - rhs.getType();
                }
                if (lhs.getLevel() != rhs.getLevel()) {
                    return rhs.getLevel() - lhs.getLevel();
                }
                // A null pinyin compares as the empty string, so such peers come before any named
                // peer of the same type and level.
                String l = lhs.getNamePinYin() == null ? "" : lhs.getNamePinYin();
                String r = rhs.getNamePinYin() == null ? "" : rhs.getNamePinYin();
                return l.compareTo(r);
            }
        });
        return peers;
    }

    /**
     * Who is already in conversation convId: the own uin, plus the peer of a single chat or the
     * members of a group.
     */
    public Set<Long> getGroupMemberIds(long convId) {
        Set<Long> ids = new LinkedHashSet<>();
        // The own uin goes in first, so it is in the result even when neither a conversation nor a
        // group is found. A repeat of it in the group's user list collapses in the set.
        ids.add(AccountCacheInfo.getUin());
        ConversationEntity conversation = DataManager.getInstance().getConversation(convId);
        // For conversation type 1 the conversation id itself is taken as the other member. Any
        // other type, or no local conversation, falls through to the group lookup.
        if (conversation != null && conversation.getConvType() == 1) {
            ids.add(convId);
        } else {
            GroupEntity group = DataManager.getInstance().getGroup(convId);
            if (group != null && group.getUserList() != null) {
                ids.addAll(group.getUserList());
            }
        }
        return ids;
    }

    /**
     * True when there is nothing to send: no member picked.
     */
    public boolean interceptSubmit(long convId) {
        // With nothing chosen, the screen is finished when a view is attached, and true tells the
        // caller the submit was handled.
        if (selectedMembersSet.isEmpty()) {
            if (isViewAttached()) {
                view.finishView();
            }
            return true;
        }
        return false;
    }

    /**
     * A new group of the picked members and, when started from a single chat, its peer.
     */
    public void createGroupChat(long convId) {
        // Copied so that the success handler updates exactly the ids that were sent, even if the
        // chosen set changes while the request is pending.
        final Set<Long> members = new LinkedHashSet<>(selectedMembersSet);
        // The peer is added only for a positive id that is not the own uin and whose conversation
        // type is 1.
        if (convId > 0 && convId != AccountCacheInfo.getUin() && ConversationHelper.getInstance().getConvType(convId) == 1) {
            members.add(convId);
        }
        // The own uin is left out of the member list sent with the request and is added back only
        // for the local member update on success.
        members.remove(AccountCacheInfo.getUin());
        String uin = String.valueOf(AccountCacheInfo.getUin());
        // Built from the final member set, so the name lists people who are actually in the
        // request.
        final String groupName = buildGroupName(members);
        // addAndGet(1) advances the shared sequence before reading it, so each request takes the
        // next number.
        RemoteDataSourceManager.getInstance().createNewUserGroup(uin, String.valueOf(AccountCacheInfo.profileId),
                String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)), groupName, uin, uin, "", join(members),
                new BusinessApiCallback<NewUserGroupBean>() {
                    @Override
                    public void onSuccess(NewUserGroupBean data) {
                        // With the view gone nothing else runs, including the local conversation
                        // and member updates.
                        if (!isViewAttached()) {
                            return;
                        }
                        view.dismissDialog();
                        // A missing body or a non-positive group id stops here after the dialog
                        // closes, and no chat is opened.
                        if (data == null || data.getGroupId() <= 0) {
                            return;
                        }
                        // The server's name wins; the locally built name is used only when the
                        // server returns an empty one.
                        String name = TextUtils.isEmpty(data.getGroupName()) ? groupName : data.getGroupName();
                        ConversationEntity conv = ConversationManager.getInstance().getConversationById(data.getGroupId());
                        if (conv == null) {
                            conv = ConversationManager.getInstance().addConversation(data.getGroupId(), 2, name);
                        }
                        if (conv == null) { // the pushed "created" notice saved the chat meanwhile
                            conv = DataManager.getInstance().getConversation(data.getGroupId());
                        }
                        GroupEntity group = DataManager.getInstance().getGroup(data.getGroupId());
                        if (group != null) {
                            members.add(AccountCacheInfo.getUin());
                            // The own uin is added back here so the local member list includes the
                            // creator.
                            GroupMemberUtils.getInstance().addMembers(members, group);
                        }
                        if (conv != null) {
                            // The chat opens only when a conversation was found, created or read
                            // from the database.
                            view.goToChat(conv, 2, 0);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The base callback's failure handling runs first, then the local log and
                        // toast.
                        super.onFailure(errorCode, errorMsg);
                        onRequestFailed("createGroupChat", errorCode, errorMsg);
                    }
                });
    }

    /**
     * An admin adds the picked members at once; anyone else is asked for a reason first.
     */
    public void inviteGroupMembers(long convId) {
        // Only an admin sends at once, with an empty reason.
        if (GroupManagerHelper.getInstance().isAdmin(convId)) {
            inviteMembers(convId, join(selectedMembersSet), "");
        } else if (isViewAttached()) {
            view.dismissDialog();
            // A non-admin sends nothing here; the dialog receives the comma-joined ids. With the
            // view detached, a non-admin's call does nothing.
            view.showInviteConfirmDialog(convId, join(selectedMembersSet));
        }
    }

    /**
     * contactIds joined by commas. An admin's invite adds them; anyone else's goes to the owner
     * for approval with the reason.
     */
    public void inviteMembers(final long convId, final String contactIds, String reason) {
        String uin = String.valueOf(AccountCacheInfo.getUin());
        String profile = String.valueOf(AccountCacheInfo.profileId);
        String seq = String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1));
        // Read once before the request and captured, so the endpoint and the success handler agree
        // even if admin status changes while the request is pending.
        final boolean admin = GroupManagerHelper.getInstance().isAdmin(convId);
        BusinessApiCallback<Object> callback = new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Only an admin's direct join changes the local member list; an application leaves
                // it untouched.
                if (admin) {
                    GroupEntity group = DataManager.getInstance().getGroup(convId);
                    if (group != null) {
                        // The comma string is parsed back into ids, and entries that are not
                        // numbers are skipped.
                        GroupMemberUtils.getInstance().addMembers(parseIds(contactIds), group);
                    }
                }
                onRequestDone();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                onRequestFailed("inviteMembers", errorCode, errorMsg);
            }
        };
        if (admin) {
            RemoteDataSourceManager.getInstance().joinToGroup(uin, profile, seq, String.valueOf(convId), contactIds, callback);
        } else {
            // The reason travels only with the application request; the admin join does not send
            // it.
            RemoteDataSourceManager.getInstance().inviteApply(uin, profile, seq, String.valueOf(convId), contactIds, reason, callback);
        }
    }

    public void deleteGroupMembers(final long convId) {
        // Copied so the local removal matches the ids sent.
        final Set<Long> members = new LinkedHashSet<>(selectedMembersSet);
        RemoteDataSourceManager.getInstance().exitFromGroup(String.valueOf(AccountCacheInfo.getUin()),
                String.valueOf(AccountCacheInfo.profileId), String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)),
                String.valueOf(convId), join(members), new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        GroupEntity group = DataManager.getInstance().getGroup(convId);
                        if (group != null) {
                            GroupMemberUtils.getInstance().removeMembers(members, group);
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        onRequestFailed("deleteGroupMembers", errorCode, errorMsg);
                    }
                });
    }

    public void addGroupManagers(long convId) {
        changeManagers(convId, true);
    }

    public void deleteGroupManagers(long convId) {
        changeManagers(convId, false);
    }

    public void addMuteMembers(long convId) {
        changeMute(convId, true);
    }

    public void deleteMuteMembers(long convId) {
        changeMute(convId, false);
    }

    /**
     * Shared by adding and removing managers; the add flag picks both the endpoint and the local
     * update.
     */
    private void changeManagers(final long convId, final boolean add) {
        final Set<Long> members = new LinkedHashSet<>(selectedMembersSet);
        BusinessApiCallback<Object> callback = new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                GroupEntity group = DataManager.getInstance().getGroup(convId);
                if (group != null) {
                    if (add) {
                        GroupMemberUtils.getInstance().addManagers(members, group);
                    } else {
                        GroupMemberUtils.getInstance().removeManagers(members, group);
                    }
                }
                // The managers page always redraws; adding managers also redraws the mute page.
                refreshPage("action_refresh_managers", convId);
                if (add) {
                    refreshPage("action_refresh_mute", convId);
                }
                onRequestDone();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                onRequestFailed(add ? "addGroupManagers" : "deleteGroupManagers", errorCode, errorMsg);
            }
        };
        String uin = String.valueOf(AccountCacheInfo.getUin());
        String profile = String.valueOf(AccountCacheInfo.profileId);
        String seq = String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1));
        if (add) {
            RemoteDataSourceManager.getInstance().addManagers(uin, profile, "2", seq, String.valueOf(convId), join(members), callback);
        } else {
            RemoteDataSourceManager.getInstance().deleteManagers(uin, profile, "2", seq, String.valueOf(convId), join(members), callback);
        }
    }

    private void changeMute(final long convId, final boolean mute) {
        final Set<Long> members = new LinkedHashSet<>(selectedMembersSet);
        // A true mute flag sends "1" and false sends "0"; the same flag chooses the local mute
        // update.
        RemoteDataSourceManager.getInstance().muteOne(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(AccountCacheInfo.profileId), "2",
                String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)), String.valueOf(convId), join(members), mute ? "1" : "0",
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        GroupEntity group = DataManager.getInstance().getGroup(convId);
                        if (group != null) {
                            GroupMemberUtils.getInstance().updateMuteStatus(members, group, mute);
                        }
                        refreshPage("action_refresh_mute", convId);
                        onRequestDone();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        onRequestFailed(mute ? "addMuteMembers" : "deleteMuteMembers", errorCode, errorMsg);
                    }
                });
    }

    /**
     * Tells the group's pages under the picker to redraw, as CtrlMsgUtils does for others' changes (it skips
     * one's own).
     */
    private void refreshPage(String action, long convId) {
        // Both actions carry the group id under the same extra key. LocalBroadcastManager delivers
        // only to receivers inside this app's process.
        Intent intent = new Intent(action);
        intent.putExtra("extra_mute_group_id", convId);
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
    }

    private void onRequestDone() {
        // With no view attached nothing happens; otherwise the dialog closes first and then the
        // screen.
        if (isViewAttached()) {
            view.dismissDialog();
            view.finishView();
        }
    }

    private void onRequestFailed(String action, int errorCode, String errorMsg) {
        // The action name in the log tells which request failed. The server's message is shown as
        // a toast and the screen stays open so the user can try again.
        Log.i(getPresenterTag(), action + " failed, code=" + errorCode + ", msg=" + errorMsg);
        if (isViewAttached()) {
            view.dismissDialog();
            view.showToast(errorMsg);
        }
    }

    /**
     * The members' names joined by "、", at most three of them.
     */
    private String buildGroupName(Set<Long> members) {
        StringBuilder name = new StringBuilder();
        UserEntity self = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        // The own name, when known, comes first and does not count toward the limit.
        if (self != null && !TextUtils.isEmpty(self.getName())) {
            name.append(self.getName());
        }
        int count = 0;
        for (Long id : members) {
            // Only member names that are actually appended count, so the result holds the own name
            // plus up to three member names. Example: own name Ann and named members Bo, Cy, Di
            // and Ed give "Ann、Bo、Cy、Di". Members with no user or no name are skipped and do not
            // count.
            if (count >= 3) {
                break;
            }
            UserEntity user = DataManager.getInstance().getUser(id);
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                // The separator goes only between names, so when the own name is missing the first
                // member name starts the string.
                if (name.length() > 0) {
                    name.append("、");
                }
                name.append(user.getName());
                count++;
            }
        }
        return name.toString();
    }

    private static String join(Set<Long> ids) {
        // Joins in the set's order; for example {101, 202} gives "101,202" and an empty set gives
        // "".
        return TextUtils.join(",", ids);
    }

    private static Set<Long> parseIds(String contactIds) {
        Set<Long> ids = new LinkedHashSet<>();
        // A null or empty string yields an empty set.
        if (!TextUtils.isEmpty(contactIds)) {
            for (String id : contactIds.split(",")) {
                try {
                    // Example: " 101, x ,202" gives {101, 202}, with "x" logged and skipped.
                    // Repeated ids collapse in the set.
                    ids.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    Log.i("AbsMemberListPresenter", "skip member id " + id);
                }
            }
        }
        return ids;
    }
}
