/*
 * Supports long text messages whose body is hosted as a text file. wrapTextAsJson folds the file's
 * url and size into the message content as JSON, and applyFileMsg reads that JSON back into a
 * FileMsgEntity and persists it. downloadAsFlowable fetches the hosted text into a newly named
 * local file. The same singleton also builds MenuBean menu items from numeric ids. The methods
 * share no state, so they can be called in any order.
 */
package com.cylavik.im.main.model.helper;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.image.download.Md5Utils;
import com.cylavik.im.main.model.entity.MenuBean;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.bean.LongTextBean;
import com.tencent.mars.xlog.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * @类 描 述     超长文本消息通过文件托管，将文件链接和原 content 内容一起包装为 JSON，
 *      从而正常发送大文本消息。
 *
 * 文件名为 Md5.txt
 */
public class LongTextMsgHelper {

    private static final String TAG = LongTextMsgHelper.class.getSimpleName();

    private LongTextMsgHelper() {}

    /**
     * One shared instance, created by the holder class RealInstance when getInstance is first
     * called.
     */
    public static LongTextMsgHelper getInstance() {
        return RealInstance.getInstance();
    }

    private static class RealInstance {
        private static LongTextMsgHelper mInstance = new LongTextMsgHelper();
        static LongTextMsgHelper getInstance() {
            return mInstance;
        }
    }

    /**
     * 下载大文本内容对应的文本文件
     *
     * @param url
     * @return 文件路径，失败时为空串
     */
    private String downloadFile(String url) {
        // The name mixes the current uin, the time and a random UUID before hashing, so each
        // download writes a new file and never overwrites an earlier copy of the same url.
        String fileName = buildFileName(String.valueOf(AccountCacheInfo.getUin()));
        String filePath = FileUtils.getInstance().getTxtDir() + "/" + fileName;
        if (FileUtils.getInstance().writeFile(url, filePath)) {
            return filePath;
        }

        // Failure is reported as an empty string, not null, so callers must test for emptiness.
        return "";
    }

    /**
     * 将原超长文本内容对应上文件链接进行包装。
     *
     * @param chatMsgEntity
     */
    public void wrapTextAsJson(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }

        try {
            JSONObject jsonObject = null;
            // JSON content keeps its own keys and gains url and length, overwriting any existing
            // keys of those names. Plain content is put under "text", so "hi" becomes
            // {"text":"hi","url":...,"length":...}.
            if (CommonUtils.getInstance().isJsonValid(chatMsgEntity.getContent())) {
                jsonObject = new JSONObject(chatMsgEntity.getContent());
            } else {
                jsonObject = new JSONObject();
                jsonObject.put("text", chatMsgEntity.getContent());
            }
            // The file message must already be attached; if getFileMsg() returns null, the
            // NullPointerException is caught below and the content stays unchanged, because
            // setContent runs only after every put succeeds.
            jsonObject.put("url", chatMsgEntity.getFileMsg().getUrl());
            jsonObject.put("length", chatMsgEntity.getFileMsg().getSize());
            chatMsgEntity.setContent(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 构造键名
     *
     * @param uin 用户 ID
     * @return
     */
    public String buildFileName(String uin) {
        return Md5Utils.md5(uin + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString()) + ".txt";
    }

    /**
     * Ids 0 to 8 each get their own id and label; any other id returns a MenuBean on which no
     * setter was called.
     */
    public MenuBean createMenuItem(int menuItemId) {
        MenuBean menuBean = new MenuBean();
        switch (menuItemId) {
            case 0:
                menuBean.setItemId(0);
                menuBean.setItemName("复制");
                break;

            case 1:
                menuBean.setItemId(1);
                menuBean.setItemName("转发");
                break;

            case 2:
                menuBean.setItemId(2);
                menuBean.setItemName("引用");
                break;

            case 3:
                menuBean.setItemId(3);
                menuBean.setItemName("撤回");
                break;

            case 4:
                menuBean.setItemId(4);
                menuBean.setItemName("多选");
                break;

            case 5:
                menuBean.setItemId(5);
                menuBean.setItemName("删除");
                break;

            case 6:
                menuBean.setItemId(6);
                menuBean.setItemName("收藏");
                break;

            case 7:
                menuBean.setItemId(7);
                menuBean.setItemName("转换为文字");
                break;

            case 8:
                menuBean.setItemId(8);
                menuBean.setItemName("编辑");
                break;
        }
        return menuBean;
    }

    /**
     * The list keeps the order of the ids and repeats duplicates; null or zero ids give an empty
     * list.
     */
    public List createMenuItems(int... menuItemIds) {
        List menuItems = new ArrayList();

        if (menuItemIds != null && menuItemIds.length > 0) {
            for (int i = 0; i < menuItemIds.length; i ++) {
                menuItems.add(createMenuItem(menuItemIds[i]));
            }
        }

        return menuItems;
    }

    /**
     * Reverses wrapTextAsJson: the content is parsed as a LongTextBean, and its url and length
     * plus the server message id form the file record.
     */
    public void applyFileMsg(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }

        try {
            FileMsgEntity fileMsgEntity = new FileMsgEntity();
            LongTextBean longTextBean = GsonUtil.toBean(chatMsgEntity.getContent(), LongTextBean.class);
            fileMsgEntity.setMsgId(chatMsgEntity.getMsgSvrId());
            fileMsgEntity.setUrl(longTextBean.getUrl());
            fileMsgEntity.setSize(longTextBean.getLength());

            // The entity holds the file record before saving, so the in-memory message has it even
            // if saveFileMsg throws into the catch below.
            chatMsgEntity.setFileMsg(fileMsgEntity);

            // 持久化
            ChatMsgHelper.getInstance().saveFileMsg(fileMsgEntity);

            // 重新设置
            chatMsgEntity.setFileMsg(fileMsgEntity);

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    public Flowable<String> downloadAsFlowable(String url) {
        // Emits exactly one item, the local path or "" on failure, then completes. The download
        // runs synchronously on the subscribing thread unless a scheduler is applied.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                emitter.onNext(downloadFile(url));
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR);
    }

}
