package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IGService extends Service {

    /**
     * ca_s + @@ + szlmId
     */
    public static final String CHANNEL_CA_S = "ca_s";
    /**
     * ca_n + @@ + OAID
     */
    public static final String CHANNEL_CA_N = "ca_n";
    public static final String PUSH_CA_B = "ca_b";
    /**
     * The separator is two characters, "@@", so splitting on a single "@" would leave an empty
     * part between them.
     */
    public static final String CHANNEL_SEPARATOR = "@@";

    /**
     * 初始化IG服务
     */
    public void initIGService();

    /**
     * 芝麻码
     *
     */
    public interface OnSZLMCallback {
        /**
         * 回调结果
         *
         * @param success 是否成功
         * @param szlmId  芝麻码ID
         */
        public void onSZLMResult(boolean success, String szlmId);
    }

    /**
     * OAID
     */
    public interface OnMSACallback {
        /**
         * 回调结果
         *
         * @param success 是否成功
         * @param oaid    OAID
         */
        public void onMSAResult(boolean success, String oaid);
    }

    /**
     * 注册芝麻码获取接口
     *
     * @param callback 回调接口
     */
    public void registerSZLMCallback(OnSZLMCallback callback);

    /**
     * 取消注册芝麻码
     *
     * @param callback 回调接口
     */
    public void unregisterSZLMCallback(OnSZLMCallback callback);

    /**
     * 注册OAID获取接口
     *
     * @param callback 回调接口
     */
    public void registerMSACallback(OnMSACallback callback);

    /**
     * 取消注册OAID
     *
     * @param callback 回调接口
     */
    public void unregisterMSACallback(OnMSACallback callback);

    /**
     * 获取芝麻码等信息
     *
     * @return CaInfo
     */
    CaInfo getCaInfo();

    /**
     * Takes the userId, unlike the other methods for szlmId.
     */
    public void addSZLMIdPoint(String userId);

    /**
     * 手动获取OAID
     */
    public void applyOAIDFromMSA();

    /**
     * OAID是否有效
     *
     * @param oaid OAID
     * @return true：有效
     */
    boolean isOAIDValid(String oaid);

    /**
     * 芝麻码是否有效
     *
     * @param szlmCode 芝麻码
     * @return true: 有效
     */
    boolean isSZLMValid(String szlmCode);

    /**
     * 保存芝麻码及OAID信息
     *
     * @param szlmCode 芝麻码
     * @param oaid     oaid
     */
    void putCaInfo(String szlmCode, String oaid);

    /**
     * 保存芝麻码及OAID信息
     *
     * @param add 是否添加： true：添加 false：删除
     * @param id  szlmId或OAID
     */
    void putCaInfo(boolean add, String id);

    /**
     * 删除芝麻码及OAID信息
     */
    void resetCaInfo();

    /**
     * 删除芝麻码及OAID信息
     *
     * @param clearOaid 是否删除OAID
     */
    void resetCaInfo(boolean clearOaid);

    /**
     * 获取huawei的token，就是pushId
     */
    public String getHuaweiChannelID();

    /**
     * 数梦设备号
     */
    public String getSMDeviceLabel();

    /**
     * 数梦id
     */
    public String getSMId();

    /**
     * OAID
     */
    public String getOAID();

    /**
     * 获取芝麻码信息实体
     */
    public static class CaInfo {
        /**
         * 芝麻码
         */
        public String szlmId;

        /**
         * OAID
         */
        public String oaid;
    }
}
