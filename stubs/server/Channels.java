/*
 * Plain stand-in of the app's servers: the media server's part of telling who is in a call's channel, on
 * its own host (rtc.example), for the media engine's stand-in (stubs/io/agora/rtc/RtcEngine.java). A join
 * puts a uid in a channel, a leave takes it out, and each (and a look, users) answers the channel's uids.
 * Kept in memory (the store's "channels"): each channel's uids; a channel that empties is dropped.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Channels {

    private Channels() {
    }

    static void register(Server server) {
        Store store = server.store;
        JsonObject channels = new JsonObject();
        store.root.add("channels", channels);
        for (String what : new String[]{"join", "users", "leave"}) {
            server.route("/rtc/" + what, r -> {
                String channel = r.param("channel");
                String uid = r.param("uid");
                if (channel == null || channel.isEmpty() || (!"users".equals(what) && uid == null)) {
                    return Server.fail(400, "No channel or uid");
                }
                JsonObject data = new JsonObject();
                synchronized (store) {
                    JsonArray users = channels.has(channel) ? channels.getAsJsonArray(channel) : new JsonArray();
                    if (!"users".equals(what)) {
                        JsonPrimitive user = new JsonPrimitive(Integer.parseInt(uid));
                        users.remove(user);
                        if ("join".equals(what)) {
                            users.add(user);
                        }
                    }
                    if (users.size() > 0) {
                        channels.add(channel, users);
                    } else {
                        channels.remove(channel);
                    }
                    data.add("users", users.deepCopy());
                }
                return Server.ok(data);
            });
        }
    }
}
