/*
 * Holds one conversation's list-row state (name, type, icon, unread and @-mention counters, pin,
 * mute and unread-mark flags), a cached last message and paging cursors for history loads, and can
 * be written to an Android Parcel. The last message is resolved lazily: getLastMsgEntity compares
 * the key the cache was resolved for with lastMsgId and, when they differ, queries the local
 * database by server message id on the calling thread. The twenty-argument constructor turns
 * several null boxed values into false or 0. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.cylavik.im.model.local.database.DBManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationEntity implements Parcelable {
    private Long id;
    private long convId;
    private String convName;
    private int convType;
    private String convIcon;//会话图标(个人或群)
    /**
     * Volatile, so a count written on one thread is visible to reads on other threads.
     */
    private volatile int unreadCount;//未读计数
    private String config;//会话配置
    private String lastMsgWithName = "";// 最后一条消息用户名，用户接收人或群名
    /**
     * Also the key getLastMsgEntity looks up. It defaults to 0 rather than null because
     * getLastMsgEntity unboxes it into loadChatMsg's long parameter.
     */
    private Long lastMsgId = 0L;             //最后一条消息服务端id
    private long timeStamp;                 //最后一条消息时间戳
    private Boolean topConv = false;                //是否置顶
    private Boolean mute = false;               //是否免打扰
    private String firstAtUserName;
    private Long firstAtUserId = 0L;
    private Long firstAtMsgId = 0L;
    private Integer atMsgCount = 0;
    private Boolean isUnReadMark = false;
    private Integer subStatus = 0;        //订阅状态


    /**
     * Copy-on-write, so iterating on one thread does not throw while another adds messages; each
     * write copies the backing array. The Parcel constructor reads into this instance, which works
     * because field initializers run before any constructor body.
     */
    private List<ChatMsgEntity> chatMsgEntityList = new CopyOnWriteArrayList<>();

    private ChatMsgEntity lastMsgEntity;
    /**
     * Holds the lastMsgId value that lastMsgEntity was resolved for. It is transient and is not
     * parceled, so after unparceling it is null and the first getLastMsgEntity call queries the
     * database again.
     */
    private transient Long chatMsgEntity__resolvedKey;
    /**
     * Sizes of the last history page loaded from the local database and from the server; both
     * start at 12.
     */
    private int lastLoadMsgsFromDB = 12;
    private int lastLoadMsgsFromServer = 12;
    /**
     * Starts at Long.MAX_VALUE before any history page has been loaded.
     */
    private long lastLoadMsgsOffset = Long.MAX_VALUE;

    public PeerEntity getPeerEntity() {
        return peerEntity;
    }

    public void setPeerEntity(PeerEntity peerEntity) {
        this.peerEntity = peerEntity;
    }

    private PeerEntity peerEntity;
    /**
     * Neither the twenty-argument constructor nor the database fields set this, so it stays -1
     * until setCtrlType is called; it is parceled.
     */
    private int ctrlType = -1;
    private String atMeSendId;
    private Integer inviteMsgCnt; //未读邀请入群消息数


    public Integer getInviteMsgCnt() {
        // Replaces a null with 0 and stores it, so after setInviteMsgCnt(null) every later read
        // sees 0.
        if (inviteMsgCnt == null) {
            inviteMsgCnt = 0;
        }
        return inviteMsgCnt;
    }

    public void setInviteMsgCnt(Integer inviteMsgCnt) {
        this.inviteMsgCnt = inviteMsgCnt;
    }


    public int getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    public String getAtMeSendId() {
        return atMeSendId;
    }

    public void setAtMeSendId(String atMeSendId) {
        this.atMeSendId = atMeSendId;
    }



    public Integer getAtMsgCount() {
        if (atMsgCount == null) {
            atMsgCount = 0;
        }
        return atMsgCount;
    }

    public void setAtMsgCount(Integer atMsgCount) {
        this.atMsgCount = atMsgCount;
    }

    public List<ChatMsgEntity> getChatMsgEntityList() {
        return chatMsgEntityList;
    }

    public void setChatMsgEntityList(List<ChatMsgEntity> chatMsgEntityList) {
        this.chatMsgEntityList = chatMsgEntityList;
    }

    public Long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(Long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }


    public Long getFirstAtMsgId() {
        return firstAtMsgId;
    }

    public void setFirstAtMsgId(Long firstAtMsgId) {
        this.firstAtMsgId = firstAtMsgId;
    }

    public Long getFirstAtUserId() {
        if (firstAtUserId == null) {
            firstAtUserId = 0L;
        }
        return firstAtUserId;
    }

    public void setFirstAtUserId(Long firstAtUserId) {
        this.firstAtUserId = firstAtUserId;
    }

    public String getFirstAtUserName() {
        return firstAtUserName;
    }

    public void setFirstAtUserName(String firstAtUserName) {
        this.firstAtUserName = firstAtUserName;
    }

    public ConversationEntity() {
    }


    /**
     * Defaults null to false on each read without storing it, unlike getAtMsgCount, which writes 0
     * back into the field.
     */
    public Boolean getIsUnReadMark() {
        return isUnReadMark == null ? false : isUnReadMark;
    }

    public void setIsUnReadMark(Boolean isUnReadMark) {
        this.isUnReadMark = isUnReadMark;
    }

    public Integer getSubStatus() {
        return subStatus == null ? 0 : subStatus;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    public Boolean getTopConv() {
        return topConv;
    }

    public void setTopConv(Boolean topConv) {
        this.topConv = topConv;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    /**
     * 会话消息
     */
    public ChatMsgEntity getLastMsgEntity() {
        // Example: the cache was resolved for key 42 and then setLastMsgId(57) is called. 42 !=
        // 57, so loadChatMsg(57) queries MSG_SVR_ID = "57". If no row exists, the entity for 42 is
        // still returned, and each later call repeats the query.
        Long current_chatMsgId = lastMsgId;
        if (lastMsgEntity == null || chatMsgEntity__resolvedKey == null
                || !chatMsgEntity__resolvedKey.equals(current_chatMsgId)) {
            this.loadChatMsg(current_chatMsgId);
        }
        return lastMsgEntity;
    }


    /**
     * Stamps the current lastMsgId as the resolved key, so call setLastMsgId first. If the id
     * changes after this call, the next getLastMsgEntity discards this entity and queries again.
     */
    public void setLastMsgEntity(ChatMsgEntity lastMsg) {
        this.lastMsgEntity = lastMsg;
        this.chatMsgEntity__resolvedKey = lastMsgId;
    }

    @WorkerThread
    private void loadChatMsg(long lastChatMsgId) {
        // The id is passed as a string bind argument. If several rows share the server id, only
        // the first returned row is used.
        List<ChatMsgEntity> lastMsgs = DBManager.getInstance().queryRaw(ChatMsgEntity.class, "where MSG_SVR_ID = ?", String.valueOf(lastChatMsgId));
        // With no matching row, both the cached entity and its key are left unchanged.
        if (lastMsgs != null && !lastMsgs.isEmpty()) {
            this.lastMsgEntity = lastMsgs.get(0);
            this.chatMsgEntity__resolvedKey = lastChatMsgId;
        }
    }

    @MainThread
    private void loadChatMsgAsync(long lastChatMsgId) {
        // Runs the same query as loadChatMsg on the io scheduler and hands the result to the main
        // thread. ERROR backpressure is enough because at most one item is emitted.
        Flowable.create(new FlowableOnSubscribe<ChatMsgEntity>() {
            @Override
            public void subscribe(FlowableEmitter<ChatMsgEntity> emitter) throws Exception {
                List<ChatMsgEntity> lastMsgs = DBManager.getInstance().queryRaw(ChatMsgEntity.class, "where MSG_SVR_ID = ?", String.valueOf(lastChatMsgId));
                if (lastMsgs != null && !lastMsgs.isEmpty()) {
                    // Emits only when a row exists; otherwise only onComplete is sent and the
                    // consumer is never called, so the cache is untouched.
                    emitter.onNext(lastMsgs.get(0));
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatMsgEntity>() {
                    @Override
                    public void accept(ChatMsgEntity chatMsgEntity) throws Exception {
                        // Runs on the main thread and stamps the id captured when the load
                        // started, not the current lastMsgId. If lastMsgId changed meanwhile, the
                        // next getLastMsgEntity call sees a mismatch and reloads.
                        ConversationEntity.this.lastMsgEntity = chatMsgEntity;
                        ConversationEntity.this.chatMsgEntity__resolvedKey = lastChatMsgId;
                    }
                });

    }

    public void setLastMsgWithName(String lastMsgWithName) {
        this.lastMsgWithName = lastMsgWithName;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


    public int getUnreadCount() {
        return unreadCount;
    }


    public void setConvId(long convId) {
        this.convId = convId;
    }


    public String getLastMsgWithName() {
        return lastMsgWithName;
    }

    public Long getId() {
        return id;
    }

    /**
     * Overload of setId(Long). A call with a Long argument selects setId(Long), which accepts
     * null; this one takes a primitive.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getConvId() {
        return convId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getLastLoadMsgsFromDB() {
        return lastLoadMsgsFromDB;
    }

    public void setLastLoadMsgsFromDB(int lastLoadMsgs) {
        this.lastLoadMsgsFromDB = lastLoadMsgs;
    }

    public int getLastLoadMsgsFromServer() {
        return lastLoadMsgsFromServer;
    }

    public void setLastLoadMsgsFromServer(int lastLoadMsgsFromServer) {
        this.lastLoadMsgsFromServer = lastLoadMsgsFromServer;
    }

    public long getLastLoadMsgsOffset() {
        return lastLoadMsgsOffset;
    }

    public void setLastLoadMsgsOffset(long lastLoadMsgsOffset) {
        this.lastLoadMsgsOffset = lastLoadMsgsOffset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields use writeValue, which writes a type tag before the value, so null survives
        // the round trip. Any field added here must be read at the same position in the Parcel
        // constructor.
        dest.writeValue(this.id);
        dest.writeLong(this.convId);
        dest.writeString(this.convName);
        dest.writeInt(this.convType);
        dest.writeString(this.convIcon);
        dest.writeInt(this.unreadCount);
        dest.writeString(this.config);
        dest.writeString(this.lastMsgWithName);
        dest.writeValue(this.lastMsgId);
        dest.writeLong(this.timeStamp);
        dest.writeValue(this.topConv);
        dest.writeValue(this.mute);
        dest.writeString(this.firstAtUserName);
        dest.writeValue(this.firstAtUserId);
        dest.writeValue(this.firstAtMsgId);
        dest.writeValue(this.atMsgCount);
        dest.writeValue(this.isUnReadMark);
        dest.writeValue(this.subStatus);
        // Uses Java serialization for the whole message entity. The resolved key is not written
        // (see chatMsgEntity__resolvedKey).
        dest.writeSerializable(this.lastMsgEntity);
        // writeList writes the size and then each element through writeValue.
        dest.writeList(this.chatMsgEntityList);
        dest.writeInt(this.lastLoadMsgsFromDB);
        dest.writeInt(this.lastLoadMsgsFromServer);
        dest.writeLong(this.lastLoadMsgsOffset);
        // writeParcelable records the concrete class name, so a subclass such as DepartmentEntity
        // is rebuilt through its own CREATOR; a null peer is written as null.
        dest.writeParcelable(this.peerEntity, flags);
        dest.writeInt(this.ctrlType);
        dest.writeString(this.atMeSendId);
        dest.writeValue(this.inviteMsgCnt);
    }

    public String getConvName() {
        return convName;
    }

    public void setConvName(String convName) {
        this.convName = convName;
    }

    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public String getConvIcon() {
        return convIcon;
    }

    public void setConvIcon(String convIcon) {
        this.convIcon = convIcon;
    }

    public String getConfig() {
        // A null config reads as "1" without being stored. writeToParcel writes the raw field, so
        // null is still null after parceling.
        return config == null ? "1" : config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Replaces null lastMsgId, topConv, mute, isUnReadMark, subStatus and inviteMsgCnt with false
     * or 0. firstAtUserId and atMsgCount may stay null and are defaulted by their getters;
     * firstAtMsgId is returned as given. peerEntity, ctrlType, the cached message and the paging
     * fields keep their field defaults.
     */
    public ConversationEntity(Long id, long convId, String convName, int convType, String convIcon, int unreadCount, String config, String lastMsgWithName, Long lastMsgId, long timeStamp, Boolean topConv, Boolean mute, String firstAtUserName, Long firstAtUserId, Long firstAtMsgId, Integer atMsgCount, Boolean isUnReadMark, Integer subStatus, String atMeSendId, Integer inviteMsgCnt) {
        this.id = id;
        this.convId = convId;
        this.convName = convName;
        this.convType = convType;
        this.convIcon = convIcon;
        this.unreadCount = unreadCount;
        this.config = config;
        this.lastMsgWithName = lastMsgWithName;
        this.lastMsgId = lastMsgId == null ? 0L : lastMsgId;
        this.timeStamp = timeStamp;
        this.topConv = topConv == null ? false : topConv;
        this.mute = mute == null ? false : mute;
        this.firstAtUserName = firstAtUserName;
        this.firstAtUserId = firstAtUserId;
        this.firstAtMsgId = firstAtMsgId;
        this.atMsgCount = atMsgCount;
        this.isUnReadMark = isUnReadMark == null ? false : isUnReadMark;
        this.subStatus = subStatus == null ? 0 : subStatus;
        this.atMeSendId = atMeSendId;
        this.inviteMsgCnt = inviteMsgCnt == null ? 0 : inviteMsgCnt;
    }

    /**
     * Reads values in writeToParcel's order. Unlike the twenty-argument constructor it applies no
     * null defaults, so any boxed value written as null comes back null.
     */
    protected ConversationEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.convId = in.readLong();
        this.convName = in.readString();
        this.convType = in.readInt();
        this.convIcon = in.readString();
        this.unreadCount = in.readInt();
        this.config = in.readString();
        this.lastMsgWithName = in.readString();
        this.lastMsgId = (Long) in.readValue(Long.class.getClassLoader());
        this.timeStamp = in.readLong();
        this.topConv = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mute = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.firstAtUserName = in.readString();
        this.firstAtUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.firstAtMsgId = (Long) in.readValue(Long.class.getClassLoader());
        this.atMsgCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isUnReadMark = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.subStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        // The resolved key stays null here, so the first getLastMsgEntity call after unparceling
        // queries the database. If that query finds no row, this deserialized entity is returned.
        this.lastMsgEntity = (ChatMsgEntity) in.readSerializable();
        // the list is written by writeToParcel and has to be consumed to keep the following fields aligned
        in.readList(this.chatMsgEntityList, ChatMsgEntity.class.getClassLoader());
        this.lastLoadMsgsFromDB = in.readInt();
        this.lastLoadMsgsFromServer = in.readInt();
        this.lastLoadMsgsOffset = in.readLong();
        this.peerEntity = in.readParcelable(PeerEntity.class.getClassLoader());
        this.ctrlType = in.readInt();
        this.atMeSendId = in.readString();
        this.inviteMsgCnt = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays when the type is read
     * from a Parcel.
     */
    public static final Creator<ConversationEntity> CREATOR = new Creator<ConversationEntity>() {
        @Override
        public ConversationEntity createFromParcel(Parcel source) {
            return new ConversationEntity(source);
        }

        @Override
        public ConversationEntity[] newArray(int size) {
            return new ConversationEntity[size];
        }
    };
}
