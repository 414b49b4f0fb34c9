/*
 * Plain stand-in of the app's servers: the cloud disk. An account's folders and files (a folder's
 * content by its id, 0 for the top), saving a file or folder into it, deleting, and downloading a
 * file's bytes (the url each file is listed with).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Disk {

    private Disk() {
    }

    static void register(Server server) {
        Store store = server.store;
        JsonObject disk = store.root.getAsJsonObject("disk");
        server.route("/pigeon-rest-web/cloudDisk/getUserFilesV2", r -> {
            String fid = r.param("fid") == null || r.param("fid").isEmpty() ? "0" : r.param("fid");
            JsonArray list = new JsonArray();
            synchronized (store) {
                disk.getAsJsonArray("folders").forEach(e -> {
                    JsonObject f = e.getAsJsonObject();
                    if (fid.equals(Store.s(f, "parent"))) {
                        list.add(file(f, true));
                    }
                });
                disk.getAsJsonArray("files").forEach(e -> {
                    JsonObject f = e.getAsJsonObject();
                    if (fid.equals(Store.s(f, "folder"))) {
                        list.add(file(f, false));
                    }
                });
            }
            return Server.ok(list);
        });
        server.route("/pigeon-rest-web/cloudDisk/save", r -> {
            JsonObject f = new JsonObject();
            boolean folder = "1".equals(r.param("nodeType")) || "folder".equals(r.param("nodeType"));
            f.addProperty("id", String.valueOf(store.ids.incrementAndGet()));
            f.addProperty("name", String.valueOf(r.param("fileName")));
            f.addProperty(folder ? "parent" : "folder", r.param("fid") == null ? "0" : r.param("fid"));
            f.addProperty("owner", Store.s(r.me, "id"));
            f.addProperty("url", String.valueOf(r.param("url")));
            f.addProperty("size", String.valueOf(r.param("size")));
            synchronized (store) {
                disk.getAsJsonArray(folder ? "folders" : "files").add(f);
            }
            return Server.ok(file(f, folder));
        });
        server.route("/pigeon-rest-web/cloudDisk/delete", r -> {
            synchronized (store) {
                for (String list : new String[]{"folders", "files"}) {
                    JsonArray kept = new JsonArray();
                    disk.getAsJsonArray(list).forEach(e -> {
                        if (!Store.s(e.getAsJsonObject(), "id").equals(r.param("id"))) {
                            kept.add(e);
                        }
                    });
                    disk.add(list, kept);
                }
            }
            return Server.ok(new JsonObject());
        });
        server.route("/disk/file", r -> {
            JsonObject f = null;
            synchronized (store) {
                for (var e : disk.getAsJsonArray("files")) {
                    if (Store.s(e.getAsJsonObject(), "id").equals(r.param("id"))) {
                        f = e.getAsJsonObject();
                    }
                }
            }
            return f == null ? new Server.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : new Server.Reply(200, "application/octet-stream", Store.s(f, "content").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject file(JsonObject f, boolean folder) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Contacts.parse(Store.s(f, "id")));
        o.addProperty("fileName", Store.s(f, "name"));
        o.addProperty("fileType", folder ? "folder" : Store.s(f, "name").replaceAll(".*\\.", ""));
        o.addProperty("contentType", folder ? 0 : 4);
        o.addProperty("userId", Store.s(f, "owner"));
        o.addProperty("size", folder ? 0 : Math.max(Contacts.parse(Store.s(f, "size")), Store.s(f, "content").length()));
        o.addProperty("url", folder ? "" : Store.s(f, "url").isEmpty() || "null".equals(Store.s(f, "url"))
                ? "https://eimfile.corp.example/disk/file?id=" + Store.s(f, "id") : Store.s(f, "url"));
        o.addProperty("fileFrom", "disk");
        o.addProperty("viewType", folder ? 1 : 0);
        return o;
    }
}
