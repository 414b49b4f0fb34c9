package com.cylavik.im.main.newVersion.net.query;

/**
 * Base of the groups of server queries (AppQuery, ApprovalQuery), each a set of static calls
 * that build a RequestVo and send it through RequestService.
 */
public abstract class AbstractQuery {
}
