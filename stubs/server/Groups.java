/*
 * Plain stand-in of the app's servers: groups (info, members, name, notice, mute, invite).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Groups {

    private Groups() {
    }

    static void register(Server server) {
    }

    static boolean isMember(JsonObject group, String staffId) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsString().equals(staffId)) {
                return true;
            }
        }
        return false;
    }
}
