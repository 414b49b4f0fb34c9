/*
 * Returns an avatar string for a peer, chosen by its runtime type. Users and groups with an empty
 * avatar get "#" written into the entity itself, and a dissolved group returns "群" instead.
 * Robots, micro apps and official groups with an empty image get the image from their DataManager
 * copy, written back into the passed entity.
 */
package com.cylavik.im.main.model.helper;

import android.text.TextUtils;

import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.wrapper.util.TypeConvert;

/**
 * 头像获取帮助类
 */

public class AvatarHelper {
    private AvatarHelper() {

    }

    private static class AvatarHelperHolder {
        private static AvatarHelper instance = new AvatarHelper();

        static AvatarHelper getInstance() {
            return instance;
        }
    }

    public static AvatarHelper getInstance() {
        return AvatarHelperHolder.getInstance();
    }

    /**
     * Dispatches on the runtime type in the order shown; a null peer or any other type returns
     * "#".
     */
    public String getPeerAvatar(PeerEntity peer) {
        if (peer != null) {
            if (peer instanceof UserEntity) {
                return getUserAvatar((UserEntity) peer);
            } else if (peer instanceof GroupEntity) {
                return getGroupAvatar((GroupEntity) peer);
            }else if (peer instanceof MicroAppEntity) {
                return getMicroAppAvatar((MicroAppEntity)peer);
            } else if (peer instanceof OfficialGroupEntity) {
                return getOfficialGroupAvatar((OfficialGroupEntity)peer);
            } else if (peer instanceof GroupRobotEntity) {
                return getRobotAvatar((GroupRobotEntity)peer);
            }
        }
        return "#";
    }

    public String getGroupAvatar(GroupEntity group)
    {
        // The dissolved check comes first, so a dissolved group returns "群" even if it has an
        // avatar, and its entity is left unchanged.
        if(GroupManager.getInstance().isGroupDissolved(group)){
            return "群";
        }
        // Writes "#" back into the entity, so later reads of the group's avatar see "#" without
        // coming through this method.
        if(TextUtils.isEmpty(group.getAvatar())){
            group.setAvatar("#");
        }
        return group.getAvatar();
    }

    public String getRobotAvatar(GroupRobotEntity robotEntity) {
        //如果头像为空，从本地数据库读取头像
        GroupRobotEntity robot = robotEntity;
        // The database is read only when the image is empty. A stored non-empty image is copied
        // into the passed entity, so later calls skip the lookup; otherwise the empty value is
        // returned as is.
        if (robot != null && TextUtils.isEmpty(robot.getRobotImg())) {

            GroupRobotEntity tmpRobot =
                    DataManager.getInstance().getGroupRobot(robot.getRobotId());
            if (tmpRobot != null && !TextUtils.isEmpty(tmpRobot.getRobotImg())) {
                robot.setRobotImg(tmpRobot.getRobotImg());
            }
        }
        return robot.getRobotImg();
    }

    public String getMicroAppAvatar(MicroAppEntity microAppEntity) {
        //如果头像为空，从本地数据库读取头像
        MicroAppEntity microAppEntity1 = microAppEntity;
        if (microAppEntity1 != null && TextUtils.isEmpty(microAppEntity1.getIconUrl())) {

            MicroAppEntity tmpMicro =
                    DataManager.getInstance().getMicroApp(TypeConvert.parseLong(microAppEntity1.getServiceId()));
            if (tmpMicro != null && !TextUtils.isEmpty(tmpMicro.getIconUrl())) {
                microAppEntity1.setIconUrl(tmpMicro.getIconUrl());
            }
        }
        return microAppEntity1.getIconUrl();
    }

    public String getOfficialGroupAvatar(OfficialGroupEntity groupEntity) {
        //如果头像为空，从本地数据库读取头像
        OfficialGroupEntity tmpOfficialGroup = groupEntity;
        if (tmpOfficialGroup != null && TextUtils.isEmpty(tmpOfficialGroup.getIconUrl())) {

            OfficialGroupEntity tmpOfficial =
                    DataManager.getInstance().getOfficialGroup(TypeConvert.parseLong(tmpOfficialGroup.getAppId()));
            if (tmpOfficial != null && !TextUtils.isEmpty(tmpOfficial.getIconUrl())) {
                tmpOfficialGroup.setIconUrl(tmpOfficial.getIconUrl());
            }
        }
        return tmpOfficialGroup.getIconUrl();
    }

    public String getUserAvatar(UserEntity user) {
        if(TextUtils.isEmpty(user.getAvatar())){
            user.setAvatar("#");
        }
        return user.getAvatar();
    }
}
