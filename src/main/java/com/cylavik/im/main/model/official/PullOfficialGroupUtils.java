/*
 * Fetches official groups and their services (micro apps) from the server, converts the response
 * beans into entities and stores them, and runs an incremental sync of all official groups. A
 * dedicated handler thread fires a timer every ten minutes. Each tick queues a pull on the thread
 * pool, which resumes from a version kept in the current user's preferences and follows pages
 * until the server reports no more. One-off fetches by id run through asynchronous callbacks, and
 * two of them fall back to storing just the known name when the request fails.
 */
package com.cylavik.im.main.model.official;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.org.OnGetInfoResultListener;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.MicroAppBean;
import com.cylavik.im.model.remote.bean.OfficialGroupBean;
import com.cylavik.im.model.remote.bean.OfficialIncreBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PullOfficialGroupUtils {
    private static final String TAG = "PullOfficialGroupUtils";
    /**
     * Bound to the looper of the thread started in the constructor, it only ever carries the timer
     * message.
     */
    private Handler handler;
    /**
     * Message code of the timer tick, used to clear any pending tick before a new one is sent.
     */
    private static final int MSG_PULL_INCRE_OFFICIAL = 17;
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long OFFICIAL_INCRE_PULL_INTERVAL = 10 * 60 * 1000;

    public static PullOfficialGroupUtils getInstance() {
        return PullOfficialGroupUtils.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final PullOfficialGroupUtils instance = new PullOfficialGroupUtils();
    }

    private long getLastDiffVersion() {
        // Version reached by the last finished page of the incremental pull, stored under the
        // current user's file so that each account keeps its own progress.
        long lastDiffVersion = PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(), "last_new_official_diff_version");
        return lastDiffVersion;
    }

    private PullOfficialGroupUtils() {
        // The first tick is scheduled for ten minutes after this singleton is first built, not at
        // once. handler must be assigned before that call, since scheduleIncrementPull does
        // nothing while it is null.
        HandlerThread handlerThread = new HandlerThread("official_diff_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "message pull official incre");
                if (AccountCacheInfo.isLoggedIn()) {
                    // The network work runs on the pool, not on this handler thread.
                    pullIncrementOfficial();
                }
                // The next tick is scheduled whether or not a user is logged in, so the timer
                // keeps running and simply skips pulls while logged out.
                scheduleIncrementPull(OFFICIAL_INCRE_PULL_INTERVAL);
            }
        };
        scheduleIncrementPull(OFFICIAL_INCRE_PULL_INTERVAL);
    }

    private void saveLastDiffVersion(long version) {
        PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(), "last_new_official_diff_version", version);
    }

    private void scheduleIncrementPull(long delayMs) {
        if (handler != null) {
            // Removing first keeps at most one tick pending, so a new schedule replaces the old
            // one rather than adding to it.
            handler.removeMessages(MSG_PULL_INCRE_OFFICIAL);
            handler.sendEmptyMessageDelayed(MSG_PULL_INCRE_OFFICIAL, delayMs);
        }
    }

    /**
     * 功能:拉取公众号详情
     *
     * @param appId
     */
    public void fetchAndSaveOfficialGroup(final String appId, final String appName) {
        // On success the first bean becomes an entity, each non-null service is converted and
        // saved, the group is saved and an event is posted. An empty list stores nothing, and an
        // exception thrown in that path is logged and nothing further is stored.
        RemoteDataSourceManager.getInstance().getSubscriptionsByAppId(appId, new BusinessApiCallback<List<OfficialGroupBean>>() {

            @Override
            public void onSuccess(List<OfficialGroupBean> data) {
                try {
                    TypeConvert.parseLong(appId);
                    if (data != null && data.size() > 0) {
                        OfficialGroupBean officialGroupBean = data.get(0);
                        if (officialGroupBean != null) {
                            OfficialGroupEntity officialGroupEntity = convertOfficialGroupBean(officialGroupBean);
                            if (officialGroupBean.getServices().size() > 0) {
                                List<MicroAppEntity> serviceList = new ArrayList<>();
                                for (MicroAppBean microAppBean : officialGroupBean.getServices()) {
                                    if (microAppBean != null) {
                                        MicroAppEntity microAppEntity = convertMicroAppBean(microAppBean);
                                        serviceList.add(microAppEntity);
                                        DataManager.getInstance().saveMicroApp(microAppEntity);
                                    }
                                }
                                officialGroupEntity.setServices(serviceList);
                            }
                            // Saves through DataManager directly, bypassing OfficialManager's
                            // merge and its conversation update.
                            DataManager.getInstance().saveOfficialGroup(officialGroupEntity);
                            LocalEventManager.getInstance().postEventNoData(268435457);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A minimal entity with just the id, name and pinyin is stored, and only when both
                // id and name are non-empty. OfficialManager merges it into any existing row and
                // renames the matching conversation.
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                    long id = TypeConvert.parseLong(appId);
                    OfficialGroupEntity officialGroupEntity1 = new OfficialGroupEntity(appId, appName, T9SearchSupport.toPinyin(appName));
                    OfficialManager.getInstance().saveOfficialGroup(id, officialGroupEntity1);
                }
            }

        });
    }

    /**
     * 功能:服务详情
     *
     * @param serviceId
     */
    public void fetchAndSaveMicroApp(final String serviceId, final String serviceName) {
        // On success the result goes through OfficialManager.saveMicroApp, so it is merged into
        // any stored row instead of replacing it, and then the same event as for groups is posted.
        RemoteDataSourceManager.getInstance().getMicroAppInfoByAppId(serviceId, new BusinessApiCallback<List<MicroAppBean>>() {
            @Override
            public void onSuccess(List<MicroAppBean> data) {
                try {
                    long id = TypeConvert.parseLong(serviceId);
                    if (data != null && data.size() > 0) {
                        MicroAppBean microAppBean = data.get(0);
                        if (microAppBean != null) {
                            MicroAppEntity microAppEntity = convertMicroAppBean(microAppBean);
                            OfficialManager.getInstance().saveMicroApp(id, microAppEntity);
                            LocalEventManager.getInstance().postEventNoData(268435457);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A failed request stores only the id, name and pinyin, and only when both id and
                // name are non-empty. The merge keeps a stored icon and description, but memo,
                // created time, techBy and produBy are overwritten with whatever the new entity
                // holds.
                if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(serviceName)) {
                    long id = TypeConvert.parseLong(serviceId);
                    MicroAppEntity microAppEntity1 = new MicroAppEntity(serviceId, serviceName, T9SearchSupport.toPinyin(serviceName));
                    OfficialManager.getInstance().saveMicroApp(id, microAppEntity1);
                }
            }

        });
    }


    /**
     * The version is read on the calling thread before the request is queued on the pool. Each
     * page's subscriptions are merged into cached rows, written and mirrored onto conversations.
     * Each page's version is saved once that page is written, so a pass that stops midway resumes
     * from the last finished page.
     */
    public void pullIncrementOfficial() {
        final long version = getLastDiffVersion();
        Log.i(TAG, "pullIncrementOfficial request version==" + version);
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RemoteResponse<OfficialIncreBean> response = RemoteDataSourceManager.getInstance().getOfficialListSync(String.valueOf(version));
                // A null response or an error leaves the stored version unchanged, so the next
                // timer tick retries from the same point.
                if (response == null) {
                    return;
                }
                if (response.isOK()) {
                    OfficialIncreBean officialIncreBean = response.getData();
                    if (officialIncreBean != null) {
                        Log.i(TAG, "pullIncrementOfficial success version==" + officialIncreBean.getVersion());
                        boolean needUpdateVersion = true;
                        if (officialIncreBean.getSubscriptions() != null && !officialIncreBean.getSubscriptions().isEmpty()) {
                            for (OfficialGroupBean officialGroupBean : officialIncreBean.getSubscriptions()) {
                                OfficialGroupEntity officialGroupEntity = mergeOfficialGroupEntity(officialGroupBean);
                                DataManager.getInstance().cacheOfficialGroup(officialGroupEntity);
                                DBHelper.getInstance().addDataNow(officialGroupEntity, true);
                                updateConversationFromGroup(officialGroupEntity);
                            }
                        }

                        // This page's version is stored, then another pass is queued on the pool
                        // from it.
                        if (officialIncreBean.isHasNext()) {
                            // Saving before the recursive call matters because the next pass reads
                            // the version from preferences and must see the new value. For
                            // example, a pass from version 0 that gets version 40 with more pages
                            // stores 40, and the queued pass requests from 40.
                            saveLastDiffVersion(officialIncreBean.getVersion());
                            pullIncrementOfficial();
                            needUpdateVersion = false;
                            Log.i(TAG, "pullIncrementOfficial next page");
                        }
                        // On the last page hasNext is false and the version is saved here. A page
                        // with no subscriptions still advances the version.
                        if (needUpdateVersion) {
                            saveLastDiffVersion(officialIncreBean.getVersion());
                            Log.i(TAG, "pullIncrementOfficial done");
                        }
                    }
                } else {
                    Log.i(TAG, "pullIncrementOfficial onFailure errorCode:" + response.getCode() + ",errorMsg:" + response.getMessage());
                }
            }
        });
    }

    /**
     * Fetches one official group and reports to the listener: onSuccess with the converted entity
     * after saving it and its services, onFail for an empty list, a null first bean, an exception
     * or a failed request. Unlike fetchAndSaveOfficialGroup, it posts no event and stores no
     * fallback entity.
     */
    public void getOfficialGroupInfo(final String appId, final OnGetInfoResultListener listener) {
        RemoteDataSourceManager.getInstance().getSubscriptionsByAppId(appId, new BusinessApiCallback<List<OfficialGroupBean>>() {

            @Override
            public void onSuccess(List<OfficialGroupBean> data) {
                try {
                    TypeConvert.parseLong(appId);
                    if (data != null && data.size() > 0) {
                        OfficialGroupBean officialGroupBean = data.get(0);
                        if (officialGroupBean != null) {
                            OfficialGroupEntity officialGroupEntity = convertOfficialGroupBean(officialGroupBean);
                            if (officialGroupBean.getServices().size() > 0) {
                                List<MicroAppEntity> serviceList = new ArrayList<>();
                                for (MicroAppBean microAppBean : officialGroupBean.getServices()) {
                                    if (microAppBean != null) {
                                        MicroAppEntity microAppEntity = convertMicroAppBean(microAppBean);
                                        serviceList.add(microAppEntity);
                                        DataManager.getInstance().saveMicroApp(microAppEntity);
                                    }
                                }
                                officialGroupEntity.setServices(serviceList);
                            }
                            DataManager.getInstance().saveOfficialGroup(officialGroupEntity);
                            if (listener != null) {
                                listener.onSuccess(officialGroupEntity);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    private void updateConversationFromGroup(OfficialGroupEntity aim) {
        // Looks up the conversation by the group's entity id and writes it only when its name,
        // icon or mute state changed.
        if (aim == null) return;
        ConversationEntity conversationEntity = DataManager.getInstance().getConversation(aim.getEntityId());
        if (conversationEntity != null) {
            boolean needUpdate = false;
            if (!TextUtils.equals(conversationEntity.getConvName(), aim.getAppName())) {
                conversationEntity.setConvName(aim.getAppName());
                needUpdate = true;
            }
            if (!TextUtils.equals(conversationEntity.getConvIcon(), aim.getIconUrl())) {
                conversationEntity.setConvIcon(aim.getIconUrl());
                needUpdate = true;
            }
            // A group whose mute flag is true clears a muted conversation. Since the flag is set
            // from the bean as muteFlag != 1, a bean value of 0 unmutes the conversation and 1
            // leaves it as it is.
            if (aim.getMuteFlag() && conversationEntity.getMute()) {
                conversationEntity.setMute(false);
                needUpdate = true;
            }
            if (needUpdate) {
                DBHelper.getInstance().updateEntity(conversationEntity);
            }
        }
    }

    private OfficialGroupEntity convertOfficialGroupBean(OfficialGroupBean officialGroupBean) {
        // Builds a fresh entity from the bean and computes pinyin from the name, but sets no last
        // update time, unlike mergeOfficialGroupEntity. The booleans come from integers: mute is
        // true for any value but 1 and input for any value but 0, so input flag 2 gives true.
        if (officialGroupBean == null) return null;
        OfficialGroupEntity officialGroupEntity = new OfficialGroupEntity();
        officialGroupEntity.setAppId(officialGroupBean.getAppId());
        officialGroupEntity.setIconUrl(officialGroupBean.getIconUrl());
        officialGroupEntity.setDelFlag(officialGroupBean.getDelFlag());
        officialGroupEntity.setTimestamp(officialGroupBean.getTimestamp());
        officialGroupEntity.setAppVersion(officialGroupBean.getAppVersion());
        officialGroupEntity.setAppName(officialGroupBean.getAppName());
        officialGroupEntity.setAppDesc(officialGroupBean.getAppDesc());
        officialGroupEntity.setNamePinYin(T9SearchSupport.toPinyin(officialGroupBean.getAppName()));

        officialGroupEntity.setMuteFlag(officialGroupBean.getMuteFlag() != 1);
        officialGroupEntity.setAppType(officialGroupBean.getAppType());
        officialGroupEntity.setInputFlag(officialGroupBean.getInputFlag() != 0);
        officialGroupEntity.setKeyboardConfig(officialGroupBean.getKeyboardConfig());
        officialGroupEntity.setAutoTranscribed(officialGroupBean.getAutoTranscribed());
        return officialGroupEntity;
    }

    private MicroAppEntity convertMicroAppBean(MicroAppBean microAppBean) {
        // Copies the bean field by field and leaves pinyin and last update time unset.
        if (microAppBean == null) return null;
        MicroAppEntity microAppEntity = new MicroAppEntity();
        microAppEntity.setServiceName(microAppBean.getServiceName());
        microAppEntity.setServiceDesc(microAppBean.getServiceDesc());
        microAppEntity.setTechBy(microAppBean.getTechBy());
        microAppEntity.setCreatedTime(microAppBean.getCreatedTime());
        microAppEntity.setMemo(microAppBean.getMemo());
        microAppEntity.setIconUrl(microAppBean.getIconUrl());
        microAppEntity.setServiceId(microAppBean.getServiceId());
        microAppEntity.setServiceType(microAppBean.getServiceType());
        microAppEntity.setProduBy(microAppBean.getProduBy());
        return microAppEntity;
    }

    private OfficialGroupEntity mergeOfficialGroupEntity(OfficialGroupBean officialGroupBean) {
        // Starts from the cached row for the parsed app id when there is one, so fields the bean
        // does not carry, such as the service list, survive the update; otherwise it builds a new
        // entity. Every mapped field is then overwritten and the time is stamped.
        if (officialGroupBean == null) return null;
        long id = TypeConvert.parseLong(officialGroupBean.getAppId());
        OfficialGroupEntity officialGroupEntity = DataManager.getInstance().getOfficialGroup(id);
        if (officialGroupEntity == null) {
            officialGroupEntity = new OfficialGroupEntity();
        }
        officialGroupEntity.setLastUpdateTime(System.currentTimeMillis());
        officialGroupEntity.setAppId(officialGroupBean.getAppId());
        officialGroupEntity.setAppName(officialGroupBean.getAppName());
        officialGroupEntity.setIconUrl(officialGroupBean.getIconUrl());
        officialGroupEntity.setNamePinYin(T9SearchSupport.toPinyin(officialGroupBean.getAppName()));
        officialGroupEntity.setDelFlag(officialGroupBean.getDelFlag());
        officialGroupEntity.setTimestamp(officialGroupBean.getTimestamp());
        officialGroupEntity.setAppVersion(officialGroupBean.getAppVersion());
        officialGroupEntity.setAppDesc(officialGroupBean.getAppDesc());
        officialGroupEntity.setMuteFlag(officialGroupBean.getMuteFlag() != 1);
        officialGroupEntity.setAppType(officialGroupBean.getAppType());
        officialGroupEntity.setInputFlag(officialGroupBean.getInputFlag() != 0);
        officialGroupEntity.setKeyboardConfig(officialGroupBean.getKeyboardConfig());
        officialGroupEntity.setAutoTranscribed(officialGroupBean.getAutoTranscribed());
        return officialGroupEntity;
    }
}
