/*
 * Plain stand-in of the app's servers: groups, their ids in the app's group range. Group info with
 * its members (one or a list), a new group from the member picker, the group's robots (none kept),
 * the name, notice and mute changes, a member's own group nickname, adding members (invite, join)
 * and leaving, a group's QR code (a code for some days, the group as its scan shows it, the join it
 * allows), and the owner's jobs: the owner handed on, managers (at most five) and muted members
 * (answered per member as role 1 and mute status 2), @all allowed, the invite confirm, the avatar
 * (the uploaded picture's URL), and the group dissolved (its info answers it deleted, and its
 * members' chat lists answer its chat deleted); each change is kept on the group and stamps its
 * version. A DING is answered, and none is kept.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(r.param("groupIds")).split(",")) {
                JsonObject group = store.one("groups", "id", id);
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
            addMembers(store, group, r.param("userId"));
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
        server.route(g + "changeGroupName", r -> change(store, r, "name", r.param("groupName")));
        server.route(g + "changeAnnouncement", r -> change(store, r, "notice", r.param("announcement")));
        server.route(g + "groupForbidSendMsg", r -> change(store, r, "mute", r.param("forbid")));
        server.route(g + "setGroupNickname", r -> change(store, r, "nickname." + Store.s(r.me, "id"), r.param("nickname")));
        // the owner's jobs: the owner handed on, managers (at most five) and muted members, @all and
        // the invite confirm, the avatar, and the group dissolved
        server.route(g + "changeOwner", r -> change(store, r, "owner", r.param("owner")));
        server.route(g + "addAdministrator", r -> mark(store, r, "managers", r.param("administrators"), true, 5));
        server.route(g + "deleteAdministrator", r -> mark(store, r, "managers", r.param("administrators"), false, 5));
        server.route(g + "groupMemberForbidSendMsg", r -> mark(store, r, "muted", r.param("members"),
                "1".equals(r.param("forbid")) || "true".equals(r.param("forbid")), Integer.MAX_VALUE));
        server.route(g + "changeAllowAtAll", r -> change(store, r, "atallEnable", r.param("atallEnable")));
        server.route(g + "setInviteConfirmStatus", r -> change(store, r, "inviteConfirmStatus", r.param("inviteConfirmStatus")));
        server.route(g + "customGroupIcon", r -> change(store, r, "avatar", r.param("groupIconUrl")));
        server.route(g + "deleteGroup", r -> {
            // dissolved: each member's chat list answers the group's chat deleted (as a chat's delete does)
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            for (JsonElement m : group == null ? new JsonArray() : group.getAsJsonArray("members")) {
                Conversations.markAt(store, m.getAsString(), r.param("groupId"), "deletes");
            }
            return change(store, r, "deleted", "true");
        });
        server.route(g + "joinToGroup", r -> addMembers(store, r, r.param("userId")));
        server.route(g + "v1/joinToGroup", r -> scanned(store, r) == null
                ? Server.fail(404, "This QR code is invalid or has expired") : addMembers(store, r, Store.s(r.me, "id")));
        server.route(g + "inviteApply", r -> addMembers(store, r, r.param("inviteTo")));
        server.route(g + "exitFromGroup", r -> {
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            if (group == null) {
                return Server.fail(404, "No such group");
            }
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

    private static Server.Reply addMembers(Store store, Server.Request r, String ids) {
        JsonObject group = store.one("groups", "id", r.param("groupId"));
        if (group == null) {
            return Server.fail(404, "No such group");
        }
        return addMembers(store, group, ids);
    }

    private static Server.Reply addMembers(Store store, JsonObject group, String ids) {
        synchronized (store) {
            for (String id : String.valueOf(ids).split(",")) {
                if (store.staff(id.trim()) != null && !isMember(group, id.trim())) {
                    group.getAsJsonArray("members").add(id.trim());
                }
            }
            group.addProperty("version", store.ids.incrementAndGet());
        }
        return Server.ok(new JsonObject());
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
