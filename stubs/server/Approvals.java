/*
 * Plain stand-in of the app's servers: approvals. The lists (to do for the signed-in account, or
 * done / started by it), their categories and counts, one approval's detail, and agree / reject,
 * which is kept on the approval.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Approvals {

    private Approvals() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("/apv/serverTask/get-all-task-list", r -> {
            String me = Store.s(r.me, "id");
            String status = String.valueOf(r.param("status"));
            boolean todo = !status.matches("(?i).*(done|finish|complete|launch|start|apply).*");
            List<JsonObject> found = store.find("approvals", a -> todo
                    ? me.equals(Store.s(a, "approver")) && "pending".equals(Store.s(a, "status"))
                    : me.equals(Store.s(a, "applicant")) || me.equals(Store.s(a, "approver")) && !"pending".equals(Store.s(a, "status")));
            JsonObject page = new JsonObject();
            page.addProperty("type", todo ? "todo" : "done");
            page.addProperty("total", found.size());
            JsonArray list = new JsonArray();
            found.forEach(a -> list.add(item(store, a)));
            page.add("list", list);
            return Server.ok(page);
        });
        server.route("/apv/serverTask/get-all-list-category", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : store.find("approvals", a -> true)) {
                if (!list.toString().contains("\"" + Store.s(a, "title") + "\"")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("groupName", Store.s(a, "title"));
                    c.addProperty("groupCode", Store.s(a, "title"));
                    list.add(c);
                }
            }
            return Server.ok(list);
        });
        server.route("/sys/apv/clientTask/getApproveTodoNumber", r -> {
            // read at the answer's top level by the app
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("statusData", String.valueOf(pendingFor(store, Store.s(r.me, "id"))));
            // and how many of the account's own requests were rejected
            String me = Store.s(r.me, "id");
            o.addProperty("info", String.valueOf(store.find("approvals", a -> me.equals(Store.s(a, "applicant"))
                    && "rejected".equals(Store.s(a, "status"))).size()));
            return Server.json(o);
        });
        server.route("/sys/apv/clientTask/getTodoCount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("todoCount", String.valueOf(pendingFor(store, Store.s(r.me, "id"))));
            return Server.json(o);
        });
        server.route("/approve/getPendingApproveCount", r -> Server.ok(String.valueOf(pendingFor(store, r.param("userId")))));
        server.route("/sys/apv/clientTask/detail", r -> {
            JsonObject a = store.one("approvals", "id", r.param("nodeId"));
            return a == null ? Server.fail(404, "No such approval") : Server.ok(item(store, a));
        });
        server.route("/sys/apv/clientTask/dealResult", r -> {
            JsonObject a = store.one("approvals", "id", r.param("nodeId"));
            if (a == null) {
                return Server.fail(404, "No such approval");
            }
            if (!Store.s(r.me, "id").equals(Store.s(a, "approver")) || !"pending".equals(Store.s(a, "status"))) {
                return Server.fail(403, "Not yours to decide");
            }
            String action = String.valueOf(r.param("actionCode")).toLowerCase();
            synchronized (store) {
                a.addProperty("status", action.contains("reject") || action.contains("refuse") ? "rejected" : "agreed");
                a.addProperty("opinion", String.valueOf(r.param("opinion")));
            }
            return Server.ok(item(store, a));
        });
    }

    static int pendingFor(Store store, String me) {
        return store.find("approvals", a -> me.equals(Store.s(a, "approver")) && "pending".equals(Store.s(a, "status"))).size();
    }

    private static JsonObject item(Store store, JsonObject a) {
        JsonObject applicant = store.staff(Store.s(a, "applicant"));
        JsonObject o = new JsonObject();
        o.addProperty("nodeId", Store.s(a, "id"));
        o.addProperty("bizId", Store.s(a, "id"));
        o.addProperty("flowId", Store.s(a, "id"));
        o.addProperty("taskId", Store.s(a, "id"));
        o.addProperty("groupName", Store.s(a, "title"));
        o.addProperty("groupCode", Store.s(a, "title"));
        o.addProperty("approveLabel", Store.s(a, "title"));
        o.addProperty("nodeDesc", Store.s(a, "content"));
        o.addProperty("curNodeName", Store.s(applicant, "name"));
        o.addProperty("applyUserPhoto", Store.s(applicant, "avatar"));
        o.addProperty("taskStatus", Store.s(a, "status"));
        o.addProperty("taskStatusName", Store.s(a, "status"));
        o.addProperty("flowStatus", Store.s(a, "status"));
        o.addProperty("opinion", Store.s(a, "opinion"));
        return o;
    }
}
