/*
 * Plain stand-in of the app's servers: an account's conversations, computed from the stored
 * messages and groups (the IM API's chat list and each chat's last message; the official accounts' chats,
 * chat type 3, in every account's list: Officials.java), each chat's mute and pin as the
 * account set them, its delete (kept until a newer message comes) and its unread count (a one-to-one chat's
 * messages from the other account with no read receipt from this one; a group's messages from others after
 * the account's read position, the newest message it sent or sent a read receipt for; in both, none up to the
 * chat's newest message when the account marked it read), and the read receipts of messages (a group message's
 * unread count and its readers with when each read it, whether a one-to-one message was read, whether each account
 * @-ed in a group message has read it) from the receipts that the long link keeps on them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Conversations {

    private Conversations() {
    }

    static void register(Server server) {
        Store store = server.store;
        String chat = "/pigeon-rest-web/chat/";
        server.route(chat + "getAllChat/v2", r -> {
            JsonObject me = r.me;
            if (me == null) {
                return Server.fail(401, "Not signed in");
            }
            JsonObject bean = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject c : chats(store, Store.s(me, "id")).values()) {
                list.add(c);
            }
            bean.addProperty("version", String.valueOf(store.ids.get()));
            bean.add("chatList", list);
            return Server.ok(bean);
        });
        server.route(chat + "getChat/v2", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            String me = Store.s(r.me, "id");
            Map<String, JsonObject> chats = chats(store, me);
            JsonArray answer = new JsonArray();
            for (String chatId : String.valueOf(r.param("chatIds")).split(",")) {
                if (chats.containsKey(chatId)) {
                    answer.add(chats.get(chatId));
                }
            }
            return Server.ok(answer);
        });
        server.route(chat + "getLastMessage/v2", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            String me = Store.s(r.me, "id");
            JsonArray answer = new JsonArray();
            for (String chatId : String.valueOf(r.param("chatIds")).split(",")) {
                List<JsonObject> messages = messagesOf(store, me, chatId);
                if (!messages.isEmpty()) {
                    answer.add(lastMsg(store, messages.get(messages.size() - 1), chatId));
                }
            }
            return Server.ok(answer);
        });
        // a mute and a pin: kept per account and chat, and carried by the later chat lists
        server.route(chat + "muteChatItem", r -> flag(store, r, "mutes", "chatMute"));
        server.route(chat + "topChatItem", r -> flag(store, r, "tops", "chatTop"));
        // a delete: kept as the chat's newest message then; the chat lists answer it deleted until a newer
        // message comes (a guess at the server's rule, as the app's own list brings a chat back on a new message)
        server.route(chat + "deleteChat", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            markAt(store, Store.s(r.me, "id"), r.param("chatId"), "deletes");
            return Server.ok(new JsonObject());
        });
        // read receipts, from the receipts the long link keeps on each message (readBy)
        server.route("/pigeon-rest-web/receipt/c2g/unreadnum", r -> {
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            JsonArray answer = new JsonArray();
            for (JsonObject m : receipted(store, r.param("msgIds"))) {
                int unread = 0;
                for (com.google.gson.JsonElement u : group == null ? new JsonArray() : group.getAsJsonArray("members")) {
                    unread += u.getAsString().equals(Store.s(m, "from")) || LongLink.readBy(m).contains(u) ? 0 : 1;
                }
                JsonObject o = new JsonObject();
                o.addProperty("msgId", Store.s(m, "id"));
                o.addProperty("unreadNum", unread);
                answer.add(o);
            }
            return Server.ok(answer);
        });
        server.route("/pigeon-rest-web/receipt/c2c/checkread", r -> {
            JsonArray answer = new JsonArray();
            for (JsonObject m : receipted(store, r.param("msgIds"))) {
                JsonObject o = new JsonObject();
                o.addProperty("msgId", m.get("id").getAsLong());
                o.addProperty("readMsg", LongLink.readBy(m).contains(new JsonPrimitive(Store.s(m, "to"))));
                answer.add(o);
            }
            return Server.ok(answer);
        });
        // whether each @-ed account has read the message it was @-ed in, for a JSON list of {fromUid, fromDomain, msgId}
        server.route("/pigeon-rest-web/receipt/c2g/atuserreceipt", r -> {
            JsonArray answer = new JsonArray();
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.param("uidDomainMsgId")).getAsJsonArray()) {
                JsonObject at = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("msgId", at.get("msgId").getAsLong());
                o.addProperty("readMsg", receipted(store, Store.s(at, "msgId")).stream()
                        .anyMatch(m -> LongLink.readBy(m).contains(new JsonPrimitive(Store.s(at, "fromUid")))));
                answer.add(o);
            }
            return Server.ok(answer);
        });
        // a group message's read and unread members (the members other than its sender), each reader with when it read
        server.route("/pigeon-rest-web/receipt/c2g/msgreceiptdetail", r -> {
            JsonObject group = store.one("groups", "id", r.param("groupId"));
            JsonObject answer = new JsonObject();
            answer.add("readUsers", new JsonArray());
            answer.add("unReadUsers", new JsonArray());
            for (JsonObject m : receipted(store, r.param("msgId"))) {
                for (com.google.gson.JsonElement u : group == null ? new JsonArray() : group.getAsJsonArray("members")) {
                    if (!u.getAsString().equals(Store.s(m, "from"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("uid", u.getAsString());
                        o.add("time", m.has("readAt" + u.getAsString()) ? m.get("readAt" + u.getAsString()) : m.get("time"));
                        answer.getAsJsonArray(LongLink.readBy(m).contains(u) ? "readUsers" : "unReadUsers").add(o);
                    }
                }
            }
            return Server.ok(answer);
        });
    }

    /** Sets or lifts an account's flag on a chat (a mute or a pin), as the request's field says. */
    private static Server.Reply flag(Store store, Server.Request r, String list, String field) {
        if (r.me == null) {
            return Server.fail(401, "Not signed in");
        }
        synchronized (store) {
            if (!store.root.has(list)) {
                store.root.add(list, new JsonArray());
            }
            String key = Store.s(r.me, "id") + ":" + r.param("chatId");
            JsonArray flagged = store.list(list);
            flagged.remove(new JsonPrimitive(key));
            if ("true".equals(r.param(field))) {
                flagged.add(key);
            }
        }
        return Server.ok(new JsonObject());
    }

    /** Keeps an account's mark in a chat ("deletes" or "reads"): the chat's newest message id now. */
    static void markAt(Store store, String me, String chatId, String marks) {
        synchronized (store) {
            if (!store.root.has(marks)) {
                store.root.add(marks, new JsonObject());
            }
            List<JsonObject> messages = messagesOf(store, me, chatId);
            store.root.getAsJsonObject(marks).addProperty(me + ":" + chatId,
                    messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("id").getAsLong());
        }
    }

    /** An account's mark in a chat, or -1 when it has none. */
    private static long markOf(Store store, String key, String marks) {
        JsonObject kept = store.root.getAsJsonObject(marks);
        return kept != null && kept.has(key) ? kept.get(key).getAsLong() : -1;
    }

    /** The stored messages of a comma-separated id list. */
    private static List<JsonObject> receipted(Store store, String msgIds) {
        List<String> ids = java.util.Arrays.asList(String.valueOf(msgIds).split(","));
        return store.find("messages", m -> ids.contains(Store.s(m, "id")));
    }

    /** The chats of an account: its groups, each account it has messages with and the official accounts; by chat id. */
    static Map<String, JsonObject> chats(Store store, String me) {
        Map<String, JsonObject> chats = new LinkedHashMap<>();
        for (JsonObject g : store.find("groups", g -> Groups.isMember(g, me))) {
            chats.put(Store.s(g, "id"), chat(Store.s(g, "id"), 2, Store.s(g, "name"), Store.s(g, "avatar")));
        }
        for (JsonObject m : store.find("messages", m -> "c2c".equals(Store.s(m, "type"))
                && (me.equals(Store.s(m, "from")) || me.equals(Store.s(m, "to"))))) {
            String peer = me.equals(Store.s(m, "from")) ? Store.s(m, "to") : Store.s(m, "from");
            JsonObject staff = store.staff(peer);
            chats.putIfAbsent(peer, chat(peer, 1, Store.s(staff, "name"), Store.s(staff, "avatar")));
        }
        // the official accounts, to which every account is subscribed
        for (JsonObject a : store.find("officials", a -> true)) {
            chats.put(Store.s(a, "appId"), chat(Store.s(a, "appId"), 3, Store.s(a, "appName"), Store.s(a, "iconUrl")));
        }
        for (JsonObject c : chats.values()) {
            List<JsonObject> messages = messagesOf(store, me, c.get("chatId").getAsString());
            String key = me + ":" + c.get("chatId").getAsString();
            c.addProperty("updateTimestamp", messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("time").getAsLong());
            // unread: the chat's messages from others that the account has sent no read receipt for, after the
            // chat's read mark (the long link's mark-read); in a group, only those after its read position too
            // (the newest message it sent or sent a receipt for), as the app sends a group's receipts only for
            // messages under a week old
            long read = Math.max(markOf(store, key, "reads"), c.get("chatType").getAsInt() != 2 ? 0 : messages.stream()
                    .filter(m -> me.equals(Store.s(m, "from")) || LongLink.readBy(m).contains(new JsonPrimitive(me)))
                    .mapToLong(m -> m.get("id").getAsLong()).max().orElse(0));
            c.addProperty("unReadNum", messages.stream().filter(m -> m.get("id").getAsLong() > read && !me.equals(Store.s(m, "from"))
                    && !LongLink.readBy(m).contains(new JsonPrimitive(me))).count());
            c.addProperty("chatMute", store.root.has("mutes") && store.list("mutes").contains(new JsonPrimitive(key)));
            c.addProperty("chatTop", store.root.has("tops") && store.list("tops").contains(new JsonPrimitive(key)));
            c.addProperty("chatDelete", markOf(store, key, "deletes") >= (messages.isEmpty() ? 0
                    : messages.get(messages.size() - 1).get("id").getAsLong()));
        }
        return chats;
    }

    private static JsonObject chat(String id, int type, String name, String icon) {
        JsonObject c = new JsonObject();
        c.addProperty("chatId", id);
        c.addProperty("chatType", type);
        c.addProperty("chatName", name);
        c.addProperty("chatIcon", icon);
        c.addProperty("subStatus", 0);
        return c;
    }

    /** The messages of one chat of an account (a group id, an official account's app id, or the other account's id), oldest first. */
    static List<JsonObject> messagesOf(Store store, String me, String chatId) {
        List<JsonObject> found = new ArrayList<>(store.find("messages", m -> "c2g".equals(Store.s(m, "type"))
                ? chatId.equals(Store.s(m, "to"))
                : "o2g".equals(Store.s(m, "type")) ? chatId.equals(Store.s(m, "app")) && (me.equals(Store.s(m, "to")) || me.equals(Store.s(m, "from")))
                : me.equals(Store.s(m, "from")) && chatId.equals(Store.s(m, "to"))
                || chatId.equals(Store.s(m, "from")) && me.equals(Store.s(m, "to"))));
        found.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return found;
    }

    private static JsonObject lastMsg(Store store, JsonObject m, String chatId) {
        boolean group = "c2g".equals(Store.s(m, "type"));
        JsonObject o = new JsonObject();
        o.addProperty("chatId", chatId);
        o.addProperty("msgId", Store.s(m, "id"));
        o.addProperty("cmdId", m.has("cmd") ? m.get("cmd").getAsInt() : group ? 1009 : 1007);
        o.addProperty("sendTime", m.get("time").getAsLong());
        o.addProperty("fromUid", Store.s(m, "from"));
        o.addProperty("fromName", Officials.senderName(store, Store.s(m, "from")));
        o.addProperty("serverSeq", m.get("seq").getAsLong());
        o.addProperty("chatType", group ? 2 : "o2g".equals(Store.s(m, "type")) ? 3 : 1);
        o.addProperty("contentType", m.has("ctrl") ? m.get("ctrl").getAsInt() : m.has("contentType") ? m.get("contentType").getAsInt() : 0);
        o.addProperty("content", Store.s(m, "text"));
        o.addProperty("extra", "");
        o.addProperty("receiptStatus", 0);
        return o;
    }
}
