/*
 * Plain stand-in of the app's servers: staff and the org tree. The full staff and department lists (their data
 * gzipped and Base64-coded, as the app's decoding converter reads it), the staff's incremental sync, staff details, work state, one's own avatar (kept), the home-app host's user info and the
 * data versions that tell the app what to pull; whether a called staff's phone shows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

final class Contacts {

    private Contacts() {
    }

    static void register(Server server) {
        Store store = server.store;
        String org = "/pigeon-rest-web/org/";
        server.route(org + "getAllStaff", r -> gzipped(staffPage(store, store.find("staff", s -> true))));
        server.route(org + "getAllDepartment", r -> gzipped(departmentPage(store)));
        server.route(org + "v1/getIncrementStaff", r -> {
            // staff changed since the app's version (each change stamps the staff record)
            long since = parse(r.param("version"));
            return Server.ok(staffPage(store, store.find("staff", s -> parse(Store.s(s, "version")) > since)));
        });
        server.route(org + "v1/getStaffDetail", r -> {
            List<String> ids = List.of(String.valueOf(r.param("userIds")).split(","));
            return Server.ok(staffPage(store, store.find("staff", s -> ids.contains(Store.s(s, "id")))));
        });
        // directors: the data file names none
        server.route(org + "getDirectorsList", r -> Server.ok(staffPage(store, List.of())));
        server.route(org + "setWorkState", r -> {
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            synchronized (store) {
                r.me.addProperty("workState", String.valueOf(r.param("workState")));
                r.me.addProperty("version", store.ids.incrementAndGet());
            }
            return Server.ok(new JsonObject());
        });
        server.route(org + "uploadAvatar", r -> {
            // the account's avatar becomes the uploaded picture's URL; stamped, so the next sync carries it
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            synchronized (store) {
                r.me.addProperty("avatar", String.valueOf(r.param("avatar")));
                r.me.addProperty("version", store.ids.incrementAndGet());
            }
            return Server.ok(new JsonObject());
        });
        server.route("/sys/version/getDataVersion", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("id", 1);
            v.addProperty("emplId", Store.s(r.me, "id"));
            v.addProperty("appVersion", "2.1.4.0");
            v.addProperty("curVersion", "2.1.4.0");
            v.addProperty("emplInfoVersion", store.list("staff").size());
            v.addProperty("menuVersion", store.list("menus").size());
            v.addProperty("controlVersion", 1);
            v.addProperty("welcomeImgVersion", 1);
            v.addProperty("reqUrlVersion", 1);
            v.addProperty("deviceInfoCollectVersion", 1);
            v.addProperty("disabled", 0);
            return Server.ok(v);
        });
        server.route("/sys/main/getUserInfo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("dataObject", userInfo(store, r.me));
            return Server.json(o);
        });
        server.route("/sys/main/init", r -> r.me == null ? Server.fail(401, "Not signed in") : Server.ok(userInfo(store, r.me)));
        server.route("/sys/main/disableOtherDevice", r -> Server.ok(new JsonObject()));
        // whether the called staff (to) has a phone to show
        server.route("/pigeon-rest-web/tel/show", r -> Server.ok(!Store.s(store.staff(r.param("to")), "phone").isEmpty()));
    }

    private static JsonObject userInfo(Store store, JsonObject me) {
        JsonObject u = new JsonObject();
        JsonObject dept = store.one("departments", "id", Store.s(me, "dept"));
        u.addProperty("emplId", Store.s(me, "id"));
        u.addProperty("emplName", Store.s(me, "name"));
        u.addProperty("avatarUrl", Store.s(me, "avatar"));
        u.addProperty("email", Store.s(me, "email"));
        u.addProperty("mobile", Store.s(me, "phone"));
        u.addProperty("firstDeptName", Store.s(dept, "name"));
        return u;
    }

    static JsonObject staffPage(Store store, List<JsonObject> staff) {
        JsonObject page = new JsonObject();
        long version = 0;
        JsonArray list = new JsonArray();
        for (JsonObject s : staff) {
            version = Math.max(version, parse(Store.s(s, "version")));
            list.add(emp(store, s));
        }
        for (JsonElement s : store.list("staff")) {
            version = Math.max(version, parse(Store.s(s.getAsJsonObject(), "version")));
        }
        page.addProperty("version", String.valueOf(version));
        page.addProperty("nextPage", false);
        page.addProperty("pullAll", true);
        page.add("staffList", list);
        return page;
    }

    static JsonObject emp(Store store, JsonObject s) {
        JsonObject e = new JsonObject();
        e.addProperty("userId", Store.s(s, "id"));
        e.addProperty("userName", Store.s(s, "name"));
        e.addProperty("userNameSecondary", Store.s(s, "secondName"));
        e.addProperty("avatar", Store.s(s, "avatar"));
        e.addProperty("mobilePhone", Store.s(s, "phone"));
        e.addProperty("email", Store.s(s, "email"));
        e.addProperty("userNo", Store.s(s, "id"));
        e.addProperty("positionId", Store.s(s, "title"));
        e.addProperty("departmentId", Store.s(s, "dept"));
        e.addProperty("workState", Store.s(s, "workState"));
        e.addProperty("staffStatus", 1);
        e.addProperty("personType", 1);
        e.addProperty("phoneVisiable", true);
        // the department path from the root, as the org tree shows it
        StringBuilder path = new StringBuilder();
        String root = "";
        for (JsonObject d = store.one("departments", "id", Store.s(s, "dept")); d != null;
             d = store.one("departments", "id", Store.s(d, "parent"))) {
            path.insert(0, path.length() == 0 ? Store.s(d, "name") : Store.s(d, "name") + "/");
            // the top department under the company's root (the org tree's first page lists these)
            root = "0".equals(Store.s(d, "parent")) && !root.isEmpty() ? root : Store.s(d, "id");
        }
        e.addProperty("fullDepartmentName", path.toString());
        e.addProperty("rootDepartmentId", root);
        return e;
    }

    static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The departments of the data file (none has leaders), as the full department pull reads them. */
    static JsonObject departmentPage(Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject d : store.find("departments", o -> true)) {
            JsonObject e = new JsonObject();
            e.addProperty("department_id", Store.s(d, "id"));
            e.addProperty("parent_id", Store.s(d, "parent"));
            e.addProperty("department_name", Store.s(d, "name"));
            e.add("leader", new JsonArray());
            list.add(e);
        }
        JsonObject page = new JsonObject();
        page.addProperty("version", String.valueOf(list.size()));
        page.add("departmentList", list);
        return page;
    }

    /** The answer envelope with its data gzipped and Base64-coded. */
    static Server.Reply gzipped(JsonElement data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.addProperty("data", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        return Server.json(o);
    }
}
