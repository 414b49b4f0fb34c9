/*
 * Plain stand-in of the app's servers: the cloud disk. An account's files, newest first, by content
 * type (1 picture, 11 video, 3 other) a page at a time (fid: the last id of the page before, 0 for
 * the first), saving a file into it (its content type and storage kept), deleting, and downloading
 * a file's bytes (the url each file is listed with). An upload: getTempTokenV2 names a key and the
 * uri that its blocks are PUT to, uploadCallBack closes it, getUrlV2 gives its address (and a listed
 * file's, by the url it is listed with), which the save then lists.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Disk {

    private Disk() {
    }

    static void register(Server server) {
        Store store = server.store;
        JsonObject disk = store.root.getAsJsonObject("disk");
        JsonObject uploads = new JsonObject();
        disk.add("uploads", uploads);
        server.route("/pigeon-rest-web/cloudDisk/getUserFilesV2", r -> {
            long before = Contacts.parse(r.param("fid"));
            String type = r.param("contentType") == null ? "" : r.param("contentType");
            long size = Contacts.parse(r.param("pageSize"));
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (int i = disk.getAsJsonArray("files").size() - 1; i >= 0 && (size <= 0 || list.size() < size); i--) {
                    JsonObject f = disk.getAsJsonArray("files").get(i).getAsJsonObject();
                    if (Store.s(f, "owner").equals(Store.s(r.me, "id")) && (type.isEmpty() || type.equals(Store.s(f, "contentType")))
                            && (before <= 0 || Contacts.parse(Store.s(f, "id")) < before)) {
                        list.add(file(f));
                    }
                }
            }
            return Server.ok(list);
        });
        server.route("/pigeon-rest-web/cloudDisk/save", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("name", String.valueOf(r.param("fileName")));
            f.addProperty("owner", Store.s(r.me, "id"));
            String url = String.valueOf(r.param("url"));
            f.addProperty("url", uploads.has(url) ? "https://eimfile.corp.example/disk/blob/" + url : url);
            f.addProperty("size", String.valueOf(r.param("size")));
            f.addProperty("contentType", String.valueOf(r.param("contentType")));
            f.addProperty("storage", r.param("setAci") == null ? "" : r.param("setAci"));
            f.addProperty("created", System.currentTimeMillis());
            synchronized (store) {
                // the next id after the disk's last one (the app reads ids as int)
                JsonArray files = disk.getAsJsonArray("files");
                f.addProperty("id", String.valueOf(files.size() == 0 ? 1
                        : Contacts.parse(Store.s(files.get(files.size() - 1).getAsJsonObject(), "id")) + 1));
                files.add(f);
            }
            return Server.ok(file(f));
        });
        server.route("/pigeon-rest-web/cloudDisk/delete", r -> {
            synchronized (store) {
                JsonArray kept = new JsonArray();
                disk.getAsJsonArray("files").forEach(e -> {
                    if (!Store.s(e.getAsJsonObject(), "id").equals(r.param("id"))) {
                        kept.add(e);
                    }
                });
                disk.add("files", kept);
            }
            return Server.ok(new JsonObject());
        });
        // an upload: a key for the file name, the block PUTs to that key's uri, the callback that
        // closes it, and the file's address for the save that lists it in the disk
        server.route("/pigeon-rest-web/fileHelp/getTempTokenV2", r -> {
            if (r.me == null || r.param("fileName") == null) {
                return Server.fail(401, r.me == null ? "Not signed in" : "No file name");
            }
            String key = "disk-" + store.ids.incrementAndGet();
            JsonObject upload = new JsonObject();
            upload.addProperty("name", r.param("fileName"));
            upload.addProperty("owner", Store.s(r.me, "id"));
            upload.addProperty("content", "");
            synchronized (store) {
                uploads.add(key, upload);
            }
            JsonObject params = new JsonObject();
            params.addProperty("uri", "/disk/blob/" + key);
            params.addProperty("dbKey", key);
            params.add("headers", new JsonObject());
            JsonObject dict = new JsonObject();
            dict.add(r.param("fileName"), params);
            JsonObject token = new JsonObject();
            token.addProperty("channel", 4);
            token.addProperty("method", "PUT");
            token.addProperty("host", "https://eimfile.corp.example");
            token.add("paramsDict", dict);
            return Server.ok(token);
        });
        server.routePrefix("/disk/blob/", r -> {
            JsonObject upload;
            synchronized (store) {
                upload = uploads.getAsJsonObject(r.path.substring("/disk/blob/".length()));
                if (upload != null && "PUT".equals(r.method) && !upload.has("done")) {
                    // the blocks come in order; each is added to what came before
                    upload.addProperty("content", Store.s(upload, "content") + Base64.getEncoder().encodeToString(r.body) + " ");
                }
            }
            if (upload == null) {
                return new Server.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            if (!"PUT".equals(r.method)) {
                return new Server.Reply(200, "application/octet-stream", bytes(upload));
            }
            JsonObject etag = new JsonObject();
            etag.addProperty("etag", Integer.toHexString(java.util.Arrays.hashCode(r.body)));
            return Server.json(etag);
        });
        server.route("/pigeon-rest-web/fileHelp/uploadCallBack", r -> {
            JsonObject upload;
            synchronized (store) {
                upload = r.param("dbKey") == null ? null : uploads.getAsJsonObject(r.param("dbKey"));
                if (upload != null) {
                    upload.addProperty("done", true);
                }
            }
            if (upload == null) {
                return Server.fail(404, "No such upload");
            }
            JsonObject done = new JsonObject();
            done.addProperty("dbKey", r.param("dbKey"));
            return Server.ok(done);
        });
        server.route("/pigeon-rest-web/fileHelp/getUrlV2", r -> {
            // an upload's key, or a file's URL as the list gives it
            String key = String.valueOf(r.param("originUrl"));
            synchronized (store) {
                for (var e : disk.getAsJsonArray("files")) {
                    if (key.equals(file(e.getAsJsonObject()).get("url").getAsString())) {
                        return Server.ok(key);
                    }
                }
                return uploads.has(key) ? Server.ok("https://eimfile.corp.example/disk/blob/" + key)
                        : Server.fail(404, "No such file");
            }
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

    /** An upload's bytes: its blocks, each kept Base64-coded. */
    private static byte[] bytes(JsonObject upload) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (String block : Store.s(upload, "content").split(" ")) {
            out.writeBytes(Base64.getDecoder().decode(block));
        }
        return out.toByteArray();
    }

    private static JsonObject file(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Contacts.parse(Store.s(f, "id")));
        o.addProperty("fileName", Store.s(f, "name"));
        o.addProperty("fileType", Store.s(f, "name").replaceAll(".*\\.", ""));
        o.addProperty("contentType", Contacts.parse(Store.s(f, "contentType")));
        o.addProperty("userId", Store.s(f, "owner"));
        o.addProperty("size", Math.max(Contacts.parse(Store.s(f, "size")), Store.s(f, "content").length()));
        o.addProperty("url", Store.s(f, "url").isEmpty() || "null".equals(Store.s(f, "url"))
                ? "https://eimfile.corp.example/disk/file?id=" + Store.s(f, "id") : Store.s(f, "url"));
        o.addProperty("fileFrom", "disk");
        o.addProperty("setAci", Store.s(f, "storage"));
        o.addProperty("createdAt", Contacts.parse(Store.s(f, "created")));
        return o;
    }
}
