/*
 * Plain stand-in of the app's servers: the cloud storage that the chat's files, images and videos go
 * to (the upload SDK's host). Its storage switches (not BOS), a sign naming a key and the PUT for each
 * file name, the PUT that keeps the file's bytes under its key, the addresses of stored keys (show),
 * and a GET of an address that downloads the bytes. The data file's files (storage: key, name, owner,
 * the bytes in base64) are kept from the start.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Storage {

    private Storage() {
    }

    static void register(Server server) {
        Store store = server.store;
        JsonObject files = store.root.has("storage") ? store.root.getAsJsonObject("storage") : new JsonObject();
        store.root.add("storage", files);
        String host = "https://storage-cloud.example";
        server.route("/v2/uploadBosStatus", r -> {
            JsonObject gray = new JsonObject();
            gray.addProperty("migrated", false);
            gray.addProperty("uploadToBos", false);
            return answer(gray);
        });
        server.route("/v2/sign", r -> {
            JsonObject me = store.staffOfToken(r.param("token"));
            if (me == null || r.param("file_names") == null) {
                return answer(401, me == null ? "Not signed in" : "No file names");
            }
            JsonObject dict = new JsonObject();
            for (String name : r.param("file_names").split(",")) {
                String key = "upload-" + store.ids.incrementAndGet();
                JsonObject file = new JsonObject();
                file.addProperty("name", name);
                file.addProperty("owner", Store.s(me, "id"));
                synchronized (store) {
                    files.add(key, file);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("dbKey", key);
                entry.add("headers", new JsonObject());
                dict.add(name, entry);
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("method", "PUT");
            sign.addProperty("host", host);
            sign.add("paramsDict", dict);
            return answer(sign);
        });
        server.routePrefix("/upload-", r -> {
            JsonObject file;
            synchronized (store) {
                file = files.getAsJsonObject(r.path.substring(1));
                if (file != null && "PUT".equals(r.method)) {
                    file.addProperty("content", Base64.getEncoder().encodeToString(r.body));
                }
            }
            if (file == null || !file.has("content")) {
                return new Server.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return "PUT".equals(r.method) ? new Server.Reply(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8))
                    : new Server.Reply(200, "application/octet-stream", Base64.getDecoder().decode(Store.s(file, "content")));
        });
        server.route("/v2/show", r -> {
            JsonObject urls = new JsonObject();
            synchronized (store) {
                for (String key : String.valueOf(r.param("files")).split(",")) {
                    if (files.has(key) && files.getAsJsonObject(key).has("content")) {
                        urls.addProperty(key, host + "/" + key);
                    }
                }
            }
            return answer(urls);
        });
    }

    /** The storage host's envelope: code 200 with the data. */
    private static Server.Reply answer(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", data);
        return Server.json(o);
    }

    private static Server.Reply answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Server.json(o);
    }
}
