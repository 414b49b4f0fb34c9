/*
 * Plain stand-in of the app's servers: approvals. The lists (to do for the signed-in account,
 * started by it, copied to it, or its performance batches, each with its page; an approval's status in
 * the words the app's list reads: 同意, 驳回, 审批中), their categories
 * and counts, one approval's detail (the page's own form, with agree / reject for its approver),
 * agree / reject, which is kept on the approval, and an approval page's report that its approver dealt with it
 * there (kept as the approval's status, handled).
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
            // the tab's status is one of the app's four (approval_status): To do, Performance (the
            // account's performance batches, with their counts), Started by me, Copied to me
            boolean performance = "Performance".equals(status);
            boolean copied = "Copied to me".equals(status);
            boolean todo = !performance && !copied && !"Started by me".equals(status);
            List<JsonObject> found = performance ? store.find("performance", p -> me.equals(Store.s(p, "staff")))
                    : store.find("approvals", a -> copied ? a.has("copies") && a.get("copies").toString().contains("\"" + me + "\"")
                    : todo ? me.equals(Store.s(a, "approver")) && "pending".equals(Store.s(a, "status"))
                    : me.equals(Store.s(a, "applicant")));
            JsonObject page = new JsonObject();
            page.addProperty("type", performance ? "performance" : copied ? "copied" : todo ? "todo" : "started");
            page.addProperty("total", found.size());
            JsonArray list = new JsonArray();
            found.forEach(a -> list.add(performance ? batch(a) : item(store, a)));
            page.add("list", list);
            return Server.ok(page);
        });
        // a performance batch's page (its row's url): the batch's counts
        server.route("/apv/performance.html", r -> {
            for (JsonObject p : store.find("performance", p -> Store.s(p, "staff").equals(r.param("staff"))
                    && Store.s(p, "batchNo").equals(r.param("batchNo")))) {
                return Workspace.page(Store.s(p, "batchName"), "<p>To score: " + Store.s(p, "waitEvaNum") + "</p><p>Pending: "
                        + Store.s(p, "waitNum") + "</p><p>Done: " + Store.s(p, "aleadyDoneNum") + "</p>");
            }
            return new Server.Reply(404, "text/plain", "not found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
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
        // the detail page reads its fields at the answer's top level (ApprovalDetailResult)
        Server.Route detail = r -> {
            JsonObject a = store.one("approvals", "id", r.param("nodeId"));
            return a == null ? Server.fail(404, "No such approval") : Server.json(detail(store, a, Store.s(r.me, "id")));
        };
        server.route("/sys/apv/clientTask/detail", detail);
        server.route("/sys/apv/launched/taskDetail", detail);
        server.route("/sys/apv/clientTask/dealResult", r -> {
            JsonObject a = store.one("approvals", "id", r.param("nodeId"));
            if (a == null) {
                return Server.fail(404, "No such approval");
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            String action = String.valueOf(r.param("actionCode"));
            synchronized (store) {
                // the page's actions: Approve and Reject, for the approver of a pending one
                boolean mine = !actions(a, Store.s(r.me, "id")).isEmpty() && action.matches("Approve|Reject");
                if (mine) {
                    a.addProperty("status", "Reject".equals(action) ? "rejected" : "agreed");
                    a.addProperty("opinion", String.valueOf(r.param("opinion")));
                }
                o.addProperty("code", mine ? "1" : "0");
                o.addProperty("info", mine ? Store.s(a, "title") + ": " + Store.s(a, "status") : "Not yours to decide");
            }
            return Server.json(o);
        });
        // an approval page's status report (its bridge's updateApprovalStatus): its approver dealt with the pending
        // approval on the page, which the app's list drops it for; kept, so the to-do list and counts drop it too
        server.route("/sys/apv/clientTask/updateApvStatus", r -> {
            JsonObject a = store.one("approvals", "id", r.param("bizNodeId"));
            synchronized (store) {
                if (a == null || actions(a, Store.s(r.me, "id")).isEmpty()) {
                    return Server.fail(403, "Not yours to report");
                }
                a.addProperty("status", "handled");
            }
            return Server.ok(new JsonObject());
        });
    }

    static int pendingFor(Store store, String me) {
        return store.find("approvals", a -> me.equals(Store.s(a, "approver")) && "pending".equals(Store.s(a, "status"))).size();
    }

    private static JsonObject detail(Store store, JsonObject a, String me) {
        JsonObject applicant = store.staff(Store.s(a, "applicant"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("nodeId", Store.s(a, "id"));
        o.addProperty("flowId", Store.s(a, "id"));
        o.addProperty("taskId", Store.s(a, "id"));
        o.addProperty("processId", Store.s(a, "id"));
        o.addProperty("categoryName", Store.s(a, "title"));
        o.addProperty("naturalName", Store.s(applicant, "name"));
        o.addProperty("showType", "Html");
        o.addProperty("html", "<h3>" + html(Store.s(a, "title")) + "</h3><p>" + html(Store.s(applicant, "name"))
                + "</p><p>" + html(Store.s(a, "content")) + "</p><p>" + html(Store.s(a, "status"))
                + (Store.s(a, "opinion").isEmpty() ? "" : ": " + html(Store.s(a, "opinion"))) + "</p>");
        o.addProperty("flowStatus", "pending".equals(Store.s(a, "status")) ? "Approving" : Store.s(a, "status"));
        JsonArray actions = actions(a, me);
        o.addProperty("enableAction", actions.size() > 0);
        o.add("actions", actions);
        o.addProperty("attachmentSize", 0);
        return o;
    }

    /** Agree and reject, for the approver of a pending approval; none otherwise. */
    private static JsonArray actions(JsonObject a, String me) {
        JsonArray actions = new JsonArray();
        if (me.equals(Store.s(a, "approver")) && "pending".equals(Store.s(a, "status"))) {
            for (String code : new String[]{"Approve", "Reject"}) {
                JsonObject action = new JsonObject();
                action.addProperty("actionCode", code);
                action.addProperty("actionLabel", code);
                action.addProperty("opinionEnable", true);
                action.addProperty("opinionRequired", "Reject".equals(code));
                actions.add(action);
            }
        }
        return actions;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A performance batch as its row reads it (ApprovalItem: name, number, counts), with the page its tap opens. */
    private static JsonObject batch(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"batchNo", "batchName", "waitEvaNum", "waitNum", "aleadyDoneNum"}) {
            o.addProperty(key, Store.s(p, key));
        }
        o.addProperty("showEva", "true".equals(Store.s(p, "showEva")));
        o.addProperty("url", "https://ws-work-approve.corp.example/apv/performance.html?staff=" + Store.s(p, "staff")
                + "&batchNo=" + java.net.URLEncoder.encode(Store.s(p, "batchNo"), java.nio.charset.StandardCharsets.UTF_8));
        return o;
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
        // the status in the words the app's list tells states by: 同意 agreed, 驳回 rejected, 审批中 the rest (pending, or handled on its page)
        String status = "agreed".equals(Store.s(a, "status")) ? "同意" : "rejected".equals(Store.s(a, "status")) ? "驳回" : "审批中";
        o.addProperty("taskStatus", status);
        o.addProperty("taskStatusName", status);
        o.addProperty("flowStatus", status);
        o.addProperty("opinion", Store.s(a, "opinion"));
        o.addProperty("openType", "2");
        // the row's other texts: who asked, who decides, when
        JsonObject approver = store.staff(Store.s(a, "approver"));
        o.addProperty("extAKey", "Applicant");
        o.addProperty("extAValue", Store.s(applicant, "name"));
        o.addProperty("extBKey", "Approver");
        o.addProperty("extBValue", Store.s(approver, "name"));
        o.addProperty("lastApproveUser", Store.s(approver, "name"));
        long created = Contacts.parse(Store.s(a, "created"));
        o.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(created)));
        long hours = (System.currentTimeMillis() - created) / 3_600_000L;
        o.addProperty("timeDiff", hours < 24 ? hours + " h ago" : hours / 24 + " d ago");
        return o;
    }
}
