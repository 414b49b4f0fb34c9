/*
 * Builds permission monitoring records and reports them through StatisticTrack. Static helpers
 * fill a record for each kind of event and pass it to send: a batch status check, a settings-page
 * click, detail entry, notification and request results, and switch toggles. send drops the batch
 * when the context is null, the list is empty or GzPermission has no tracking event id. Otherwise
 * it commits one MONITOR event per record. All of them share the page type, the page id, the
 * context class name, one timestamp and the event id.
 */
package com.torsavex.awesome.permission.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.growing.StatisticTrack;
import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.runtime.Permission;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionGroupItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionSwitchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <ul>
 * <li><code>permission</code> 权限类型代码(group code 或 individual)</li>
 * <li><code>usage</code> 权限使用状况: permission-check, permission-request, permission-setting-* 等</li>
 * <li><code>result</code> 状态。可以是 granted/denied 或者自定义 status 值</li>
 * <li><code>permissionTimestamp</code> 上报时的时间戳</li>
 * <li><code>userBehavior</code> 用户行为, 如 "no-request"、"setting-page"</li>
 * <li><code>rationale</code> RATIONALE 理由</li>
 * </ul>
 */
public class PermissionTrack {

    /**
     * Every event sent by this class reports this page type string.
     */
    private static final StatisticTrack.IPageType pageType = new StatisticTrack.IPageType() {
        @Override
        public String getPageType() {
            return "permission";
        }
    };

    public String permission;
    public String usage;
    public String result;
    public String userBehavior;
    public String rationale;

    /**
     * A null or empty event id from GzPermission turns off all reporting.
     */
    private static boolean isTrackingDisabled() {
        String trackEventId = GzPermission.getTrackEventId();
        return TextUtils.isEmpty(trackEventId);
    }

    /**
     * 权限的授予状态.
     *
     * @param granted 是否授予.
     */
    public static String resultOf(boolean granted) {
        return granted ? "granted" : "denied";
    }

    /**
     * Builds a request record but does not send it; the defaults are result granted and behavior
     * no-request.
     */
    public static PermissionTrack create(String permission, String rationale) {

        PermissionTrack permissionTrack = new PermissionTrack();
        permissionTrack.usage = "permission-request";
        permissionTrack.permission = permission;
        permissionTrack.rationale = rationale;
        permissionTrack.result = "granted";
        permissionTrack.userBehavior = "no-request";
        return permissionTrack;
    }

    /**
     * 批量检查权限状态，并跟踪上报
     *
     * @param context    上下文
     * @param permission 权限名列表
     * @param state      对应权限列表状态
     */
    public static void trackCheck(Context context, List<String> permission, List<Boolean> state) {

        if (context == null) {
            return;
        }
        if (permission == null || permission.isEmpty()) {
            return;
        }
        // Both lists must be non-empty and of equal length, paired by index. For example,
        // permissions [A, B] with states [true] sends nothing, while [true, false] sends A granted
        // and B denied.
        if (state == null || state.isEmpty() || state.size() != permission.size()) {
            return;
        }

        List<PermissionTrack> permissionTracks = new ArrayList<>();
        for (int i = 0; i < permission.size(); i++) {
            PermissionTrack track = new PermissionTrack();
            track.permission = permission.get(i);
            track.usage = "permission-check";
            track.result = resultOf(state.get(i));
            permissionTracks.add(track);
        }

        send(context, permissionTracks);
    }

    /**
     * 用户点击权限管理控件事件
     *
     * @param item 控件所代表的权限
     */
    public static void trackSettingClick(Context context, PermissionGroupItem item) {

        PermissionTrack track = new PermissionTrack();
        // The notification row is matched case-insensitively and reported under its own code.
        // Other rows use the full code derived from their group descriptor.
        if ("notification".equalsIgnoreCase(item.code)) {
            track.permission = item.code;
            track.usage = "permission-setting-notify-click";
        } else {
            // With no group descriptor, permission and usage stay null on a record that is still
            // sent.
            if (item.groupModel != null) {
                track.permission = Permission.PermissionGroup.completeGroupCode(item.groupModel);
                track.usage = "permission-setting-request-click";
            }
        }

        // The item's toString text serves as the rationale for events from the settings page.
        track.rationale = item.toString();
        track.userBehavior = "setting-page";
        send(context, Collections.singletonList(track));
    }

    /** 用户进入权限详情页事件 */
    public static void trackDetailEnter(Context context, String rationale) {
        // Only usage and rationale are set; permission and result stay null.
        PermissionTrack permissionTrack = new PermissionTrack();
        permissionTrack.usage = "permission-setting-enter-detail";
        permissionTrack.rationale = rationale;
        send(context, Collections.singletonList(permissionTrack));
    }

    public static void send(Context context, List<PermissionTrack> tracks) {

        if (context == null) {
            return;
        }
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        if (isTrackingDisabled()) {
            return;
        }

        // The context's hashCode serves as the page id, and its class name identifies the page.
        int pageId = context.hashCode();
        String className = context.getClass().getName();
        // Read once, so every record in the batch carries the same timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis());
        StatisticTrack.StatisticTrackType statisticTrackType = StatisticTrack.StatisticTrackType.MONITOR;
        String eventId = GzPermission.getTrackEventId();
        for (PermissionTrack track : tracks) {
            // Each record gets its own StatisticTrack and is committed separately.
            StatisticTrack statisticEvent = new StatisticTrack(statisticTrackType, pageType, pageId, className);
            statisticEvent.setEventId(eventId);
            statisticEvent.putParams("permission", track.permission);
            statisticEvent.putParams("usage", track.usage);
            statisticEvent.putParams("result", track.result);
            statisticEvent.putParams("permissionTimestamp", timestamp);
            // userBehavior and rationale are added only when non-empty. Permission, usage and
            // result are always put, even when they are null.
            if (!TextUtils.isEmpty(track.userBehavior)) {
                statisticEvent.putParams("userBehavior", track.userBehavior);
            }
            if (!TextUtils.isEmpty(track.rationale)) {
                statisticEvent.putParams("rationale", track.rationale);
            }
            statisticEvent.commit();
        }
    }

    /** 权限详情列表页, 通知权限设置结果事件 */
    public static void trackNotifyResult(Context context, PermissionGroupItem item, boolean result) {
        // Reported under the fixed code notification, whatever the item's own code is.
        PermissionTrack track = new PermissionTrack();
        track.permission = "notification";
        track.result = resultOf(result);
        track.usage = "permission-setting-notify-result";
        track.rationale = item.toString();
        send(context, Collections.singletonList(track));
    }

    /** 权限详情列表页, 权限请求结果事件 */
    public static void trackRequestResult(Context context, PermissionGroupItem item, boolean result) {
        PermissionTrack track = new PermissionTrack();
        track.permission = Permission.PermissionGroup.completeGroupCode(item.groupModel);
        track.result = resultOf(result);
        track.usage = "permission-setting-request-result";
        track.rationale = item.toString();
        track.userBehavior = "setting-page";
        send(context, Collections.singletonList(track));
    }

    public static void trackSwitch(Context context, PermissionSwitchItem item) {
        PermissionTrack track = new PermissionTrack();
        track.permission = item.code;
        // The result encodes the toggle state, for example switch-selected-true when the switch is
        // on.
        track.result = "switch-selected-" + item.selected;
        track.usage = "permission-setting-switch";
        track.rationale = item.toString();
        send(context, Collections.singletonList(track));
    }

}
