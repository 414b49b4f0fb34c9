/*
 * Declares clipboard password handling: permission state, reading the clipboard from an activity,
 * copying a password to it, and generating a password from parameters with a listener. The nested
 * dialog classes carry no data. GeneratePasswordModel maps a JSON reply, through fastjson field
 * names, to the password, a status and a popup with a title, content and buttons.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ICopyPasswordService extends Service {
    /**
     * Shared key string for the clipboard use setting; code that stores and code that reads this
     * setting must use the same text.
     */
    public static final String SP_KEY_CLIPBOARD_USE = "sp_key_clipboard_use";

    /**
     * Empty classes that are told apart only by their type, one for the dialog being shown and one
     * for it being dismissed.
     */
    public static class DialogShowEvent {

    }

    public static class DialogDismissEvent {

    }

    /**
     * 判断当前是否拥有读取剪切板权限
     *
     * @return boolean
     */
    public boolean isHaveClipboardPermission();


    /**
     * 判断当前是否正在进行读取剪切板内容
     *
     * @return boolean
     */
    public boolean isShowingCopyPasswordDialog();

    /**
     * 设置当前权限状态
     *
     * @param havePermission boolean
     */
    public void setClipboardPermission(boolean havePermission);

    /**
     * 获取剪切板内容，此方法可以在任意界面和线程下调用
     *
     * @param activity activity
     */
    void getCopyPasswordContent(Activity activity);

    /**
     * 获取剪切板内容，此方法可以在任意界面和线程下调用
     *
     * @param activity activity
     * @param force    是否进剪切板添加判
     */
    void getCopyPasswordContent(Activity activity, boolean force);

    /**
     * 主动调用拷贝芝麻口令接口
     */
    void copyPassWordToClipBoard(Activity activity, String passWord);

    /**
     * 根据参数生成口令
     */
    void generatePassword(Activity activity, Map<String, String> params, GeneratePasswordListener listener);

    /**
     * 生产口令传入的回调
     */
    public static interface GeneratePasswordListener {
    }

    /**
     * 生成口令实体
     */
    static class GeneratePasswordModel implements Serializable {
        /**
         * The JSON names match the Java field names except for popup, which fills popUpModel.
         */
        @JSONField(name = "sharePassword")
        public String sharePassword;

        @JSONField(name = "validStatus")
        public int validStatus;

        @JSONField(name = "popup")
        public PopUpModel popUpModel;

        /**
         * One popup button: its label text and a type string, both kept exactly as received.
         */
        public static class PopUpBtnModel implements Serializable {
            /**
             * 按钮的名字，关闭、取消、去打开...
             */
            @JSONField(name = "text")
            public String text;

            /**
             * 关闭、取消、跳转
             */
            @JSONField(name = "type")
            public String type;
        }


        public static class PopUpModel implements Serializable {
            @JSONField(name = "title")
            public String title;

            @JSONField(name = "content")
            public String content;

            /**
             * Buttons keep their JSON order in a list; the field stays null when the reply has no
             * buttons key.
             */
            @JSONField(name = "buttons")
            public List<PopUpBtnModel> buttons;
        }
    }
}
