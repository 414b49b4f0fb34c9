package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;

/**
 * 连接AI模块的服务，service提供实现类
 */
public interface IAIConnectService extends Service {
    //创建AI聊天session
    Serializable getCreateSessionInfo(String chatId,String content,String usePage);

    /**
     * 打开AI智能客服页面
     * @param appId App id
     * @param content 编辑框中的文本
     * @param enterType 页面入口标识
     * @param enterInfo 入口透传信息（创建session时需要）
     */
    void openAIPage(String appId, String content, String enterType, String enterInfo);
}
