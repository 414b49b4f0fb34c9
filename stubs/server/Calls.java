/*
 * Plain stand-in of the app's servers: the long link's voice calls, in the app's C2CCall and C2GCall messages.
 * A one-to-one call's request (1032) is answered with a message id, status 0, the caller's token and the call's
 * trace id (made when the call starts, with a token for each party) and pushed to the other party (1033); each
 * later action (answer, refusal, cancel, hang-up) is pushed to the other party and, where it ends the call, back
 * to the sender too, whose chat writes its record from it. A group call's request (1034) is answered with the
 * sender's token and the trace id, and each action is pushed to the group's other members (1035) with the call's
 * channel users (the caller in the channel, the picked members waiting, each with a token): an answer or a join
 * puts the member in the channel, an invite adds waiting members, a refusal, cancel, busy, hang-up or timeout
 * takes one out, and each of these but the invite is followed by a sync (action 10) with the channel users, from
 * which the others' call screens read who is in the call; when fewer than two are left, or nobody who joined
 * the channel is (fewer than two once two had joined), the call's end (action 11) is pushed to every member; an
 * action in a group with no running call is answered with status 4 (ended). Kept (the store's "calls"): each
 * group's running call (trace id, channel, channel users); a one-to-one call carries its own trace id and tokens
 * in each request, and the records are the app's.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Calls {

    private Calls() {
    }

    static byte[] answer(Store store, LongLink link, int cmd, Proto request, String me) {
        return cmd == 1032 ? single(store, link, request, me) : group(store, link, request, me);
    }

    /** One-to-one: from, from name, to, type, content (trace id, channel, action, time, from, to, tokens). */
    private static byte[] single(Store store, LongLink link, Proto request, String me) {
        Proto content = request.messages(5).isEmpty() ? new Proto(new byte[0]) : request.messages(5).get(0);
        long action = content.num(3);
        String trace = content.str(1);
        String fromToken = content.str(7);
        String toToken = content.str(8);
        if (action == 0) {
            trace = String.valueOf(store.ids.incrementAndGet());
            fromToken = token();
            toToken = token();
        }
        long id = store.ids.addAndGet(1000);
        String to = request.str(3);
        byte[] push = new Proto.Writer().str(1, me).str(2, Store.s(store.staff(me), "name")).str(3, to)
                .num(4, request.num(4)).msg(5, new Proto.Writer().str(1, trace).str(2, content.str(2)).num(3, action)
                        .num(4, content.num(4)).str(5, content.str(5)).str(6, content.str(6)).str(7, fromToken)
                        .str(8, toToken))
                .num(6, id).num(8, System.currentTimeMillis()).done();
        link.push(to, 1033, push);
        if (action != 0 && action != 4) { // the call ended: the sender's chat keeps its record too
            link.push(me, 1033, push);
        }
        return new Proto.Writer().num(1, id).num(2, 0).str(4, fromToken).str(5, trace).done();
    }

    /** Group: from, from name, group, type, content (trace id, channel, action, from, affected users, channel users). */
    private static byte[] group(Store store, LongLink link, Proto request, String me) {
        Proto content = request.messages(5).isEmpty() ? new Proto(new byte[0]) : request.messages(5).get(0);
        long action = content.num(3);
        String groupId = String.valueOf(request.num(3));
        JsonObject call;
        long joined;
        List<String> members = new ArrayList<>();
        synchronized (store) {
            if (!store.root.has("calls")) {
                store.root.add("calls", new JsonArray());
            }
            call = store.one("calls", "group", groupId);
            if (action == 0) { // a new call: the caller in the channel, the picked members waiting
                if (call != null) {
                    store.list("calls").remove(call);
                }
                call = new JsonObject();
                call.addProperty("group", groupId);
                call.addProperty("trace", String.valueOf(store.ids.incrementAndGet()));
                call.addProperty("channel", content.str(2));
                call.add("users", new JsonObject());
                store.list("calls").add(call);
                user(call, me, 1);
                for (String u : content.strs(5)) {
                    user(call, u, 0);
                }
            } else if (call == null) { // no call running in the group: status 4, it has ended
                return new Proto.Writer().num(2, 4).str(4, content.str(1)).done();
            } else if (action == 4 || action == 8) { // answer, join: in the channel
                user(call, me, 1);
            } else if (action == 7) { // invite: waiting
                for (String u : content.strs(5)) {
                    user(call, u, 0);
                }
            } else if (action != 10) { // refusal, cancel, busy, hang-up, timeouts: out of the call
                call.getAsJsonObject("users").remove(me);
            }
            joined = joined(call);
            if (joined > 1) {
                call.addProperty("twoJoined", true);
            }
            JsonObject group = store.one("groups", "id", groupId);
            if (group != null) {
                group.getAsJsonArray("members").forEach(u -> members.add(u.getAsString()));
            }
        }
        long id = store.ids.addAndGet(1000);
        String name = Store.s(store.staff(me), "name");
        byte[] push = groupPush(call, me, name, request, action, content.strs(5), id);
        byte[] sync = action == 0 || action == 7 || action == 10 ? null
                : groupPush(call, me, name, request, 10, List.of(), store.ids.addAndGet(1000));
        for (String u : members) {
            if (!u.equals(me)) {
                link.push(u, 1035, push);
                if (sync != null) {
                    link.push(u, 1035, sync);
                }
            }
        }
        JsonObject users = call.getAsJsonObject("users");
        if (users.size() < 2 || joined == 0 || (joined < 2 && call.has("twoJoined"))) { // its end, to every member
            synchronized (store) {
                store.list("calls").remove(call);
            }
            byte[] end = groupPush(call, me, name, request, 11, List.of(), store.ids.addAndGet(1000));
            members.forEach(u -> link.push(u, 1035, end));
        }
        JsonObject mine = users.has(me) ? users.getAsJsonObject(me) : new JsonObject();
        return new Proto.Writer().num(1, id).num(2, 0).str(3, Store.s(mine, "token")).str(4, Store.s(call, "trace")).done();
    }

    private static byte[] groupPush(JsonObject call, String me, String name, Proto request, long action,
                                    List<String> affected, long id) {
        Proto.Writer content = new Proto.Writer().str(1, Store.s(call, "trace")).str(2, Store.s(call, "channel"))
                .num(3, action).str(4, me);
        affected.forEach(u -> content.str(5, u));
        for (String u : call.getAsJsonObject("users").keySet()) {
            JsonObject user = call.getAsJsonObject("users").getAsJsonObject(u);
            content.msg(6, new Proto.Writer().str(1, u).num(2, user.get("status").getAsLong()).str(3, Store.s(user, "token")));
        }
        return new Proto.Writer().str(1, me).str(2, name).num(3, request.num(3)).num(4, request.num(4))
                .msg(5, content).num(6, id).num(8, System.currentTimeMillis()).done();
    }

    /** How many of the call's users are in the channel. */
    private static long joined(JsonObject call) {
        JsonObject users = call.getAsJsonObject("users");
        return users.keySet().stream().filter(u -> users.getAsJsonObject(u).get("status").getAsLong() == 1).count();
    }

    /** Puts a member in the call with its status (0 waiting, 1 in the channel), keeping the token it was given. */
    private static void user(JsonObject call, String uid, int status) {
        JsonObject users = call.getAsJsonObject("users");
        JsonObject user = users.has(uid) ? users.getAsJsonObject(uid) : new JsonObject();
        if (!user.has("token")) {
            user.addProperty("token", token());
        }
        user.addProperty("status", status);
        users.add(uid, user);
    }

    /** A call token, one per party and call. */
    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
