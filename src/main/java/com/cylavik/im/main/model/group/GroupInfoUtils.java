/*
 * Turns group data pulled from the server into GroupEntity objects, stores them through
 * DataManager, and reports to the OnGetGroupInfoListener given at construction. syncGroupInfos
 * pulls all of the user's groups in one blocking call and reports a list. pullGroupInfo pulls one
 * group through a callback and reports a single entity. Both hand each pulled bean to
 * copyGroupInfo, which fills the entity, rebuilds its user, manager and member sets, and sets the
 * status before writing the new version. Every listener call is skipped while listener is null.
 */
package com.cylavik.im.main.model.group;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.PullUserGroupBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GroupInfoUtils {
    /**
     * Public and not final, so it can be replaced or cleared between calls; each report reads it
     * at the moment it fires.
     */
    public OnGetGroupInfoListener listener;

    /**
     * onGroupInfo answers pullGroupInfo, onGroupInfoList answers syncGroupInfos, and
     * onGroupInfoFailure reports a failed response from either.
     */
    public interface OnGetGroupInfoListener{
        void onGroupInfo(GroupEntity entity);

        void onGroupInfoList(List<GroupEntity> entities);

        void onGroupInfoFailure(int errorCode, String errorMsg);
    }

    public GroupInfoUtils(OnGetGroupInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the pull on the calling thread. When dissolveCachedData is true the cached entity is
     * ignored, so each group starts from a fresh GroupEntity with none of its earlier fields.
     * There are three outcomes. An OK response with data reports the processed groups, which may
     * be an empty list if every group was skipped. An OK response with null or empty data reports
     * null. A failed response reports its code and message.
     */
    public void syncGroupInfos(String uin, String deviceType, String profileId, String requestSeq, boolean dissolveCachedData){
        RemoteResponse<List<PullUserGroupBean>> response = RemoteDataSourceManager.getInstance().pullGroupInfosSync(uin, deviceType, profileId, requestSeq);
        if(response.isOK()){
            if(response.getData() != null && !response.getData().isEmpty()){
                List<GroupEntity> groupEntities = new ArrayList<>();
                for (PullUserGroupBean mGroupBean : response.getData()) {
                    try {
                        String groupId = mGroupBean.getGroupId();
                        // A bean without a group id cannot be keyed, so it is skipped.
                        if (CommonUtils.getInstance().isEmptyString(groupId)) {
                            continue;
                        }
                        GroupEntity gEntity = null;
                        if (!dissolveCachedData) {
                            gEntity = DataManager.getInstance().getCachedGroup(TypeConvert.parseLong(groupId));
                        }
                        if (gEntity == null) {
                            gEntity = new GroupEntity();
                        }
                        gEntity.setGroupId(TypeConvert.parseLong(groupId));
                        copyGroupInfo(mGroupBean, gEntity);
                        Log.i("GroupInfoUtils", "群信息groupId=" + groupId + "，群名称=" + gEntity.getName() + "status=" + gEntity.getStatus());
                        DataManager.getInstance().saveGroup(gEntity.getGroupId(), gEntity);
                        groupEntities.add(gEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace("GroupInfoUtils", e, "");
                    }
                }

                if(this.listener != null){
                    this.listener.onGroupInfoList(groupEntities);
                }
            }else{
                if(this.listener != null){
                    this.listener.onGroupInfoList(null);
                }
            }
        }else{
            if(this.listener != null){
                this.listener.onGroupInfoFailure(response.getCode(), response.getMessage());
            }
        }
    }

    /**
     * A null bean, or one without a group id, is reported as onGroupInfo(null) rather than as a
     * failure; only onFailure reaches onGroupInfoFailure.
     */
    public void pullGroupInfo(String uin, String profileId, String requestSeq, final String groupId, String groupVersion){
        RemoteDataSourceManager.getInstance().pullGroupInfo(uin, profileId, requestSeq, groupId, groupVersion,
                new BusinessApiCallback<PullUserGroupBean>() {
                    @Override
                    public void onSuccess(PullUserGroupBean mGroupBean) {
                        if(mGroupBean == null){
                            if(listener != null){
                                listener.onGroupInfo(null);
                            }
                            return;
                        }
                        String groupId = mGroupBean.getGroupId();
                        if (CommonUtils.getInstance().isEmptyString(groupId)) {
                            if(listener != null){
                                listener.onGroupInfo(null);
                            }
                            return;
                        }
                        // Unlike syncGroupInfos, this starts from DataManager.getGroup. A new
                        // entity must get its id here, because copyGroupInfo does not set it but
                        // builds member rows from gEntity.getGroupId().
                        GroupEntity gEntity = DataManager.getInstance().getGroup(TypeConvert.parseLong(groupId));
                        if (gEntity == null) {
                            gEntity = new GroupEntity();
                            gEntity.setGroupId(TypeConvert.parseLong(groupId));
                        }
                        applyGroupInfo(GroupInfoUtils.this, mGroupBean, gEntity);
                        Log.i("GroupInfoUtils", "群信息groupId=" + groupId + "，群名称=" + gEntity.getName() + "status=" + gEntity.getStatus());
                        DataManager.getInstance().saveGroup(gEntity.getGroupId(), gEntity);
                        if(listener != null){
                            listener.onGroupInfo(gEntity);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // groupId here is the requested id given to pullGroupInfo, since the
                        // reply's id is only in scope in onSuccess.
                        Log.i("GroupInfoUtils", "拉群信息失败：groupId=" + groupId + "，errorCode=" + errorCode + "，errorMsg=" + errorMsg);
                        super.onFailure(errorCode, errorMsg);

                        if(listener != null){
                            listener.onGroupInfoFailure(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Static route into the private copyGroupInfo of the given instance.
     */
    static void applyGroupInfo(GroupInfoUtils mGroupInfoUtils, PullUserGroupBean mGroupBean, GroupEntity gEntity) {
        mGroupInfoUtils.copyGroupInfo(mGroupBean, gEntity);
    }

    /**
     * 用拉取到的群信息填充群实体，并更新群成员
     */
    private void copyGroupInfo(PullUserGroupBean mGroupBean, final GroupEntity gEntity) {
        String gName = mGroupBean.getGroupName();
        gEntity.setName(gName);
        gEntity.setNamePinYin(T9SearchSupport.toPinyin(gName));
        gEntity.setCategoryName("群组");
        gEntity.setCreatorId(TypeConvert.parseLong(mGroupBean.getCreateUser()));
        gEntity.setGroupOwnerId(TypeConvert.parseLong(mGroupBean.getGroupOwner()));
        gEntity.setAvatar(mGroupBean.getGroupIcon());
        gEntity.setBusinessExtra(mGroupBean.getBusinessExtra());
        gEntity.setBusinessType(mGroupBean.getBusinessType());
        gEntity.setBusinessId(mGroupBean.getBusinessId());
        gEntity.setGroupType(mGroupBean.getGroupType());
        gEntity.setMuteStatus(mGroupBean.getMuteStatus());

        String annoucement = mGroupBean.getAnnouncement();
        // An announcement equal to either literal is stored as an empty string; null and any other
        // text are kept as given.
        if(annoucement != null && ("IM".equals(annoucement) || "公告".equals(annoucement))){
            annoucement = "";
        }
        gEntity.setAnnouncement(annoucement);
        gEntity.setAtallEnable(mGroupBean.getAtallEnable());
        gEntity.setInviteStatus(mGroupBean.getInviteConfirmStatus());
        //群成员更新
        List<PullUserGroupBean.GroupMembersBean> members = mGroupBean.getGroupUsers();
        // With no members in the bean, the entity keeps its previous user list, manager list and
        // member set, and the status test below reads that old user list.
        if (members != null && !members.isEmpty()) {
            Set<GroupAndMemberTable> memberSet = new CopyOnWriteArraySet<GroupAndMemberTable>();
            Set<Long> memberIdSet = new CopyOnWriteArraySet<Long>();
            Set<Long> managerSet = new CopyOnWriteArraySet<Long>();
            // Each member becomes a roleType 0 row, its id goes to memberIdSet, and also to
            // managerSet when its role is 1. Example: users 10 (role 1) and 11 (role 0) give the
            // user list {10, 11} and the manager list {10}.
            for (PullUserGroupBean.GroupMembersBean bean : members) {
                GroupAndMemberTable mAndMemberTable = new GroupAndMemberTable();
                mAndMemberTable.setGroupId(gEntity.getGroupId());
                mAndMemberTable.setMemberId(bean.getUserId());
                mAndMemberTable.setRoleType(0);
                mAndMemberTable.setNickname(bean.getNickname());
                mAndMemberTable.setNicknamePinyin(bean.getNicknameSpell());
                mAndMemberTable.setMuteStatus(bean.getMuteStatus());
                mAndMemberTable.setRole(bean.getRole());
                memberSet.add(mAndMemberTable);
                memberIdSet.add(TypeConvert.identityLong(bean.getUserId()));
                if(bean.getRole() == 1){
                    managerSet.add(TypeConvert.identityLong(bean.getUserId()));
                }
            }
            Log.i("GroupInfoUtils", "groupId="+mGroupBean.getGroupId()+"，myUid=" + AccountCacheInfo.getUin() + "，isDeleted=" + mGroupBean.getIsDeleted() + "，是否包含自己:" + (memberIdSet.contains(AccountCacheInfo.getUin()) ? "Yes" : "No"));
            gEntity.setUserList(memberIdSet);
            Log.i("GroupInfoUtils", "managers list size : " + managerSet.size());
            gEntity.setManagerList(managerSet);
            // The entity's id sets are replaced first, then setMembers pushes memberSet to the
            // database and to the entity's in-memory member set.
            GroupMemberUtils.getInstance().setMembers(memberSet, gEntity);
        }
        //判断正常退出群状态
        if (Boolean.parseBoolean(mGroupBean.getIsDeleted()) || gEntity.isNullList() || gEntity.getGroupVersion() == -1) {
            //群已解散
            Log.i("GroupInfoUtils", "解散群groupId="+gEntity.getGroupId()+"status=" + gEntity.getStatus() + "version=" + gEntity.getGroupVersion());
            // Status 2 is set when isDeleted parses as true, when isNullList holds, or when the
            // stored version is -1. Boolean.parseBoolean gives false for null and for any text
            // other than true in any case.
            gEntity.setStatus(2);
        } else if (gEntity.getUserList().contains(AccountCacheInfo.getUin())) {
            //正常群并拉取成员列表包含自己
            gEntity.setStatus(0);
        } else {
            //判断自己是否已退出群状态
            Log.i("GroupInfoUtils", "退出群groupId="+gEntity.getGroupId()+"status=" + gEntity.getStatus() + "version=" + gEntity.getGroupVersion());
            // Status 1 means the group is live but the user list lacks the current uin; status 0
            // above is used when it holds that uin.
            gEntity.setStatus(1);
        }
        // Written last, so the -1 test above reads the version stored before this pull. Example:
        // an entity stored with version -1 is marked 2 even when isDeleted is false, then takes
        // the pulled version.
        gEntity.setGroupVersion(TypeConvert.parseLong(mGroupBean.getGroupVersion()));
    }
}
