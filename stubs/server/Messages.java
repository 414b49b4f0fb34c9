/*
 * Plain stand-in of the app's servers: an account's favourites, a merged forward's messages and the
 * one-to-one remind. A favourite keeps the fields the app posts (sender's name, content, content type,
 * send time, chat type, sender or group id, message id) with its own number (an int, as the app reads
 * it), its account and when it was made; an account's favourites are listed newest first, a page at a
 * time (index from 0, pageSize), and one is removed by its number. A merged forward's detail is read off
 * the stored message that the request names (its content lists the merged ids, listMsgIds): each merged
 * message with its content type, content, sender's id, name and avatar and time and its stored id
 * (msgId); a trace (msgIdTrace) follows those ids into a merge inside a merge. A one-to-one remind (SMS,
 * or phone) is told to both accounts as the control message the app shows for it (13, or 14; {fromContent,
 * toContent}, with the data's names) in their chat (LongLink.ctrl); a call back from the phone remind's notice
 * (tel/call) is answered with the number to dial, the called account's phone from the data.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Messages {

    private Messages() {
    }

    static void register(Server server) {
        Store store = server.store;
        String c = "/pigeon-rest-web/myCollect/";
        server.route(c + "addCollect", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            JsonObject f = new JsonObject();
            synchronized (store) {
                if (!store.root.has("collects")) {
                    store.root.add("collects", new JsonArray());
                }
                int id = store.root.has("collectId") ? store.root.get("collectId").getAsInt() + 1 : 1;
                store.root.addProperty("collectId", id);
                f.addProperty("id", id);
                f.addProperty("uid", Store.s(r.me, "id"));
                f.addProperty("fromName", r.param("fromName"));
                f.addProperty("msgContent", r.param("msgContent"));
                f.addProperty("contentType", Contacts.parse(r.param("contentType")));
                f.addProperty("msgSendTime", Contacts.parse(r.param("msgSendTime")));
                f.addProperty("chatType", Contacts.parse(r.param("chatType")));
                f.addProperty("fromOrGroupId", r.param("fromOrGroupId"));
                f.addProperty("msgId", r.param("msgId"));
                f.addProperty("createdAt", System.currentTimeMillis());
                f.addProperty("updatedAt", System.currentTimeMillis());
                store.list("collects").add(f);
            }
            return Server.ok(new JsonObject());
        });
        server.route(c + "collectList", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            List<JsonObject> mine = store.root.has("collects")
                    ? store.find("collects", f -> Store.s(r.me, "id").equals(Store.s(f, "uid"))) : new ArrayList<>();
            mine.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
            int size = (int) Contacts.parse(r.param("pageSize"));
            int from = (int) Contacts.parse(r.param("index")) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < mine.size() && i < from + size; i++) {
                page.add(mine.get(i));
            }
            return Server.ok(page);
        });
        server.route(c + "delCollect", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            synchronized (store) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : store.root.has("collects") ? store.list("collects") : new JsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    if (!(Store.s(f, "id").equals(r.param("id")) && Store.s(f, "uid").equals(Store.s(r.me, "id")))) {
                        kept.add(f);
                    }
                }
                store.root.add("collects", kept);
            }
            return Server.ok(new JsonObject());
        });
        server.route("/pigeon-rest-web/message/getMergeMsgDetail", r -> {
            String trace = r.param("msgIdTrace") == null || r.param("msgIdTrace").isEmpty() ? r.param("msgId") : r.param("msgIdTrace");
            String[] steps = trace.split(",");
            JsonObject merge = store.one("messages", "id", steps[0]);
            for (int i = 1; merge != null && i < steps.length; i++) {
                merge = mergedIds(merge).contains(steps[i]) ? store.one("messages", "id", steps[i]) : null;
            }
            if (merge == null) {
                return Server.fail(404, "No such message");
            }
            JsonObject content = content(merge);
            JsonArray answer = new JsonArray();
            List<String> ids = mergedIds(merge);
            for (int i = 0; i < ids.size(); i++) {
                JsonObject m = store.one("messages", "id", ids.get(i));
                if (m != null) {
                    JsonObject staff = store.staff(Store.s(m, "from"));
                    JsonObject o = new JsonObject();
                    o.addProperty("msgId", m.get("id").getAsLong());
                    o.addProperty("chatType", content.has("chatType") ? content.get("chatType").getAsInt() : 1);
                    o.addProperty("chatId", Store.s(content, "chatId"));
                    o.addProperty("contentType", m.has("contentType") ? m.get("contentType").getAsInt() : 0);
                    o.addProperty("content", Store.s(m, "text"));
                    o.addProperty("from", Contacts.parse(Store.s(m, "from")));
                    o.addProperty("fromName", Store.s(staff, "name"));
                    o.addProperty("fromAvatar", Store.s(staff, "avatar"));
                    o.addProperty("sendTime", Store.s(m, "time"));
                    answer.add(o);
                }
            }
            return Server.ok(answer);
        });
        // a one-to-one remind (remindType 0 SMS, 1 phone): told to both accounts in their chat
        server.route("/pigeon-rest-web/msgRemind/send", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            String me = Store.s(r.me, "id");
            boolean phone = "1".equals(r.param("remindType"));
            JsonObject content = new JsonObject();
            String to = Store.s(store.staff(r.param("to")), "name");
            content.addProperty("fromContent", "你已" + (phone ? "电话" : "短信") + "提醒" + to + "查看消息");
            content.addProperty("toContent", Store.s(r.me, "name") + (phone ? "电话" : "短信") + "提醒你查看消息");
            store.link.ctrl("c2c", me, r.param("to"), phone ? 14 : 13, content.toString(), List.of(me, r.param("to")));
            return Server.ok(new JsonObject());
        });
        // a call back (the phone remind's 点击回拨): the number to dial, the called account's phone
        server.route("/pigeon-rest-web/tel/call", r -> {
            JsonObject called = store.staff(r.param("to"));
            if (called == null) {
                return Server.fail(404, "No such account");
            }
            JsonObject call = new JsonObject();
            call.addProperty("transfer_num", Store.s(called, "phone"));
            return Server.ok(call);
        });
    }

    /** The ids that a merged forward's content lists (listMsgIds), in their order. */
    private static List<String> mergedIds(JsonObject merge) {
        List<String> ids = new ArrayList<>();
        if (content(merge).has("listMsgIds")) {
            content(merge).getAsJsonArray("listMsgIds").forEach(id -> ids.add(id.getAsString()));
        }
        return ids;
    }

    /** A stored message's content as JSON (a merged forward's), or an empty object for other content. */
    private static JsonObject content(JsonObject m) {
        try {
            JsonElement e = JsonParser.parseString(Store.s(m, "text"));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (com.google.gson.JsonParseException e) {
            return new JsonObject();
        }
    }
}
