/*
 * Options for a media pick request, bound from JSON by fastjson through the @JSONField names. The
 * field initializers act as defaults for keys the request leaves out. verify accepts every
 * combination, so no value, such as a zero or negative count, is rejected here.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.awesome.hybrid.nativeapi.Request;

import java.util.ArrayList;
import java.util.List;

public class PickParams extends Request {
    @JSONField(name = "count")
    public int count = 9; //可选附件数量
    @JSONField(name = "sourceType")
    public List<String> sourceType = new ArrayList<>(); //可选资源
    @JSONField(name = "autoUpload")
    public boolean autoUpload = true; //是否自动上传资源
    @JSONField(name = "compressed")
    public boolean compressed = true; //选中时是否按指定大小压缩
    @JSONField(name = "maxDuration")
    public int maxDuration = 60; //视频拍摄的最大时长（单位：秒）
    @JSONField(name = "camera")
    public String camera = "back"; //使用前置摄像头还是后置摄像头
    @JSONField(name = "showCameraFacing")
    public boolean showCameraFacing;
    @JSONField(name = "useSystemCamera")
    public boolean useSystemCamera; // 是否调用系统相机
    @JSONField(name = "isNeedUrl")
    public boolean isNeedUrl = true;// 是否需要在回调参数中添加 图片的http地址
    @JSONField(name = "loginType")
    public int loginType = 2;
    @JSONField(name = "isPrivate")
    public boolean isPrivate; // 是否私有权限上传 默认否
    /**
     * token and bizId stay null when the request omits them. The boolean flags without
     * initializers default to false.
     */
    @JSONField(name = "token")
    public String token;// 上传资源的token
    @JSONField(name = "bizId")
    public String bizId;// 文件保存的命名空间


    @Override
    public boolean verify() {
        return true;
    }
}
