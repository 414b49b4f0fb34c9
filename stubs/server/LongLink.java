/*
 * Plain stand-in of the app's servers: the IM long link, in the frame protocol of the long-link
 * client (a 20-byte header of five big-endian int32: header length 20, client version 0, command id,
 * sequence, body length; then the body; sequence 0 is a push). Auth with the sign-in token,
 * heartbeat, a chat's mark-read, one-to-one and group sends (acked with a server message id, 1000 on from the last id handed
 * out, leaving room between messages as a server's time-based ids do, and the message's number in its
 * chat, stored, pushed to each other account whose link is open; the others pull them as offline
 * messages, an offline pull holding the account's own messages sent elsewhere too), history pull, read
 * receipts and typing. A recall of one's own message is kept on it (its notice's id and time): it is answered
 * as held, told to the chat's members (the sender's own link too) as a recall push carrying the notice, and the
 * pulls carry the message as that notice (content type 5) followed by the recall (1020) that names it. Control
 * messages (ctrl: what the API's routes change in a group (Groups) and the one-to-one remind (Messages)) are kept
 * as their chat's next message, pushed (1036, the chat as each account has it) to the told accounts' open links, the
 * sender's own too, and carried by the pulls as 1036 with their ctrl type as the content type. An official account's
 * chat (Officials.java): its messages in both pulls, and an account's send (2005). Other commands
 * (the pushes' acks among them) are answered with an empty body (the reply's default form).
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LongLink {

    private final Store store;
    private final ServerSocket socket;
    /** The open links, by the account signed in on each. */
    private final Map<String, DataOutputStream> links = new ConcurrentHashMap<>();

    LongLink(Store store, int port) throws IOException {
        this.store = store;
        store.link = this;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "stand-in long link");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stand-in long link client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String[] me = {null};
        try (Socket client = s) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (true) {
                in.readInt();
                in.readInt();
                int cmd = in.readInt();
                int seq = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                byte[] reply;
                if (cmd == 1001) {
                    reply = auth(new Proto(body), out, me);
                } else if (me[0] == null) {
                    reply = new byte[0]; // not signed in: nothing is done for it
                } else {
                    reply = answer(cmd, new Proto(body), me[0]);
                }
                frame(out, cmd, seq, reply);
            }
        } catch (IOException e) {
            // the client closed its link
        } finally {
            if (me[0] != null) {
                links.remove(me[0]);
            }
        }
    }

    private static void frame(DataOutputStream out, int cmd, int seq, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(20);
            out.writeInt(0);
            out.writeInt(cmd);
            out.writeInt(seq);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    /** Auth: the account id and the token that the sign-in gave it. */
    private byte[] auth(Proto request, DataOutputStream out, String[] me) {
        String uid = request.str(2);
        JsonObject staff = store.staffOfToken(request.str(4));
        if (staff == null || !Store.s(staff, "id").equals(uid)) {
            return new Proto.Writer().num(1, 401).str(2, "Sign-in token not valid").done();
        }
        me[0] = uid;
        links.put(uid, out);
        return new Proto.Writer().num(1, 0).str(2, "ok").num(3, 1).num(4, System.currentTimeMillis()).done();
    }

    private byte[] answer(int cmd, Proto request, String me) {
        switch (cmd) {
            case 1006: // one-to-one send: from, from name, to, content, type
                return send("c2c", me, request.str(3), request.str(4), (int) request.num(5));
            case 1008: // group send: from, from name, group, content, type
                return send("c2g", me, String.valueOf(request.num(3)), request.str(4), (int) request.num(5));
            case 1021:
                return history(me, String.valueOf(request.num(1)), request.num(3), (int) request.num(4));
            case 1028:
                return offline(me, request);
            case 1025: // one-to-one read receipt: from, from domain, to, to domain, message ids
                return receipt(me, request.str(3), request.nums(5));
            case 1027: // group read receipt: from, from domain, group, message ids; kept on the messages
                return receipt(me, null, request.nums(4));
            case 1017: // a chat's sync: chat id, chat type, ctrl type (6 marks it read, to its newest message); the
                // mute, pin and delete (0 to 4) are kept by the API's own routes
                if (request.num(3) == 6) {
                    Conversations.markAt(store, me, request.str(1), "reads");
                }
                return new Proto.Writer().num(1, System.currentTimeMillis()).done();
            case 1019: // a recall: from, from name, chat, chat type, the recalled message's id
                return recall(me, request.num(5));
            case 1032: // calls (Calls.java): one-to-one, group
            case 1034:
                return Calls.answer(store, this, cmd, request, me);
            case 2005: // an official account's chat (Officials.java): an account's send
                return Officials.send(store, me, request);
            case 1030: // typing: told to the other account when its link is open
                push(request.str(2), 1031, new Proto.Writer().str(1, me).str(2, request.str(2)).done());
                return new byte[0];
            default: // heartbeat (6), push acks (1007, 1009, 1033, 1035) and the other commands: the empty reply
                return new byte[0];
        }
    }

    private byte[] send(String type, String me, String to, String content, int contentType) {
        JsonObject m = new JsonObject();
        // 1000 on from the last id handed out: a server's time-based ids leave room between messages, and the app
        // gives a message being sent its chat's last id + 1 for the while, which must be no other chat's message
        long id = store.ids.addAndGet(1000);
        long now = System.currentTimeMillis();
        m.addProperty("id", id);
        m.addProperty("from", me);
        m.addProperty("to", to);
        m.addProperty("type", type);
        m.addProperty("text", content);
        m.addProperty("contentType", contentType);
        m.addProperty("time", now);
        m.add("readBy", new JsonArray());
        List<String> others = new ArrayList<>();
        long seq;
        synchronized (store) {
            store.list("messages").add(m);
            // numbered in its chat, one after another
            seq = Conversations.messagesOf(store, me, to).size();
            m.addProperty("seq", seq);
            if ("c2g".equals(type)) {
                JsonObject group = store.one("groups", "id", to);
                if (group != null) {
                    group.getAsJsonArray("members").forEach(u -> others.add(u.getAsString()));
                }
            } else {
                others.add(to);
            }
        }
        String name = Store.s(store.staff(me), "name");
        for (String other : others) {
            if (!other.equals(me)) {
                push(other, "c2g".equals(type) ? 1009 : 1007, new Proto.Writer().num(1, id).str(2, me).str(3, name)
                        .str(4, "c2g".equals(type) ? null : to).num(4, "c2g".equals(type) ? Long.parseLong(to) : 0)
                        .num(5, contentType).str(6, content).num(7, seq).num(8, now).done());
            }
        }
        return new Proto.Writer().num(1, id).num(2, seq).num(3, now).done();
    }

    /**
     * A control message (1036) in a chat ("c2g": to is the group; "c2c": from one account to the other): kept as
     * the chat's next message, its ctrl type and content from the account that made the change, and pushed to each
     * told account whose link is open (the sender's own too), with the chat as that account has it; the pulls carry it.
     */
    void ctrl(String type, String from, String to, int ctrl, String content, java.util.Collection<String> told) {
        JsonObject m = new JsonObject();
        long id = store.ids.addAndGet(1000);
        long now = System.currentTimeMillis();
        m.addProperty("id", id);
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("type", type);
        m.addProperty("cmd", 1036);
        m.addProperty("ctrl", ctrl);
        m.addProperty("text", content);
        m.addProperty("time", now);
        long seq;
        synchronized (store) {
            store.list("messages").add(m);
            seq = Conversations.messagesOf(store, from, to).size();
            m.addProperty("seq", seq);
        }
        boolean group = "c2g".equals(type);
        for (String account : new java.util.LinkedHashSet<>(told)) {
            long chat = Long.parseLong(group || account.equals(from) ? to : from);
            push(account, 1036, new Proto.Writer().num(1, id).str(2, from).num(3, group ? chat : 0).num(5, chat)
                    .num(6, group ? 2 : 1).num(7, ctrl).str(8, content).num(10, seq).num(11, now).done());
        }
    }

    /** Sends a push to an account if its link is open (else it pulls the message later). */
    void push(String to, int cmd, byte[] body) {
        DataOutputStream out = links.get(to);
        if (out != null) {
            try {
                frame(out, cmd, 0, body);
            } catch (IOException e) {
                links.remove(to);
            }
        }
    }

    /** A chat's messages sent before the offset time (all when 0), newest first, at most limit. */
    private byte[] history(String me, String chatId, long offset, int limit) {
        List<JsonObject> messages = Conversations.messagesOf(store, me, chatId);
        Proto.Writer reply = new Proto.Writer();
        int n = 0;
        for (int i = messages.size() - 1; i >= 0 && n < (limit <= 0 ? 20 : limit); i--) {
            JsonObject m = messages.get(i);
            if (offset > 0 && m.get("time").getAsLong() >= offset) {
                continue;
            }
            if ("o2g".equals(Store.s(m, "type"))) { // an official account's chat (Officials.java)
                reply.msg(1, Officials.history(store, m));
                n++;
                continue;
            }
            boolean group = "c2g".equals(Store.s(m, "type"));
            JsonObject from = store.staff(Store.s(m, "from"));
            for (JsonObject p : pulled(m, me)) {
                reply.msg(1, new Proto.Writer().num(1, p.get("id").getAsLong()).num(2, p.has("cmd") ? p.get("cmd").getAsInt() : group ? 1009 : 1007)
                        .str(3, Store.s(m, "from")).str(4, Store.s(from, "name")).str(5, Store.s(from, "avatar"))
                        .str(7, group ? "" : Store.s(m, "to")).num(8, group ? Long.parseLong(chatId) : 0)
                        .num(9, Long.parseLong(chatId)).num(10, group ? 2 : 1)
                        .num(11, contentType(p)).str(12, Store.s(p, "text"))
                        .num(13, p.get("time").getAsLong()).num(14, m.get("seq").getAsLong())
                        .num(15, p != m ? 2 : readBy(m).size() > 0 ? 1 : 0)); // 2: a notice has no read state
            }
            n++;
        }
        return reply.done();
    }

    /** Offline messages: each asked chat's messages (the account's own sent elsewhere too) after the chat's newest message id that the app holds. */
    private byte[] offline(String me, Proto request) {
        Proto.Writer reply = new Proto.Writer();
        for (Proto chat : request.messages(1)) {
            String chatId = String.valueOf(chat.num(1));
            Proto.Writer msgs = new Proto.Writer().num(1, chat.num(1));
            for (JsonObject m : Conversations.messagesOf(store, me, chatId)) {
                if ("o2g".equals(Store.s(m, "type"))) { // an official account's chat (Officials.java)
                    if (m.get("id").getAsLong() > chat.num(3)) {
                        msgs.msg(2, Officials.offline(store, m));
                    }
                    continue;
                }
                for (JsonObject p : pulled(m, me)) {
                    if (p.get("id").getAsLong() > chat.num(3)) {
                        boolean group = "c2g".equals(Store.s(m, "type"));
                        boolean recall = p.has("cmd") && p.get("cmd").getAsInt() == 1020;
                        msgs.msg(2, new Proto.Writer().num(1, p.get("id").getAsLong()).num(2, p.has("cmd") ? p.get("cmd").getAsInt() : group ? 1009 : 1007)
                                .num(3, group ? 2 : 1).str(4, Store.s(m, "from")).str(5, Store.s(store.staff(Store.s(m, "from")), "name"))
                                .str(7, Store.s(p, "text")).num(8, contentType(p))
                                .str(9, recall ? Store.s(p, "text") : null)
                                .num(10, p.get("time").getAsLong()).num(11, m.get("seq").getAsLong()));
                    }
                }
            }
            reply.msg(1, msgs);
        }
        return reply.done();
    }

    /** A recall of one's own message: kept on it, answered as held (status 0, else 1), and pushed to the chat's members. */
    private byte[] recall(String me, long msgId) {
        List<String> members = new ArrayList<>();
        JsonObject m;
        synchronized (store) {
            List<JsonObject> found = store.find("messages", x -> x.get("id").getAsLong() == msgId && me.equals(Store.s(x, "from")));
            if (found.isEmpty()) {
                return new Proto.Writer().num(3, 1).done();
            }
            m = found.get(0);
            JsonObject recall = new JsonObject();
            recall.addProperty("id", store.ids.addAndGet(1000));
            recall.addProperty("time", System.currentTimeMillis());
            m.add("recall", recall);
            JsonObject group = "c2g".equals(Store.s(m, "type")) ? store.one("groups", "id", Store.s(m, "to")) : null;
            if (group != null) {
                group.getAsJsonArray("members").forEach(u -> members.add(u.getAsString()));
            } else {
                members.add(me);
                members.add(Store.s(m, "to"));
            }
        }
        JsonObject recall = m.getAsJsonObject("recall");
        boolean group = "c2g".equals(Store.s(m, "type"));
        for (String member : members) {
            // the chat as the member has it: the group, or the other account
            String chat = group || member.equals(me) ? Store.s(m, "to") : me;
            push(member, 1020, new Proto.Writer().num(1, recall.get("id").getAsLong()).str(2, me)
                    .str(3, Store.s(store.staff(me), "name")).str(4, chat).num(5, group ? 1 : 0).str(6, notice(m, member))
                    .num(7, msgId).num(8, m.get("seq").getAsLong()).num(9, recall.get("time").getAsLong()).done());
        }
        return new Proto.Writer().num(1, recall.get("id").getAsLong()).num(2, recall.get("time").getAsLong()).num(3, 0).done();
    }

    /** A message as an account pulls it: itself, or when recalled its notice (content type 5) and the recall (1020) after it. */
    private List<JsonObject> pulled(JsonObject m, String me) {
        if (!m.has("recall")) {
            return java.util.Collections.singletonList(m);
        }
        JsonObject recall = m.getAsJsonObject("recall");
        JsonObject shown = new JsonObject();
        shown.add("id", m.get("id"));
        shown.add("time", m.get("time"));
        shown.addProperty("contentType", 5);
        shown.addProperty("text", notice(m, me));
        JsonObject told = new JsonObject();
        told.add("id", recall.get("id"));
        told.add("time", recall.get("time"));
        told.addProperty("cmd", 1020);
        told.addProperty("contentType", 16);
        told.addProperty("text", notice(m, me));
        return java.util.Arrays.asList(shown, told);
    }

    /** The recall notice an account sees, in the app's form: the recalled message's id, and the words; its sender's has the re-edit extra and the text. */
    private String notice(JsonObject m, String account) {
        JsonObject recall = new JsonObject();
        boolean own = account.equals(Store.s(m, "from"));
        recall.addProperty("content", (own ? "你" : Store.s(store.staff(Store.s(m, "from")), "name") + " ") + "撤回了一条消息");
        if (own) {
            recall.addProperty("extra", " 重新编辑");
            recall.addProperty("rawContent", Store.s(m, "text"));
        }
        JsonObject notice = new JsonObject();
        notice.add("recall", recall);
        notice.add("recallMsgId", m.get("id"));
        return notice.toString();
    }

    /** Marks the messages read by this account, and tells the sender (one-to-one) when its link is open. */
    private byte[] receipt(String me, String to, List<Long> ids) {
        synchronized (store) {
            for (JsonObject m : store.find("messages", m -> ids.contains(m.get("id").getAsLong()))) {
                JsonArray read = readBy(m);
                if (!read.toString().contains("\"" + me + "\"")) {
                    read.add(me);
                    // when it was read, which the receipt page shows
                    m.addProperty("readAt" + me, System.currentTimeMillis());
                }
            }
        }
        long id = store.ids.incrementAndGet();
        if (to != null) {
            push(to, 1026, new Proto.Writer().num(1, id).str(2, me).packed(3, ids).done());
        }
        // the receipt's own server id and time, which the app's task takes as its ack
        return new Proto.Writer().num(1, id).num(2, System.currentTimeMillis()).done();
    }

    /** A pulled message's content type: a control message's ctrl type, else its own (0 for text). */
    private static int contentType(JsonObject p) {
        return p.has("ctrl") ? p.get("ctrl").getAsInt() : p.has("contentType") ? p.get("contentType").getAsInt() : 0;
    }

    static JsonArray readBy(JsonObject m) {
        if (!m.has("readBy")) {
            m.add("readBy", new JsonArray());
        }
        return m.getAsJsonArray("readBy");
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
