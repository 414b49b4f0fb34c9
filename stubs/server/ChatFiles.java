/*
 * Plain stand-in of the app's servers: a chat's files page, from the chat's stored messages (those the
 * long link keeps; this file keeps nothing of its own). chatFile/get lists a chat's pictures (content
 * type 1), videos (11) and files (3), one type or all three, newest first, a page at a time (msgId: the
 * last id of the page before, 0 for the first), only the account's own when fromMe, only those whose
 * name holds the search text when one is given. chatFile/getContextMsg gives the messages around one
 * (the 20 before it, it, the 20 after), oldest first, without the chat's control messages (the located
 * page has no row for them). Message ids are the long link's own (the app reads
 * them as long), so the cursor and locate-in-chat name the chat's message itself.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

final class ChatFiles {

    private ChatFiles() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("/pigeon-rest-web/chatFile/get", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            String me = Store.s(r.me, "id");
            List<String> types = Arrays.asList(empty(r.param("contentType")) ? new String[]{"1", "11", "3"}
                    : r.param("contentType").split(","));
            long before = Contacts.parse(r.param("msgId"));
            long size = Contacts.parse(r.param("pageSize"));
            String search = empty(r.param("search")) ? "" : r.param("search");
            List<JsonObject> messages = Conversations.messagesOf(store, me, chatOf(r));
            JsonArray list = new JsonArray();
            for (int i = messages.size() - 1; i >= 0 && (size <= 0 || list.size() < size); i--) {
                JsonObject m = messages.get(i);
                if (types.contains(Store.s(m, "contentType")) && (before <= 0 || m.get("id").getAsLong() < before)
                        && (!"true".equals(r.param("fromMe")) || me.equals(Store.s(m, "from")))
                        && name(m).contains(search)) {
                    JsonObject f = new JsonObject();
                    f.addProperty("msgId", m.get("id").getAsLong());
                    f.addProperty("contentType", m.get("contentType").getAsInt());
                    f.addProperty("msgContent", Store.s(m, "text"));
                    f.addProperty("sendTime", m.get("time").getAsLong());
                    f.addProperty("msgFrom", Contacts.parse(Store.s(m, "from")));
                    f.addProperty("msgTo", Store.s(m, "to"));
                    f.addProperty("msgType", "c2g".equals(Store.s(m, "type")) ? 1 : 0);
                    list.add(f);
                }
            }
            return Server.ok(list);
        });
        server.route("/pigeon-rest-web/chatFile/getContextMsg", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            List<JsonObject> messages = Conversations.messagesOf(store, Store.s(r.me, "id"), chatOf(r));
            messages.removeIf(m -> m.has("ctrl"));
            int at = 0;
            while (at < messages.size() && !Store.s(messages.get(at), "id").equals(r.param("msgId"))) {
                at++;
            }
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, at - 20); at < messages.size() && i <= Math.min(messages.size() - 1, at + 20); i++) {
                JsonObject m = messages.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("msgId", m.get("id").getAsLong());
                o.addProperty("cmdId", m.has("cmd") ? m.get("cmd").getAsInt() : "c2g".equals(Store.s(m, "type")) ? 1009 : 1007);
                o.addProperty("msgFrom", Store.s(m, "from"));
                o.addProperty("msgContent", Store.s(m, "text"));
                o.addProperty("sendTime", m.get("time").getAsLong());
                o.addProperty("contentType", m.has("contentType") ? m.get("contentType").getAsInt() : 0);
                list.add(o);
            }
            return Server.ok(list);
        });
    }

    /** The chat a request names: the other account of a one-to-one chat, or the group. */
    private static String chatOf(Server.Request r) {
        return empty(r.param("chatUserId")) ? String.valueOf(r.param("groupId")) : r.param("chatUserId");
    }

    /** A file message's name, from its content (the app's JSON for a picture, video or file). */
    private static String name(JsonObject m) {
        return Store.s(JsonParser.parseString(Store.s(m, "text")).getAsJsonObject(), "name");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
