/*
 * Plain stand-in of the app's servers: official accounts (chat type 3, the chat's id being the
 * account's app id), from the data file's officials, to which every account is subscribed. An account
 * as the app reads it (name, icon, description, type, its input flag and keyboard config, its services),
 * the list, the changes since a version (the accounts' app versions), one account by its app id, a
 * service by its id (the sender of a message from it), an account's input top-menu labels with their
 * callbacks, and the page that a label opens (the account and its services). Its messages are stored
 * messages of type "o2g" (the account, or one of its services, to an account; an account's own message
 * to the account's app id), command 2002 as the account sends them and 2005 as an account does; the long
 * link pulls them (history and offline, as chat type 3, with the sender's domain: 3 the account, 6 a
 * service) and takes an account's send (2005: kept and acked with its id and number in the chat, and no
 * answer from the account). A chat's reported events are kept; on an account's first "enter" of the
 * chat the account greets it by name (its data's greeting), pushed (2002) while its link is open.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Officials {

    private Officials() {
    }

    static void register(Server server) {
        Store store = server.store;
        String o = "/pigeon-rest-web/offacc/";
        server.route(o + "v2/subscriptions", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : store.find("officials", a -> true)) {
                list.add(account(a));
            }
            return Server.ok(list);
        });
        // the accounts changed since the asked version (an account's appVersion), all on one page
        server.route(o + "v2/subscriptions/getIncre", r -> {
            long since = Contacts.parse(r.param("version"));
            JsonObject page = new JsonObject();
            JsonArray list = new JsonArray();
            long version = since;
            for (JsonObject a : store.find("officials", a -> a.get("appVersion").getAsLong() > since)) {
                list.add(account(a));
                version = Math.max(version, a.get("appVersion").getAsLong());
            }
            page.addProperty("hasNext", false);
            page.addProperty("version", version);
            page.add("subscriptions", list);
            return Server.ok(page);
        });
        server.route(o + "v2/subscriptions/label", r -> {
            JsonObject a = store.one("officials", "appId", r.param("appId"));
            JsonArray labels = new JsonArray();
            for (JsonElement e : a == null ? new JsonArray() : a.getAsJsonArray("labels")) {
                JsonObject label = e.getAsJsonObject().deepCopy();
                // the callback as the app parses it: a JSON text
                label.addProperty("callback", label.get("callback").toString());
                labels.add(label);
            }
            return Server.ok(labels);
        });
        server.routePrefix(o + "v2/subscriptions/", r -> {
            JsonObject a = store.one("officials", "appId", r.path.substring((o + "v2/subscriptions/").length()));
            JsonArray list = new JsonArray();
            if (a != null) {
                list.add(account(a));
            }
            return Server.ok(list);
        });
        server.routePrefix(o + "v2/services/", r -> {
            JsonObject service = service(store, r.path.substring((o + "v2/services/").length()));
            JsonArray list = new JsonArray();
            if (service != null) {
                list.add(service);
            }
            return Server.ok(list);
        });
        // a chat's event (the app reports "enter" on opening it): kept; the first enter is greeted
        server.route(o + "v1/subsEvent/report", r -> {
            JsonObject a = store.one("officials", "appId", r.param("appId"));
            if (r.me == null || a == null) {
                return r.me == null ? Server.fail(401, "Not signed in") : Server.fail(404, "No such account");
            }
            String me = Store.s(r.me, "id");
            boolean first;
            synchronized (store) {
                if (!store.root.has("officialEvents")) {
                    store.root.add("officialEvents", new JsonArray());
                }
                first = "enter".equals(r.param("event")) && store.find("officialEvents", e -> me.equals(Store.s(e, "staff"))
                        && Store.s(a, "appId").equals(Store.s(e, "appId")) && "enter".equals(Store.s(e, "event"))).isEmpty();
                JsonObject event = new JsonObject();
                event.addProperty("staff", me);
                event.addProperty("appId", Store.s(a, "appId"));
                event.addProperty("event", String.valueOf(r.param("event")));
                event.addProperty("menuKey", String.valueOf(r.param("menuKey")));
                event.addProperty("time", System.currentTimeMillis());
                store.list("officialEvents").add(event);
            }
            if (first && !Store.s(a, "greeting").isEmpty()) {
                JsonObject m = keep(store, Store.s(a, "appId"), me, Store.s(a, "appId"), 2002,
                        Store.s(a, "greeting").replace("{name}", Store.s(r.me, "name")), 0);
                store.link.push(me, 2002, new Proto.Writer().num(1, m.get("id").getAsLong()).str(2, Store.s(a, "appId"))
                        .str(3, Store.s(a, "appName")).str(4, Store.s(m, "from")).str(5, senderName(store, Store.s(m, "from")))
                        .num(6, domain(store, Store.s(m, "from"))).num(7, 0).str(8, Store.s(m, "text"))
                        .num(10, m.get("seq").getAsLong()).num(11, m.get("time").getAsLong()).done());
            }
            return Server.ok(new JsonObject());
        });
        // the page a label opens: the account, its description and its services
        server.routePrefix("/offacc/page/", r -> {
            JsonObject a = store.one("officials", "appId", r.path.substring("/offacc/page/".length()));
            if (a == null) {
                return new Server.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder services = new StringBuilder();
            for (JsonElement e : a.getAsJsonArray("services")) {
                services.append("<li>").append(Store.s(e.getAsJsonObject(), "serviceName")).append(": ")
                        .append(Store.s(e.getAsJsonObject(), "serviceDesc")).append("</li>");
            }
            return Workspace.page(Store.s(a, "appName"), "<p>" + Store.s(a, "appDesc") + "</p><ul>" + services + "</ul>");
        });
    }

    /** An account as the app reads it (OfficialGroupBean): its keyboard config a JSON text. */
    private static JsonObject account(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("labels");
        o.remove("greeting");
        o.addProperty("keyboardConfig", a.has("keyboardConfig") ? a.get("keyboardConfig").toString() : "");
        o.addProperty("delFlag", 0);
        return o;
    }

    /** A service of any account, by its id, or null. */
    private static JsonObject service(Store store, String id) {
        for (JsonObject a : store.find("officials", a -> true)) {
            for (JsonElement e : a.getAsJsonArray("services")) {
                if (id.equals(Store.s(e.getAsJsonObject(), "serviceId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The sender's domain, as the app reads it: 3 an account, 6 a service, 0 a person. */
    static int domain(Store store, String from) {
        return store.one("officials", "appId", from) != null ? 3 : service(store, from) != null ? 6 : 0;
    }

    /** A sender's name: an account's, a service's or a person's. */
    static String senderName(Store store, String from) {
        JsonObject a = store.one("officials", "appId", from);
        JsonObject service = service(store, from);
        return a != null ? Store.s(a, "appName") : service != null ? Store.s(service, "serviceName") : Store.s(store.staff(from), "name");
    }

    /** Keeps a message in an account's chat with an official account, numbered in that chat. */
    private static JsonObject keep(Store store, String app, String member, String from, int cmd, String text, int contentType) {
        JsonObject m = new JsonObject();
        m.addProperty("id", store.ids.addAndGet(1000));
        m.addProperty("from", from);
        m.addProperty("to", from.equals(member) ? app : member);
        m.addProperty("app", app);
        m.addProperty("type", "o2g");
        m.addProperty("cmd", cmd);
        m.addProperty("text", text);
        m.addProperty("contentType", contentType);
        m.addProperty("time", System.currentTimeMillis());
        m.add("readBy", new JsonArray());
        synchronized (store) {
            store.list("messages").add(m);
            m.addProperty("seq", Conversations.messagesOf(store, member, app).size());
        }
        return m;
    }

    /** An account's send (2005): group (the chat), app id, from, from name, content, type; kept and acked. */
    static byte[] send(Store store, String me, Proto request) {
        String app = request.str(2).isEmpty() ? request.str(1) : request.str(2);
        if (store.one("officials", "appId", app) == null) {
            return new byte[0];
        }
        JsonObject m = keep(store, app, me, me, 2005, request.str(5), (int) request.num(6));
        return new Proto.Writer().num(1, m.get("id").getAsLong()).num(2, m.get("seq").getAsLong()).num(3, m.get("time").getAsLong()).done();
    }

    /** A message in a history pull (PullHistoryMsg), in the chat of an account. */
    static Proto.Writer history(Store store, JsonObject m) {
        return new Proto.Writer().num(1, m.get("id").getAsLong()).num(2, m.get("cmd").getAsInt()).str(3, Store.s(m, "from"))
                .str(4, senderName(store, Store.s(m, "from"))).num(6, domain(store, Store.s(m, "from")))
                .num(9, Long.parseLong(Store.s(m, "app"))).num(10, 3)
                .num(11, m.has("contentType") ? m.get("contentType").getAsInt() : 0).str(12, Store.s(m, "text"))
                .num(13, m.get("time").getAsLong()).num(14, m.get("seq").getAsLong());
    }

    /** A message in an offline pull (OfflineMsg). */
    static Proto.Writer offline(Store store, JsonObject m) {
        return new Proto.Writer().num(1, m.get("id").getAsLong()).num(2, m.get("cmd").getAsInt()).num(3, 3)
                .str(4, Store.s(m, "from")).str(5, senderName(store, Store.s(m, "from"))).num(6, domain(store, Store.s(m, "from")))
                .str(7, Store.s(m, "text")).num(8, m.has("contentType") ? m.get("contentType").getAsInt() : 0)
                .num(10, m.get("time").getAsLong()).num(11, m.get("seq").getAsLong());
    }
}
