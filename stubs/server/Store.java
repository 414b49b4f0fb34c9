/*
 * Plain stand-in of the app's servers: the in-memory store, seeded from data.json (a company, its
 * departments and staff (a second name where one is given; the feedback helper among them), three accounts
 * (Li Wei's with a second company), two groups, the config centre's configs, the workspace's apps, the app's
 * menus (the settings' sub-menus among them, for the accounts named), news types and two news items, approvals,
 * performance batches, the upgrade version, a cloud-disk file, an official account (HR Service Desk: its
 * services and assistants, and its messages to each account), the staff service hall (its departments, apps,
 * banner, observer and tips), a file in the chats' cloud storage (Wang Fang's meeting-notes.txt), two
 * messages and, before the first, in Wang Fang's chat with Li Wei, one read message of each kind that robots,
 * official accounts and the servers send, her file among them). Every change a request makes is kept here for
 * later answers.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {

    static final Gson GSON = new Gson();

    /** The whole store: the data file's tree, changed in place (callers lock on the store). */
    public final JsonObject root;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The long link (set as it opens), which tells the open links of what the API's routes change. */
    LongLink link;
    /** The ids, versions and keys the server hands out (messages, groups, files), growing. */
    public final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

    public Store(File data) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String list : new String[]{"messages", "states"}) {
            if (!root.has(list)) {
                root.add(list, new JsonArray());
            }
        }
    }

    public JsonArray list(String name) {
        return root.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> find(String list, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (which.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject one(String list, String key, String value) {
        List<JsonObject> found = find(list, o -> o.has(key) && value != null && value.equals(o.get(key).getAsString()));
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject staff(String id) {
        return one("staff", "id", id);
    }

    /** The account of this user name (or the staff's email / phone) whose password matches, or null. */
    public JsonObject account(String user) {
        JsonObject account = one("accounts", "username", user);
        if (account == null) {
            for (JsonObject s : find("staff", o -> user.equals(s(o, "email")) || user.equals(s(o, "phone")))) {
                account = one("accounts", "staff", s(s, "id"));
            }
        }
        return account;
    }

    public String signIn(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(account, "staff"));
        return token;
    }

    public JsonObject staffOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : staff(id);
    }

    public void signOut(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
