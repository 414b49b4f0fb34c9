package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;

/**
 * AI智能客服服务
 */
public interface IAIService extends Service {
    /**
     * 打开AI智能客服页面
     * @param appId App id
     * @param content 编辑框中的文本
     * @param enterType 页面入口标识
     * @param enterInfo 入口透传信息（创建session时需要）
     */
    void openAIPage(String appId, String content, String enterType, String enterInfo);

    /**
     * 初始化智能客服页面的数据
     * @param chatId （创建session时需要）
     * @param listener 会话中收到消息的监听
     */
    void initChat(String chatId, ReceiveMsgListener listener);

    /**
     * 聊天页面离开只能解transfer清空数据
     */
    void destroyChat();

    /**
     * 登录业务唯度日志到记录界面
     * @param log
     */
    void appendLogMsg(String log);

    /**
     * 登录业务唯度日志到记录界面
     * @param title
     * @param log
     */
    void appendLogMsg(String title, String log);

    /**
     * 注册消息回调，AI流式消息获取回调接口
     * @param callback
     */
    void addStreamMessageCallback(SteamMessageListener callback);

    /**
     * Takes no argument, unlike addStreamMessageCallback.
     */
    void removeStreamMessageCallback();

    /**
     * 发送消息
     * @param msgType
     * @param content
     * @param listener
     */
    public void imSendMessage(int msgType, String content, SendMsgListener listener);

    /**
     * 停止回答当前问题
     */
    public void imStopAnswer(String msgId, StopAnswerListener listener);

    public void imSetAutoTTS(boolean isOpen);

    public void imLoadHistory(long msgId, int limit, LoadMessageListener listener);

    public boolean isImAutoTTS();

    public void check2AutoReadStream(StreamRequestModel data);

    /**
     * 上传用户切到前台时的上报
     */
    public void clientEnterEventMsg();

    /**
     * 初始化TTS模块语音阅读
     */
    public void initTTS();

    /**
     * 销毁数据
     */
    public void destroyTTS();

    /**
     * 可变时配置
     * @param config
     */
    public void setTTSConfig(TTSConfig config);

    /**
     * 注册回调
     * @param listener
     */
    public void registerTTSListener(TTSListener listener);


    /**
     * 开始tts播放
     * @param text
     */
    void startTTS(String text, String msgId, boolean autoOnce);

    /**
     * 停止tts播放
     */
    void stopTTS();

    /**
     * 初始化消息收发的透传实体
     */
    public static class StreamRequestModel implements Serializable {
        //tts采用的合成文本
        public String actionData;
        //当前对话类型
        public String action;
        //本轮请求/回答的唯一id
        public String msgId;
        //当前客户端产生的时间戳
        public long timestamp;
        //提问的问题
        public String content;
        /**
         * 当前回复的状态，0=开始1=进行中（包含请求中和回答中）2=正常结束3=异常终止
         */
        public int endStatus;
        //当前会话的唯一id，同IM的msgId
        public String chatId;
        //对话message的序列id，用于排序
        public long sequenceId;
        //拓展参数，例如父topic，细分topic的参数
        public String extJson;
    }

    /**
     * This interface, TTSListener and the other listener interfaces below declare no methods here.
     */
    public interface StopAnswerListener {
    }

    /**
     * Passed to setTTSConfig. Units for speed and volume are not stated; emotion takes 1 to 3.
     */
    public static class TTSConfig implements Serializable {
        public float speed;
        public float volume;
        public int emotion;//1-3
        public int voiceType;//说话人音色
    }

    public interface TTSListener {
    }

    /**
     * msgType defaults to 100 and content starts as a non-null string, so a message that is never
     * filled in still has both.
     */
    public static class ImNormalMessage implements Serializable {
        /**
         * 当前消息类型
         */
        public int msgType = 100;
        /**
         * 消息的唯一id
         */
        public String msgId;
        /**
         * message的类别，标识唯一消息
         */
        public int cmdId;
        /**
         * 发送给谁的服务器id
         */
        public String chatId;
        /**
         * 消息的发送时间，服务器时间
         */
        public long sendTime;
        /**
         * No default is set, so this is false unless it is assigned.
         */
        public boolean isFromSelf;
        /**
         * 发送者姓名
         */
        public String fromName;
        /**
         * 发送者产生来源
         */
        public String fromDomain;
        /**
         * 用户id
         */
        public String from;
        /**
         * ObsModel json
         */
        public String extra;
        /**
         * im透传字段，扩展消息需要的东西
         */
        public String imExtra;
        /**
         * 发送状态，已发送，已接受，已读
         */
        public int sendState;
        /**
         * 消息的内容是text
         */
        public String content = "";
        /**
         * 服务端确认时用来标识唯一性的id
         */
        public String serverSeq;
    }

    public interface LoadMessageListener {
    }

    public interface SendMsgListener {
    }

    public interface ReceiveMsgListener {
    }

    public static interface SteamMessageListener {
    }
}
