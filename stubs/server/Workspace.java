/*
 * Plain stand-in of the app's servers: the workspace and the app's own checks. The menus (bottom
 * tabs, the home page's top menu, the drawer and the settings page's rows under it (for the accounts its menusFor names), the app center's apps under their categories, from the data file's menus
 * and apps) with their to-do counts, an official account's assistants, the work-state app's page, the home page's news (its types, a
 * page of a type, an item's page, read marks kept per account), the splash's welcome image and page,
 * the drawer head's profile page (the account's name, avatar and department, with a link to the app's own avatar
 * change), the config, patch and upgrade checks (no patch; the data file's version against the asking app's),
 * version reports, push arrival/launch reports and the city lookup; what the store holds nothing
 * for answers in the API's empty form.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Workspace {

    private Workspace() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("/sys/menu/listMenus", r -> {
            // read at the answer's top level by the app
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("message", "ok");
            o.addProperty("menuVersion", String.valueOf(store.list("menus").size()));
            o.add("menus", menus(store, Store.s(r.me, "id")));
            return Server.json(o);
        });
        server.route("/sys/menu/getMenuTodoCount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("badage", Approvals.pendingFor(store, Store.s(r.me, "id")));
            o.addProperty("menuUpdate", 0);
            o.addProperty("reqUpdate", 0);
            o.addProperty("lTodoCount", 0);
            o.addProperty("rTodoCount", Approvals.pendingFor(store, Store.s(r.me, "id")));
            o.add("menus", new JsonArray());
            return Server.ok(o);
        });
        server.route("/sys/menu/listAssistant", r -> {
            // an official account's assistants (the chat's session id: the account's app id), under the code the app reads
            JsonObject official = store.one("officials", "appId", r.param("sessionId"));
            JsonObject o = new JsonObject();
            o.addProperty("code", "S00000");
            o.add("data", official != null && official.has("assistants") ? official.get("assistants") : new JsonArray());
            return Server.json(o);
        });
        server.route("/sys/news/get-news-type", r -> Server.ok(store.list("newsTypes")));
        server.route("/sys/news/get-fp-content", r -> {
            // a page of a type's news ("0": all), newest first, read marks the asking account's
            String type = String.valueOf(r.param("typeCode"));
            long size = Math.max(1, Contacts.parse(r.param("pageSize")));
            long skip = (Math.max(1, Contacts.parse(r.param("pageNo"))) - 1) * size;
            JsonArray page = new JsonArray();
            synchronized (store) {
                JsonArray news = store.list("news");
                for (int i = news.size() - 1; i >= 0 && page.size() < size; i--) {
                    JsonObject n = news.get(i).getAsJsonObject();
                    if (("0".equals(type) || type.equals(Store.s(n, "type"))) && skip-- <= 0) {
                        page.add(news(n, Store.s(r.me, "id")));
                    }
                }
            }
            return Server.ok(page);
        });
        server.route("/sys/news/updateNewsToRead", r -> {
            JsonObject n = store.one("news", "id", r.param("newsId"));
            if (n == null) {
                return Server.fail(404, "No such news");
            }
            synchronized (store) {
                if (!n.getAsJsonArray("readBy").contains(new JsonPrimitive(Store.s(r.me, "id")))) {
                    n.getAsJsonArray("readBy").add(Store.s(r.me, "id"));
                }
            }
            return Server.ok(new JsonObject());
        });
        server.route("/sys/news/newsDetail", r -> {
            JsonObject n = store.one("news", "id", r.param("newsId"));
            return n == null ? new Server.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : page(Store.s(n, "title"), "<p>" + html(Store.s(n, "author")) + ", " + html(Store.s(n, "created"))
                    + "</p><p>" + html(Store.s(n, "content")) + "</p>");
        });
        // the work-state app's page: each colleague's work state
        server.route("/workspace/state.html", r -> {
            StringBuilder rows = new StringBuilder();
            for (JsonObject s : store.find("staff", x -> true)) {
                rows.append("<li>").append(html(Store.s(s, "name"))).append(": ")
                        .append(Store.s(s, "workState").isEmpty() ? "-" : html(Store.s(s, "workState"))).append("</li>");
            }
            return page("Work State", "<ul>" + rows + "</ul>");
        });
        // the drawer head's profile page (its host one the app lets its bridge serve and sends its token): the signed-in
        // account's name, avatar and department, and a link that asks the app's bridge to change the avatar (editAvatar
        // answers with the new one's URL)
        server.route("/workspace/myInfo.html", r -> {
            JsonObject s = r.me;
            if (s == null) {
                return new Server.Reply(401, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject dept = store.one("departments", "id", Store.s(s, "dept"));
            return page(Store.s(s, "name"), "<p><img id=\"avatar\" src=\"" + html(Store.s(s, "avatar")) + "\" width=\"64\" height=\"64\"></p><p>"
                    + html(Store.s(dept, "name")) + "</p><p><a href=\"javascript:WebViewJavascriptBridge.callHandler('editAvatar', {}, "
                    + "function (r) { document.getElementById('avatar').src = r.avatar; })\">Change avatar</a></p>");
        });
        // medals and the AI assistant's home: the data file holds none
        server.route("/sys/common/portal-home", r -> {
            JsonObject medals = new JsonObject();
            medals.add("list", new JsonArray());
            return Server.ok(medals);
        });
        server.route("/desktop/page/getPage", r -> Server.ok(new JsonObject()));
        server.route("/sys/img/welcome/getWelcomeImage", r -> Server.ok(new JsonArray()));
        server.route("/sys/main/getAppConfig", r -> Server.ok(new JsonArray()));
        server.route("/pigeon-rest-web/parameter/getAll", r -> Server.ok(new JsonArray()));
        server.route("/sys/version/get-patchInfo", r -> {
            // no patch is kept: patch version 0 for the asking app version
            JsonObject patch = new JsonObject();
            patch.addProperty("appVersionId", String.valueOf(r.param("appVersionId")));
            patch.addProperty("patchVersion", "0");
            return Server.ok(patch);
        });
        server.route("/sys/version/patch-record", r -> Server.ok(new JsonObject()));
        server.route("/pigeon-rest-web/appVersion/getForeUpdateInfo", r -> Server.ok(new JsonObject()));
        server.route("/vendor/version/check_upgrade", r -> {
            // the data file's version, newer or not than the asking app's
            JsonObject upgrade = store.root.getAsJsonObject("upgrade");
            JsonObject o = new JsonObject();
            o.addProperty("is_needs_update", newer(Store.s(upgrade, "version"), String.valueOf(r.param("build_version"))));
            o.addProperty("update_version", Store.s(upgrade, "version"));
            o.addProperty("update_text", Store.s(upgrade, "text"));
            o.addProperty("force_update", "true".equals(Store.s(upgrade, "force")));
            o.addProperty("download_url", Store.s(upgrade, "url"));
            return Server.ok(o);
        });
        server.route("/sys/dictionary/getCityByIp", r -> {
            // this machine's city: the company's
            JsonObject company = store.root.getAsJsonObject("company");
            JsonObject city = new JsonObject();
            city.addProperty("city_id", Store.s(company, "cityId"));
            city.addProperty("city_name", Store.s(company, "cityName"));
            return Server.ok(city);
        });
        // the config centre (ConfigService: the app's system host with appId and configType), the
        // config's content as a JSON string at the answer's top level; none kept: empty content
        server.route("/sys/", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("content", "");
            for (JsonObject c : store.find("configs", c -> Store.s(c, "appId").equals(r.param("appId"))
                    && Store.s(c, "configType").equals(r.param("configType")))) {
                o.addProperty("content", c.get("content").toString());
            }
            return Server.json(o);
        });
        // the workspace proxy: a named request (alias) to a workspace service; the staff hall's banners (the data
        // file's staffService banners) and the official pop-up, of which the store keeps none
        server.route("/url/proxynew", r -> {
            String alias = Store.s(com.google.gson.JsonParser.parseString(String.valueOf(r.param("param"))).getAsJsonObject(), "alias");
            JsonObject o = new JsonObject();
            if ("officialBanners".equals(alias)) {
                o.add("banners", store.root.getAsJsonObject("staffService").get("banners"));
            } else {
                o.addProperty("showFlag", false);
            }
            return Server.ok(o);
        });
        server.route("/pigeon-rest-web/reports/versions", r -> Server.ok(new JsonObject()));
        // push registration and reports (the wireless host)
        server.route("/cylavik/device/pusharrive", r -> Server.ok(new JsonObject()));
        server.route("/cylavik/device/pushlaunch", r -> Server.ok(new JsonObject()));
    }

    /** Whether a dotted version is above another (2.1.10 above 2.1.9). */
    private static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Contacts.parse(a[i]) : 0;
            long y = i < b.length ? Contacts.parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** A news item as the home page's list reads it (HomeNewsContent). */
    private static JsonObject news(JsonObject n, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Contacts.parse(Store.s(n, "id")));
        o.addProperty("bizId", Store.s(n, "id"));
        o.addProperty("title", Store.s(n, "title"));
        o.addProperty("content", Store.s(n, "title"));
        o.addProperty("descr", Store.s(n, "content"));
        o.addProperty("accountId", "dynamicnews");
        o.addProperty("accountName", Store.s(n, "author"));
        o.addProperty("createTime", Store.s(n, "created"));
        o.addProperty("createUser", Store.s(n, "author"));
        o.addProperty("readStatus", n.getAsJsonArray("readBy").contains(new JsonPrimitive(me)) ? 1 : 0);
        o.addProperty("readingNum", String.valueOf(n.getAsJsonArray("readBy").size()));
        o.addProperty("thumbsUpNum", "0");
        o.addProperty("commentNum", "0");
        o.addProperty("picNumber", 0);
        o.add("picList", new JsonArray());
        o.addProperty("logoUrl", "");
        o.addProperty("targetClass", "webBrowser");
        o.addProperty("openType", "LOCAL");
        o.addProperty("target", "");
        return o;
    }

    static Server.Reply page(String title, String body) {
        return new Server.Reply(200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + html(title) + "</title></head><body><h3>" + html(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The data file's menus (bottom tabs 3, home top 5, drawer 1; a menu's group code, security level and its
     * sub-menus, such as the settings page's rows under the drawer's Settings, for the accounts its menusFor names where
     * it names them) and the app center's apps (location 4, under their categories), in the app's menu form.
     */
    private static JsonArray menus(Store store, String me) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement e : store.list("menus")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject menu = dataMenu(m, ++order);
            if (m.has("menus") && (!m.has("menusFor") || m.getAsJsonArray("menusFor").contains(new JsonPrimitive(me)))) {
                JsonArray subMenus = new JsonArray();
                for (JsonElement sub : m.getAsJsonArray("menus")) {
                    subMenus.add(dataMenu(sub.getAsJsonObject(), ++order));
                }
                menu.add("menus", subMenus);
            }
            out.add(menu);
        }
        // the app center's apps under their categories: a category is a menu (not a leaf) holding its apps
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonElement e : store.list("apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject category = categories.computeIfAbsent(Store.s(a, "category"), name -> {
                JsonObject c = menu(400 + categories.size(), name, "", null, 4, 0); // its own id: the app keeps menus by id
                c.addProperty("isLeaf", 0);
                c.addProperty("isShortcut", 0);
                c.addProperty("enableShortCut", "false");
                c.add("menus", new JsonArray());
                out.add(c);
                return c;
            });
            JsonObject menu = menu(Contacts.parse(Store.s(a, "id")), Store.s(a, "name"), Store.s(a, "target"), Store.s(a, "icon"), 4, ++order);
            menu.addProperty("groupCode", Store.s(a, "category"));
            category.getAsJsonArray("menus").add(menu);
        }
        return out;
    }

    private static JsonObject dataMenu(JsonObject m, int order) {
        JsonObject menu = menu(Contacts.parse(Store.s(m, "id")), Store.s(m, "name"), Store.s(m, "target"), Store.s(m, "icon"),
                (int) Contacts.parse(Store.s(m, "location")), order);
        if (m.has("group")) {
            menu.addProperty("groupCode", Store.s(m, "group"));
        }
        if (m.has("securityLevel")) { // above 0 the app asks for the PIN before it opens the menu
            menu.addProperty("securityLevel", m.get("securityLevel").getAsInt());
        }
        return menu;
    }

    private static JsonObject menu(long id, String name, String target, String logo, int location, int order) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("target", target);
        m.addProperty("reqType", target.startsWith("http") ? "HTTP" : "LOCAL");
        m.addProperty("logoUrl", logo);
        m.addProperty("logoUrlSelection", logo);
        m.addProperty("location", location);
        m.addProperty("orderBy", order);
        m.addProperty("locationOrderBy", order);
        m.addProperty("isLeaf", 1);
        m.addProperty("isShortcut", location == 4 ? 1 : 0);
        m.addProperty("enableShortCut", location == 4 ? "true" : "false");
        return m;
    }
}
