/*
 * Plain stand-in of the app's servers: the workspace and the app's own checks. The menus (bottom
 * tabs and the app center's apps, from the data file's menus and apps) with their to-do counts, the
 * home page's news (none kept), the splash's welcome image and page, the config, patch and upgrade
 * checks (no patch, no newer version), version reports, push arrival/launch reports and the city
 * lookup; what the store holds nothing for answers in the API's empty form.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            o.add("menus", menus(store));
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
        // news, medals and the AI assistant's home: the data file holds none
        server.route("/sys/news/get-news-type", r -> Server.ok(new JsonArray()));
        server.route("/sys/news/get-fp-content", r -> Server.ok(new JsonArray()));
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
        // the workspace proxy: a named request (alias) to a workspace service; the official
        // pop-up and the staff banners, of which the store keeps none
        server.route("/url/proxynew", r -> {
            String alias = Store.s(com.google.gson.JsonParser.parseString(String.valueOf(r.param("param"))).getAsJsonObject(), "alias");
            JsonObject o = new JsonObject();
            if ("officialBanners".equals(alias)) {
                o.add("banners", new JsonArray());
            } else {
                o.addProperty("showFlag", false);
            }
            return Server.ok(o);
        });
        server.route("/pigeon-rest-web/offacc/v2/subscriptions/getIncre", r -> Server.ok(new JsonObject()));
        server.route("/pigeon-rest-web/reports/versions", r -> {
            report(store, "versions", r);
            return Server.ok(new JsonObject());
        });
        // push registration and reports (the wireless host)
        server.route("/cylavik/device/pusharrive", r -> {
            report(store, "pushArrived", r);
            return Server.ok(new JsonObject());
        });
        server.route("/cylavik/device/pushlaunch", r -> {
            report(store, "pushLaunched", r);
            return Server.ok(new JsonObject());
        });
    }

    /** Keeps a report (who, what it said). */
    private static void report(Store store, String kind, Server.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("from", Store.s(r.me, "id"));
        o.add("fields", Store.GSON.toJsonTree(r.params));
        synchronized (store) {
            if (!store.root.has("reports")) {
                store.root.add("reports", new JsonArray());
            }
            store.list("reports").add(o);
        }
    }

    /** The bottom tabs (location 3) and the app center's apps (location 4), in the app's menu form. */
    private static JsonArray menus(Store store) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement e : store.list("menus")) {
            JsonObject m = e.getAsJsonObject();
            out.add(menu(Contacts.parse(Store.s(m, "id")), Store.s(m, "name"), Store.s(m, "target"), "", 3, ++order));
        }
        for (JsonElement e : store.list("apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject menu = menu(Contacts.parse(Store.s(a, "id")), Store.s(a, "name"), Store.s(a, "url"), Store.s(a, "icon"), 4, ++order);
            menu.addProperty("groupCode", Store.s(a, "category"));
            out.add(menu);
        }
        return out;
    }

    private static JsonObject menu(long id, String name, String target, String logo, int location, int order) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("target", target);
        m.addProperty("reqType", location == 4 ? "h5" : "native");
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
