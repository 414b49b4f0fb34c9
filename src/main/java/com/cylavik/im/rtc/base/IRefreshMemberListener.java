/*
 * Lookup hooks that return a channel's members as a set, or one member by uid.
 */
package com.cylavik.im.rtc.base;

import com.cylavik.im.rtc.bean.MemberInfo;

import java.util.Set;

public interface IRefreshMemberListener {

    Set<MemberInfo> getMembersByChannel(long channelId);

    MemberInfo findMemberByUid(String uid);
}
