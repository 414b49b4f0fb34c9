/*
 * Plain stand-in of the app's servers: groups, their ids in the app's group range. Group info with
 * its members (one or a list; the sign-in's list asked as a JSON array of {groupId, groupVersion}), a new
 * group from the member picker, the group's robots (none kept), the name, notice and mute changes, a
 * member's own group nickname, adding members (invite, join) and leaving, a group's QR code (a code for
 * some days, the group as its scan shows it, the join it allows), and the owner's jobs, refused to anyone
 * else (muted members, @all, the invite confirm and the avatar allowed to its managers too): the owner
 * handed on, managers (at most five) and muted members (answered per member as role 1 and mute status 2),
 * @all allowed, the invite confirm, the avatar (the uploaded picture's URL), and the group dissolved (its
 * info answers it deleted, and its members' chat lists answer its chat deleted); each change is kept on the
 * group and stamps its version. With the invite confirm on, an invite by a member who is neither the owner
 * nor a manager adds nobody: the invitation is kept (its id, inviter, invited, reason), told to the
 * inviter, the owner and the managers (control message 26, the app's CtrlInviteBean), answered by its state
 * (getInviteInfo) and confirmed (inviteConfirm: the invited added). Each change that the app shows is told
 * to the group's members as a control message in the group's chat (LongLink.ctrl: pushed as 1036 and
 * carried by the pulls), from the account that made it, in the form the app reads: created 0, invited 1,
 * left or removed 2 (the member list {"members": [{uid, userName}]} with the data's names), dissolved 3,
 * renamed 5 (the new name), handed on 6 (the new owner's id), @all 9 (0 or 1), joined by the QR code 11,
 * invite confirm 25 ({"inviteConfirmStatus": n}), managers added 39 or removed 40 and members muted 43 or
 * unmuted 44 ({"uids": [...]}), the group muted 41 or unmuted 42. A DING is answered, and none is kept.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Groups {

    /** The app takes a conversation id above this for a group (ConversationHelper.GROUP_CONV_ID_START). */
    static final long GROUP_ID_START = 185551202665054209L;

    private Groups() {
    }

    static void register(Server server) {
        Store store = server.store;
        String g = "/pigeon-rest-web/userGroup/";
        server.route(g + "pullUserGroup", r -> {
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            return group == null ? Server.fail(404, "No such group") : Server.ok(info(store, group));
        });
        server.route(g + "pullUserGroup/v1/list", r -> {
            // the asked groups, a JSON array of {groupId, groupVersion} (none asked: none)
            JsonArray list = new JsonArray();
            for (JsonElement asked : r.param("groupIds") == null ? new JsonArray()
                    : com.google.gson.JsonParser.parseString(r.param("groupIds")).getAsJsonArray()) {
                JsonObject group = store.one("groups", "id", Store.s(asked.getAsJsonObject(), "groupId"));
                if (group != null) {
                    list.add(info(store, group));
                }
            }
            return Server.ok(list);
        });
        // the group's QR code: a code for a number of days, its group as the scanning page shows
        // it (QrGroupInfoBean), and the join it allows
        server.route(g + "v1/getGroupTimestamp", r -> {
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            if (group == null || !isMember(group, Store.s(r.me, "id"))) {
                return Server.fail(404, "No such group");
            }
            JsonObject code = new JsonObject();
            code.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            code.addProperty("encryptStr", java.util.UUID.randomUUID().toString().replace("-", ""));
            code.addProperty("expireDay", String.valueOf(r.param("expireDay")));
            synchronized (store) {
                if (!group.has("qrCodes")) {
                    group.add("qrCodes", new JsonArray());
                }
                group.getAsJsonArray("qrCodes").add(code);
            }
            JsonObject answer = code.deepCopy();
            answer.remove("expireDay");
            return Server.ok(answer);
        });
        server.route(g + "v1/getDetail", r -> {
            JsonObject group = scanned(store, r);
            if (group == null) {
                return Server.fail(404, "This QR code is invalid or has expired");
            }
            JsonObject o = new JsonObject();
            o.addProperty("isExist", String.valueOf(isMember(group, Store.s(r.me, "id"))));
            o.addProperty("groupName", Store.s(group, "name"));
            o.addProperty("groupNum", String.valueOf(group.getAsJsonArray("members").size()));
            o.addProperty("groupIcon", Store.s(group, "avatar"));
            return Server.ok(o);
        });
        server.route(g + "createNewUserGroup", r -> {
            // a new group of its creator and the picked members (userId, comma-separated), its id
            // in the app's group range (above GROUP_CONV_ID_START)
            JsonObject group = new JsonObject();
            long id = GROUP_ID_START + store.ids.incrementAndGet();
            group.addProperty("id", String.valueOf(id));
            group.addProperty("name", String.valueOf(r.param("groupName")));
            group.addProperty("owner", String.valueOf(r.param("own")));
            group.add("members", new JsonArray());
            group.getAsJsonArray("members").add(String.valueOf(r.param("createUser")));
            group.addProperty("notice", r.param("announcement") == null ? "" : r.param("announcement"));
            group.addProperty("mute", false);
            synchronized (store) {
                store.list("groups").add(group);
            }
            added(store, group, r.param("userId"));
            tell(store, group, String.valueOf(r.param("createUser")), 0, members(store, group.getAsJsonArray("members")).toString());
            JsonObject o = new JsonObject();
            o.addProperty("groupId", id);
            o.addProperty("groupName", Store.s(group, "name"));
            return Server.ok(o);
        });
        server.route("/pigeon-rest-web/robot/listRobotInfo", r -> {
            // each asked group's robots and official accounts: the store keeps none
            JsonArray answer = new JsonArray();
            JsonArray asked = new JsonArray();
            JsonElement query = com.google.gson.JsonParser.parseString(String.valueOf(r.param("queryParamList")));
            if (query.isJsonArray()) {
                asked = query.getAsJsonArray();
            } else {
                asked.add(query); // one group, as a single object
            }
            for (JsonElement e : asked) {
                JsonObject o = new JsonObject();
                o.addProperty("groupId", e.getAsJsonObject().get("groupId").getAsLong());
                o.addProperty("version", 0);
                o.add("robotInfoList", new JsonArray());
                o.add("officialInfoList", new JsonArray());
                answer.add(o);
            }
            return Server.ok(answer);
        });
        server.route(g + "changeGroupName", r -> told(store, r, change(store, r, "name", r.param("groupName")), 5, r.param("groupName")));
        server.route(g + "changeAnnouncement", r -> change(store, r, "notice", r.param("announcement")));
        server.route(g + "groupForbidSendMsg", r -> told(store, r, change(store, r, "mute", r.param("forbid")),
                "1".equals(r.param("forbid")) || "true".equals(r.param("forbid")) ? 41 : 42, ""));
        server.route(g + "setGroupNickname", r -> change(store, r, "nickname." + Store.s(r.me, "id"), r.param("nickname")));
        // the owner's jobs (refused to other accounts; muted members, @all, the invite confirm and the avatar to
        // its managers too, whose 群管理 page and avatar page have them): the owner handed on, managers (at most
        // five) and muted members, @all and the invite confirm, the avatar, and the group dissolved
        server.route(g + "changeOwner", r -> owned(store, r, false, () -> told(store, r,
                change(store, r, "owner", r.param("owner")), 6, r.param("owner"))));
        server.route(g + "addAdministrator", r -> owned(store, r, false, () -> told(store, r,
                mark(store, r, "managers", r.param("administrators"), true, 5), 39, uids(r.param("administrators")))));
        server.route(g + "deleteAdministrator", r -> owned(store, r, false, () -> told(store, r,
                mark(store, r, "managers", r.param("administrators"), false, 5), 40, uids(r.param("administrators")))));
        server.route(g + "groupMemberForbidSendMsg", r -> owned(store, r, true, () -> {
            boolean on = "1".equals(r.param("forbid")) || "true".equals(r.param("forbid"));
            return told(store, r, mark(store, r, "muted", r.param("members"), on, Integer.MAX_VALUE), on ? 43 : 44, uids(r.param("members")));
        }));
        server.route(g + "changeAllowAtAll", r -> owned(store, r, true, () -> told(store, r,
                change(store, r, "atallEnable", r.param("atallEnable")), 9, r.param("atallEnable"))));
        server.route(g + "setInviteConfirmStatus", r -> owned(store, r, true, () -> {
            JsonObject status = new JsonObject();
            status.addProperty("inviteConfirmStatus", Contacts.parse(r.param("inviteConfirmStatus")));
            return told(store, r, change(store, r, "inviteConfirmStatus", r.param("inviteConfirmStatus")), 25, status.toString());
        }));
        server.route(g + "customGroupIcon", r -> owned(store, r, true, () -> change(store, r, "avatar", r.param("groupIconUrl"))));
        server.route(g + "deleteGroup", r -> owned(store, r, false, () -> {
            // dissolved: its members are told, then each member's chat list answers the group's chat deleted
            // (as a chat's delete does)
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            if (group != null) {
                tell(store, group, Store.s(r.me, "id"), 3, "");
            }
            for (JsonElement m : group == null ? new JsonArray() : group.getAsJsonArray("members")) {
                Conversations.markAt(store, m.getAsString(), r.param("groupId"), "deletes");
            }
            return change(store, r, "deleted", "true");
        }));
        // an invite: with the invite confirm on, one by a member who is neither the owner nor a manager adds
        // nobody but is kept for the owner's (or a manager's) confirm
        server.route(g + "joinToGroup", r -> invite(store, r, r.param("userId"), null));
        server.route(g + "v1/joinToGroup", r -> scanned(store, r) == null
                ? Server.fail(404, "This QR code is invalid or has expired") : addMembers(store, r, Store.s(r.me, "id"), 11));
        server.route(g + "inviteApply", r -> invite(store, r, r.param("inviteTo"), r.param("inviteReason")));
        server.route(g + "getInviteInfo", r -> {
            JsonObject invite = invitation(store, r);
            if (invite == null) {
                return Server.fail(404, "No such invitation");
            }
            JsonObject o = new JsonObject();
            o.addProperty("inviteConfirmResult", invite.get("confirmed").getAsBoolean() ? 1 : 0);
            return Server.ok(o);
        });
        server.route(g + "inviteConfirm", r -> {
            JsonObject invite = invitation(store, r);
            if (invite == null) {
                return Server.fail(404, "No such invitation");
            }
            boolean confirmed;
            synchronized (store) {
                confirmed = invite.get("confirmed").getAsBoolean();
                invite.addProperty("confirmed", true);
            }
            if (!confirmed) {
                JsonObject group = store.one("groups", "id", r.param("groupId"));
                tell(store, group, Store.s(invite, "from"), 1, members(store, added(store, group, Store.s(invite, "to"))).toString());
            }
            return Server.ok(new JsonObject());
        });
        server.route(g + "exitFromGroup", r -> {
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            if (group == null) {
                return Server.fail(404, "No such group");
            }
            // told before they go, so that those who leave or are removed learn of it
            tell(store, group, Store.s(r.me, "id"), 2, members(store, ids(r.param("userId"))).toString());
            synchronized (store) {
                JsonArray kept = new JsonArray();
                for (JsonElement m : group.getAsJsonArray("members")) {
                    if (!m.getAsString().equals(r.param("userId"))) {
                        kept.add(m);
                    }
                }
                group.add("members", kept);
                group.addProperty("version", store.ids.incrementAndGet());
            }
            return Server.ok(new JsonObject());
        });
        // a DING: the app reads no list of them, so none is kept
        server.route("/pigeon-rest-web/msgRemind/sendGroup", r -> Server.ok(new JsonObject()));
    }

    private static Server.Reply change(Store store, Server.Request r, String key, String value) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        if (group == null) {
            return Server.fail(404, "No such group");
        }
        synchronized (store) {
            group.addProperty(key, value == null ? "" : value);
            group.addProperty("version", store.ids.incrementAndGet());
        }
        return Server.ok(new JsonObject());
    }

    /** Puts the members (comma-separated) on one of the group's lists or takes them off; a list has room for so many. */
    private static Server.Reply mark(Store store, Server.Request r, String list, String ids, boolean on, int room) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        if (group == null) {
            return Server.fail(404, "No such group");
        }
        synchronized (store) {
            JsonArray kept = group.has(list) ? group.getAsJsonArray(list).deepCopy() : new JsonArray();
            for (String id : String.valueOf(ids).split(",")) {
                kept.remove(new JsonPrimitive(id.trim()));
                if (on && isMember(group, id.trim())) {
                    kept.add(id.trim());
                }
            }
            if (kept.size() > room) {
                return Server.fail(400, "At most " + room);
            }
            group.add(list, kept);
            group.addProperty("version", store.ids.incrementAndGet());
        }
        return Server.ok(new JsonObject());
    }

    /** Adds the members (comma-separated) and tells the group (1 for an invite, 11 for a join by the QR code). */
    private static Server.Reply addMembers(Store store, Server.Request r, String ids, int type) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        if (group == null) {
            return Server.fail(404, "No such group");
        }
        tell(store, group, Store.s(r.me, "id"), type, members(store, added(store, group, ids)).toString());
        return Server.ok(new JsonObject());
    }

    /** Adds the staff (comma-separated) who are not members yet; answers those added. */
    private static JsonArray added(Store store, JsonObject group, String ids) {
        JsonArray added = new JsonArray();
        synchronized (store) {
            for (String id : String.valueOf(ids).split(",")) {
                if (store.staff(id.trim()) != null && !isMember(group, id.trim())) {
                    group.getAsJsonArray("members").add(id.trim());
                    added.add(id.trim());
                }
            }
            group.addProperty("version", store.ids.incrementAndGet());
        }
        return added;
    }

    /**
     * An invite: added at once, unless the invite confirm is on and the inviter is neither the owner nor a
     * manager; then the invitation (its id, inviter, invited and reason) is kept and control message 26 tells
     * the inviter, the owner and the managers, whose link to it opens the confirm (inviteConfirm).
     */
    private static Server.Reply invite(Store store, Server.Request r, String ids, String reason) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        String me = Store.s(r.me, "id");
        if (group == null || Contacts.parse(Store.s(group, "inviteConfirmStatus")) != 1
                || me.equals(Store.s(group, "owner")) || listed(group, "managers", new JsonPrimitive(me))) {
            return addMembers(store, r, ids, 1);
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("id", String.valueOf(store.ids.incrementAndGet()));
        invite.addProperty("from", me);
        invite.addProperty("to", ids);
        invite.addProperty("confirmed", false);
        List<String> told = new ArrayList<>();
        told.add(me);
        told.add(Store.s(group, "owner"));
        synchronized (store) {
            if (!group.has("invites")) {
                group.add("invites", new JsonArray());
            }
            group.getAsJsonArray("invites").add(invite);
            (group.has("managers") ? group.getAsJsonArray("managers") : new JsonArray()).forEach(m -> told.add(m.getAsString()));
        }
        // the app's CtrlInviteBean
        JsonObject bean = new JsonObject();
        bean.add("inviteFrom", members(store, ids(me)).getAsJsonArray("members").get(0));
        bean.add("inviteTo", members(store, ids(ids)).getAsJsonArray("members"));
        bean.addProperty("inviteReason", reason == null ? "" : reason);
        bean.addProperty("inviteId", Store.s(invite, "id"));
        bean.addProperty("groupOwner", Store.s(group, "owner"));
        bean.addProperty("inviteConfirmStatus", 0);
        store.link.ctrl("c2g", me, Store.s(group, "id"), 26, bean.toString(), told);
        return Server.ok(new JsonObject());
    }

    /** The group's invitation that the request names (groupId, inviteId), or null. */
    private static JsonObject invitation(Store store, Server.Request r) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        synchronized (store) {
            for (JsonElement e : group == null || !group.has("invites") ? new JsonArray() : group.getAsJsonArray("invites")) {
                if (Store.s(e.getAsJsonObject(), "id").equals(r.param("inviteId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Runs an owner's job for the group's owner (and managers, where they may), and refuses it to anyone else. */
    private static Server.Reply owned(Store store, Server.Request r, boolean managers, java.util.function.Supplier<Server.Reply> job) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        String me = Store.s(r.me, "id");
        if (group != null && !me.equals(Store.s(group, "owner")) && !(managers && listed(group, "managers", new JsonPrimitive(me)))) {
            return Server.fail(403, managers ? "Only the group's owner or a manager may do this" : "Only the group's owner may do this");
        }
        return job.get();
    }

    /** Answers a change; once it is made, the group's members are told of it (a control message of this type and content). */
    private static Server.Reply told(Store store, Server.Request r, Server.Reply change, int type, String content) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        JsonObject answer = com.google.gson.JsonParser.parseString(new String(change.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        if (group != null && answer.get("code").getAsInt() == 0) {
            tell(store, group, Store.s(r.me, "id"), type, content);
        }
        return change;
    }

    /** A control message in the group's chat, from the account that made the change, pushed to its members. */
    private static void tell(Store store, JsonObject group, String from, int type, String content) {
        List<String> members = new ArrayList<>();
        synchronized (store) {
            group.getAsJsonArray("members").forEach(m -> members.add(m.getAsString()));
        }
        store.link.ctrl("c2g", from, Store.s(group, "id"), type, content, members);
    }

    /** The ids of a comma-separated list. */
    private static JsonArray ids(String list) {
        JsonArray ids = new JsonArray();
        for (String id : String.valueOf(list).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** {"uids": [...]}, as the app reads a manager's or a mute's control message. */
    private static String uids(String list) {
        JsonObject o = new JsonObject();
        o.add("uids", ids(list));
        return o.toString();
    }

    /** {"members": [{uid, userName}]}, each with the data's name, as the app reads a member list's control message. */
    private static JsonObject members(Store store, JsonArray ids) {
        JsonArray members = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject m = new JsonObject();
            m.addProperty("uid", id.getAsString());
            m.addProperty("userName", Store.s(store.staff(id.getAsString()), "name"));
            members.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("members", members);
        return o;
    }

    static JsonObject info(Store store, JsonObject group) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", Store.s(group, "id"));
        o.addProperty("groupName", Store.s(group, "name"));
        o.addProperty("announcement", Store.s(group, "notice"));
        o.addProperty("groupOwner", Store.s(group, "owner"));
        o.addProperty("createUser", Store.s(group, "owner"));
        o.addProperty("groupIcon", Store.s(group, "avatar"));
        o.addProperty("groupVersion", group.has("version") ? Store.s(group, "version") : "1");
        o.addProperty("isDeleted", String.valueOf("true".equals(Store.s(group, "deleted"))));
        o.addProperty("atallEnable", group.has("atallEnable") ? Contacts.parse(Store.s(group, "atallEnable")) : 1);
        o.addProperty("inviteConfirmStatus", Contacts.parse(Store.s(group, "inviteConfirmStatus")));
        o.addProperty("muteStatus", "1".equals(Store.s(group, "mute")) || "true".equals(Store.s(group, "mute")) ? 1 : 0);
        JsonArray ids = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement m : group.getAsJsonArray("members")) {
            ids.add(m.getAsString());
            JsonObject u = new JsonObject();
            u.addProperty("userId", Long.parseLong(m.getAsString()));
            // a member's group nickname is only one they set in the group (none until then)
            u.addProperty("nickname", Store.s(group, "nickname." + m.getAsString()));
            // role 1 is a manager's; the owner is the one groupOwner names
            u.addProperty("role", listed(group, "managers", m) && !m.getAsString().equals(Store.s(group, "owner")) ? 1 : 0);
            u.addProperty("muteStatus", listed(group, "muted", m) ? 2 : 0);
            users.add(u);
        }
        o.add("userList", ids);
        o.add("groupUsers", users);
        return o;
    }

    /** The group whose QR code (timestamp and encryptStr) the request names, while the code holds. */
    private static JsonObject scanned(Store store, Server.Request r) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        synchronized (store) {
            for (JsonElement e : group == null || !group.has("qrCodes") ? new JsonArray() : group.getAsJsonArray("qrCodes")) {
                JsonObject code = e.getAsJsonObject();
                long until = Contacts.parse(Store.s(code, "timestamp")) + Contacts.parse(Store.s(code, "expireDay")) * 86_400_000L;
                if (Store.s(code, "encryptStr").equals(r.param("encryptStr"))
                        && Store.s(code, "timestamp").equals(r.param("timestamp")) && System.currentTimeMillis() < until) {
                    return group;
                }
            }
        }
        return null;
    }

    private static boolean listed(JsonObject group, String list, JsonElement member) {
        return group.has(list) && group.getAsJsonArray(list).contains(member);
    }

    static boolean isMember(JsonObject group, String staffId) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsString().equals(staffId)) {
                return true;
            }
        }
        return false;
    }
}
