/*
 * Plain stand-in of the app's servers: the staff service hall (the ws-staff host's staff/ API), from
 * the data file's staffService block. The departments as a tree (each top department with its
 * children, their icons and descriptions, each child's link being its page here and its count of
 * today's problems, a parent's the sum of its children's), the hall's apps (a web app with its url, a
 * chat app with the official account's chat id and name), whether the asking account (by its token)
 * is an observer, with its menu's name and url (the observers' page: each department's problems
 * today), and the account's tip count (none where the block holds none). Each page (a department's, a
 * web app's, the observers') is drawn from the block.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class StaffService {

    private static final String PAGES = "https://ws-staff.corp.example/staff/page/";

    private StaffService() {
    }

    static void register(Server server) {
        Store store = server.store;
        String s = "/staff/";
        server.route(s + "getDeptsForTree", r -> {
            JsonArray tree = new JsonArray();
            for (JsonElement e : block(store).getAsJsonArray("depts")) {
                tree.add(dept(e.getAsJsonObject()));
            }
            return Server.ok(tree);
        });
        server.route(s + "getApps/v2", r -> {
            JsonArray apps = new JsonArray();
            for (JsonElement e : block(store).getAsJsonArray("apps")) {
                JsonObject app = e.getAsJsonObject().deepCopy();
                // a chat app's chat: an official account's, named as the account is
                JsonObject chat = store.one("officials", "appId", Store.s(app, "chatId"));
                if (chat != null) {
                    app.addProperty("type", 1);
                    app.addProperty("chatName", Store.s(chat, "appName"));
                } else {
                    app.addProperty("type", 0);
                    app.addProperty("url", PAGES + "app/" + Store.s(app, "id"));
                }
                apps.add(app);
            }
            return Server.ok(apps);
        });
        server.route(s + "isObserver", r -> {
            JsonObject me = store.staffOfToken(r.param("token"));
            JsonObject observers = block(store).getAsJsonObject("observers");
            JsonObject o = new JsonObject();
            o.addProperty("isObserver", 0);
            if (me != null && observers.has(Store.s(me, "id"))) {
                JsonObject menu = observers.getAsJsonObject(Store.s(me, "id"));
                o.addProperty("isObserver", 1);
                o.addProperty("menuName", Store.s(menu, "menuName"));
                o.addProperty("menuCode", Store.s(menu, "menuCode"));
                o.addProperty("menuUrl", PAGES + "observe");
            }
            return Server.ok(o);
        });
        server.route(s + "getTips", r -> {
            JsonObject me = store.staffOfToken(r.param("token"));
            JsonObject tips = block(store).getAsJsonObject("tips");
            return Server.ok(me != null && tips.has(Store.s(me, "id")) ? tips.get(Store.s(me, "id")).getAsInt() : 0);
        });
        // the pages: a department's, a web app's, the observers'
        server.routePrefix(s + "page/", r -> {
            String[] path = r.path.substring((s + "page/").length()).split("/");
            if ("observe".equals(path[0])) {
                StringBuilder rows = new StringBuilder();
                for (JsonElement e : block(store).getAsJsonArray("depts")) {
                    JsonObject d = dept(e.getAsJsonObject());
                    rows.append("<li>").append(Store.s(d, "deptName")).append(": ").append(d.get("todayProblemAmount")).append("</li>");
                }
                return Workspace.page("Problems today", "<ul>" + rows + "</ul>");
            }
            JsonObject found = null;
            for (JsonElement e : block(store).getAsJsonArray("depts")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("childs")) {
                    found = "dept".equals(path[0]) && path.length > 1 && path[1].equals(Store.s(c.getAsJsonObject(), "deptId"))
                            ? c.getAsJsonObject() : found;
                }
            }
            if (found != null) {
                return Workspace.page(Store.s(found, "deptName"), "<p>" + Store.s(found, "deptDesc") + "</p><p>Problems today: "
                        + found.get("todayProblemAmount") + "</p>");
            }
            for (JsonElement e : block(store).getAsJsonArray("apps")) {
                found = "app".equals(path[0]) && path.length > 1 && path[1].equals(Store.s(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : found;
            }
            return found == null ? new Server.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : Workspace.page(Store.s(found, "appName"), "<p>" + Store.s(found, "desc") + "</p>");
        });
    }

    /** The data file's staffService block. */
    private static JsonObject block(Store store) {
        return store.root.getAsJsonObject("staffService");
    }

    /** A top department with its children (StaffDeptBean): each child's link its page, the parent's count their sum. */
    private static JsonObject dept(JsonObject top) {
        JsonObject d = top.deepCopy();
        int today = 0;
        for (JsonElement e : d.getAsJsonArray("childs")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("linkUrl", PAGES + "dept/" + Store.s(c, "deptId"));
            c.addProperty("dataType", 1);
            today += c.has("todayProblemAmount") ? c.get("todayProblemAmount").getAsInt() : 0;
        }
        d.addProperty("todayProblemAmount", today);
        d.addProperty("dataType", 0);
        return d;
    }
}
