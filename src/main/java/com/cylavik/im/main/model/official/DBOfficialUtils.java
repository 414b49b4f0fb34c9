/*
 * Runs raw database queries for micro apps, chat messages and official groups through DBManager,
 * each keyed by one id column passed as a string argument. It is a lazily built singleton, and the
 * single-row lookups return the first match or null.
 */
package com.cylavik.im.main.model.official;

import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.local.database.DBManager;

import java.util.List;

public class DBOfficialUtils {

    public static DBOfficialUtils getInstance() {
        return Holder.getInstance();
    }

    private static class Holder {
        private static DBOfficialUtils instance = new DBOfficialUtils();

        static DBOfficialUtils getInstance() {
            return instance;
        }
    }

    private DBOfficialUtils() {
    }

    public MicroAppEntity getMicroAppByServiceId(long serviceId) {
        List<MicroAppEntity> microApps = DBManager.getInstance().queryRaw(MicroAppEntity.class, "where SERVICE_ID = ?", String.valueOf(serviceId));
        if (microApps != null && !microApps.isEmpty()) {
            return microApps.get(0);
        }
        return null;
    }

    /**
     * Returns the messages of one conversation with type 3, newest first. An empty result comes
     * back as null, so callers must check for null rather than for size.
     */
    public List<ChatMsgEntity> getChatMsgsByConvId(long convId) {
        List<ChatMsgEntity> chatMsgs = DBManager.getInstance().queryRaw(ChatMsgEntity.class, "where CONV_ID = ? AND CONV_TYPE = 3 ORDER BY CREATE_TIME DESC", String.valueOf(convId));
        if (chatMsgs != null && !chatMsgs.isEmpty()) {
            return chatMsgs;
        }
        return null;
    }

    public OfficialGroupEntity getOfficialGroupByAppId(long appId) {
        List<OfficialGroupEntity> officialGroups = DBManager.getInstance().queryRaw(OfficialGroupEntity.class, "where APP_ID = ?", String.valueOf(appId));
        if (officialGroups != null && !officialGroups.isEmpty()) {
            return officialGroups.get(0);
        }
        return null;
    }
}
