/*
 * Resolves display names for services (micro apps) and official groups from local data, falling
 * back to the id as text, and keeps stored rows in step with names seen elsewhere. Incoming
 * entities are merged into the stored row found by DBOfficialUtils and written through
 * DataManager, and official group changes are also copied onto the conversation whose id is the
 * app id. When no local row exists, fetching is handed to PullOfficialGroupUtils, whose callbacks
 * come back into saveMicroApp and saveOfficialGroup.
 */
package com.cylavik.im.main.model.official;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.MicroAppBean;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * 公众号管理类：获取服务和公众号的昵称
 */

public class OfficialManager {
    private static final String TAG = "OfficialManager";

    private OfficialManager() {
    }

    public static OfficialManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final OfficialManager instance = new OfficialManager();
    }

    /**
     * 功能:根据Service自己的ID获取昵称，本地没有时从服务端拉取并保存
     *
     * @param serviceId
     * @return
     */
    @WorkerThread
    public String getServiceName(long serviceId) {
        // A missing local row leads to a blocking remote request, hence the worker-thread rule.
        // When a bean is fetched, the entity is stored through saveMicroApp and its name is
        // returned. Any exception is logged and treated as a miss, so service 42 with no row and a
        // failed request yields "42".
        String serviceName = null;
        MicroAppEntity microAppEntity = DataManager.getInstance().getMicroApp(serviceId);
        if (microAppEntity != null) {
            serviceName = microAppEntity.getName();
        } else {
            try {
                RemoteResponse<List<MicroAppBean>> remoteResponse = RemoteDataSourceManager.getInstance().getMicroAppInfoByAppId(String.valueOf(serviceId));
                if (remoteResponse != null && remoteResponse.getData() != null && !remoteResponse.getData().isEmpty()) {
                    MicroAppBean data = remoteResponse.getData().get(0);
                    if (data != null) {
                        MicroAppEntity microAppEntity1 = new MicroAppEntity();
                        microAppEntity1.setServiceName(data.getServiceName());
                        microAppEntity1.setServiceDesc(data.getServiceDesc());
                        microAppEntity1.setTechBy(data.getTechBy());
                        microAppEntity1.setCreatedTime(data.getCreatedTime());
                        microAppEntity1.setMemo(data.getMemo());
                        microAppEntity1.setIconUrl(data.getIconUrl());
                        microAppEntity1.setServiceId(data.getServiceId());
                        microAppEntity1.setServiceType(data.getServiceType());
                        microAppEntity1.setProduBy(data.getProduBy());

                        getInstance().saveMicroApp(serviceId, microAppEntity1);
                        serviceName = data.getServiceName();
                    }
                }
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        // An empty name also falls back to the id, so the result is never null or empty.
        if (TextUtils.isEmpty(serviceName))
            serviceName = String.valueOf(serviceId);
        return serviceName;
    }

    /**
     * 功能:根据公众号的Id查询公众号昵称
     *
     * @param appId
     * @return
     */
    public String getOfficialGroupName(long appId) {
        // Reads local data only, with no remote fallback. A stored row returns its name as is,
        // even if it is empty; only a missing row yields the id as text.
        OfficialGroupEntity officialGroupEntity = DataManager.getInstance().getOfficialGroup(appId);
        if (officialGroupEntity != null) {
            return officialGroupEntity.getAppName();
        }
        return String.valueOf(appId);
    }

    /**
     * 功能:增量同步公众号
     */
    public void syncOfficialIncrement() {
        // The version is read on the calling thread, but the pull itself is queued on a thread
        // pool.
        PullOfficialGroupUtils.getInstance().pullIncrementOfficial();
    }

    public void saveMicroApp(long serviceId, MicroAppEntity microAppEntity) {
        if (microAppEntity == null) {
            return;
        }
        // The incoming entity is stamped with the current time first, and that stamp is copied
        // onto the stored row. Memo, created time, techBy and produBy always take the incoming
        // values, even null. Service id, name and description are copied only when non-empty, the
        // icon keeps the old URL when the new one is empty, and service type is not copied. With
        // no stored row the incoming entity is saved as given, so its pinyin is whatever the
        // caller set.
        microAppEntity.setLastUpdateTime(System.currentTimeMillis());
        MicroAppEntity endEntity = DBOfficialUtils.getInstance().getMicroAppByServiceId(serviceId);
        if (endEntity != null) {
            endEntity.setMemo(microAppEntity.getMemo());
            if (!TextUtils.isEmpty(microAppEntity.getServiceId())) {
                endEntity.setServiceId(microAppEntity.getServiceId());
            }
            if (!TextUtils.isEmpty(microAppEntity.getServiceName())) {
                // The stored pinyin follows the new name.
                applyServiceName(microAppEntity.getServiceName(), endEntity);
            }
            endEntity.setIconUrl(TextUtils.isEmpty(microAppEntity.getIconUrl()) ? endEntity.getIconUrl() : microAppEntity.getIconUrl());
            endEntity.setCreatedTime(microAppEntity.getCreatedTime());
            if (!TextUtils.isEmpty(microAppEntity.getServiceDesc())) {
                endEntity.setServiceDesc(microAppEntity.getServiceDesc());
            }
            endEntity.setTechBy(microAppEntity.getTechBy());
            endEntity.setProduBy(microAppEntity.getProduBy());

            endEntity.setLastUpdateTime(microAppEntity.getLastUpdateTime());
            DataManager.getInstance().saveMicroApp(endEntity);

        } else {
            DataManager.getInstance().saveMicroApp(microAppEntity);
        }
    }

    /**
     * The pinyin is recomputed as in saveMicroApp, but unlike there every field of an existing
     * row is overwritten. New rows go to both the cache and the database. In both cases the
     * conversation whose id equals appId takes the name and icon.
     */
    public void saveOfficialGroup(long appId, OfficialGroupEntity officialGroupEntity) {
        if (officialGroupEntity == null) {
            return;
        }
        officialGroupEntity.setLastUpdateTime(System.currentTimeMillis());
        OfficialGroupEntity endEntity = DBOfficialUtils.getInstance().getOfficialGroupByAppId(appId);
        if (endEntity != null) {
            endEntity.setAppName(officialGroupEntity.getAppName());
            endEntity.setNamePinYin(T9SearchSupport.toPinyin(officialGroupEntity.getAppName()));
            endEntity.setAppId(officialGroupEntity.getAppId());
            endEntity.setLastUpdateTime(officialGroupEntity.getLastUpdateTime());
            endEntity.setAppDesc(officialGroupEntity.getAppDesc());
            endEntity.setAppVersion(officialGroupEntity.getAppVersion());
            endEntity.setOffline(officialGroupEntity.isOffline());
            endEntity.setIconUrl(officialGroupEntity.getIconUrl());
            endEntity.setLastUpdateTime(officialGroupEntity.getLastUpdateTime());
            DataManager.getInstance().saveOfficialGroup(endEntity);
            // Repointing to the stored row makes the conversation update below read the merged
            // values.
            officialGroupEntity = endEntity;
        } else {
            DataManager.getInstance().cacheOfficialGroup(officialGroupEntity);
            DBHelper.getInstance().addData(officialGroupEntity);
        }
        ConversationEntity conversationEntity = DataManager.getInstance().getConversation(appId);
        if (conversationEntity != null) {
            conversationEntity.setConvName(officialGroupEntity.getAppName());
            conversationEntity.setConvIcon(officialGroupEntity.getIconUrl());
            DBHelper.getInstance().updateEntity(conversationEntity);
        }
    }

    /**
     * The pinyin is derived from the new name, so a rename does not keep the earlier pinyin.
     */
    private void applyServiceName(String serviceName, MicroAppEntity target) {
        target.setServiceName(serviceName);
        target.setNamePinYin(T9SearchSupport.toPinyin(serviceName));
    }

    private void refreshMicroAppName(long serviceId, String serviceName) {
        // A missing row triggers an asynchronous fetch that stores the service, with serviceName
        // used as the fallback name if the request fails. An existing row is rewritten only when
        // the new name is non-empty and differs. For example, stored "Pay" and sender name
        // "Payment" sets the name and its pinyin, then saveMicroApp merges the row into the one
        // stored under serviceId.
        MicroAppEntity existing = DataManager.getInstance().getMicroApp(serviceId);
        if (existing == null) {
            PullOfficialGroupUtils.getInstance().fetchAndSaveMicroApp(String.valueOf(serviceId), serviceName);
            return;
        }
        if (!TextUtils.isEmpty(serviceName) && !TextUtils.equals(existing.getServiceName(), serviceName)) {
            applyServiceName(serviceName, existing);
            saveMicroApp(serviceId, existing);
        }
    }

    public void syncConversationAndSender(ConversationEntity conversationEntity, ChatMsgEntity chatMsgEntity) {
        // The conversation id is used as the official group's app id and the sender id as the
        // service id. Both arguments must be non-null.
        syncOfficialGroupName(conversationEntity.getConvId(), conversationEntity.getConvName());
        refreshMicroAppName(chatMsgEntity.getSenderId(), chatMsgEntity.getSenderName());
    }

    /**
     * 公众号名称不一致，刷新
     */
    public void syncOfficialGroupName(long appId, String name) {

        // A missing row starts a fetch that uses name as its fallback. Otherwise a non-empty,
        // different name is set and saved through saveOfficialGroup, which recomputes the pinyin
        // and renames the conversation keyed by appId. Equal or empty names write nothing.
        OfficialGroupEntity officialGroupEntity = DataManager.getInstance().getOfficialGroup(appId);
        if (officialGroupEntity == null) {
            PullOfficialGroupUtils.getInstance().fetchAndSaveOfficialGroup(String.valueOf(appId), name);
        } else {
            if (!TextUtils.isEmpty(name) && !TextUtils.equals(officialGroupEntity.getAppName(), name)) {
                officialGroupEntity.setAppName(name);
                saveOfficialGroup(appId, officialGroupEntity);
            }
        }
    }

    /**
     * The official account a message in conversation convId goes to: the app id of the cached
     * official group (whose conversation is keyed by that id), else the conversation id itself.
     */
    public String getOfficialId(long convId) {
        OfficialGroupEntity group = DataManager.getInstance().getOfficialGroup(convId);
        if (group != null && !TextUtils.isEmpty(group.getAppId())) {
            return group.getAppId();
        }
        return String.valueOf(convId);
    }
}
