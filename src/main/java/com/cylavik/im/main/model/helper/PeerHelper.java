/*
 * Builds department, group and user entities from raw ids and names, filling display fields with
 * fixed defaults and pinyin from T9SearchSupport. resolveNamePinYin computes a user's name pinyin
 * lazily and stores it on the entity so later calls reuse it.
 */
package com.cylavik.im.main.model.helper;

import android.text.TextUtils;

import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;

/**
 * @类 描 述     联系人、群等相关辅助类
 */
public class PeerHelper {

    private PeerHelper() {}

    public static PeerHelper getInstance() {
        return RealInstance.getInstance();
    }

    private static class RealInstance {
        private static PeerHelper mInstance = new PeerHelper();
        static PeerHelper getInstance() {
            return mInstance;
        }
    }

    public DepartmentEntity createDepartment(long deptId, String deptName, long parentId) {
        DepartmentEntity departmentEntity = new DepartmentEntity();
        departmentEntity.setName(deptName);
        departmentEntity.setDepartmentId(deptId);
        departmentEntity.setParentId(parentId);
        // Departments always start with an empty avatar.
        departmentEntity.setAvatar("");
        return departmentEntity;
    }

    public GroupEntity createGroup(long groupId, String groupName) {
        GroupEntity groupEntity = new GroupEntity();
        groupEntity.setGroupId(groupId);
        groupEntity.setName(groupName);
        // The pinyin is stored with the group so it can be searched by pinyin.
        groupEntity.setNamePinYin(T9SearchSupport.toPinyin(groupName));
        groupEntity.setAvatar("群");
        groupEntity.setCategoryName("群组");
        return groupEntity;
    }

    public UserEntity createUser(long uin, String account, String name) {
        UserEntity userEntity = new UserEntity();
        userEntity.setUin(uin);
        userEntity.setName(name);
        // Without an account, the pinyin of the name stands in as the account.
        if (TextUtils.isEmpty(account)) {
            userEntity.setAccount(T9SearchSupport.toPinyin(name));
        } else {
            userEntity.setAccount(account);
        }
        // Only uin 123 gets the "file_transfer" avatar; every other user gets "#".
        userEntity.setAvatar(uin == 123? "file_transfer" : "#");
        userEntity.setCategoryName("未知");
        // Stamped with creation time, so a freshly built user counts as just updated.
        userEntity.setLastUpdateTime(System.currentTimeMillis());
        return userEntity;
    }

    public String resolveNamePinYin(UserEntity userEntity) {
        // A null entity gives "" rather than throwing.
        if (userEntity == null) {
            return "";
        }

        // Pinyin is computed only when blank and written back to the entity, so later calls skip
        // the conversion.
        if (GroupNicknameUtils.getInstance().isBlank(userEntity.getNamePinYin())) {
            userEntity.setNamePinYin(T9SearchSupport.toPinyin(userEntity.getName()));
        }
        return userEntity.getNamePinYin();
    }

}
