/*
 * Plain stand-in of the app's servers: the sign-in. The login SDK's host (captcha id, captcha check,
 * sso/valid: a right password gives a token, a wrong one is refused with a code and message), the
 * IM API's login callback, mail login and long-link address list, the home-app host's sign-in
 * follow-ups (the account's companies, a second one where the data file gives it; new-employee
 * info), the logout of either host (its token signed out), and the dynamic password's secret (one
 * per account, kept) and its code reports.
 */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

final class SignIn {

    private SignIn() {
    }

    static void register(Server server) {
        Store store = server.store;
        server.route("/account/getCaptchaId", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("captchId", UUID.randomUUID().toString());
            data.addProperty("state", 0); // password only: the stand-in asks no captcha
            data.addProperty("defaultType", "0");
            data.addProperty("supportType", "0");
            return Server.ok(data);
        });
        server.route("/account/needcaptcha", r -> {
            // the SDK reads this answer's top level
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("state", 0);
            o.addProperty("defaultType", "0");
            o.addProperty("supportType", "0");
            o.addProperty("slider", false);
            return Server.json(o);
        });
        server.route("/account/captchaBase64", r -> Server.ok(""));
        server.route("/sso/valid", r -> {
            String user = r.param("username");
            JsonObject account = user == null ? null : store.account(user);
            if (account == null || !Store.s(account, "password").equals(r.param("password"))) {
                return Server.fail(100010, "Wrong account or password");
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("status", true);
            o.addProperty("token", store.signIn(account));
            o.add("userInfo", userInfo(store.staff(Store.s(account, "staff"))));
            return Server.json(o);
        });
        server.route("/pigeon-rest-web/account/login/callback", r -> {
            JsonObject me = store.staffOfToken(r.param("token"));
            return me == null ? Server.fail(2010004, "Sign-in expired") : Server.ok(login(me, r.param("token")));
        });
        server.route("/pigeon-rest-web/account/loginMail", r -> {
            JsonObject me = r.me != null ? r.me : store.staffOfToken(r.param("token"));
            return me == null ? Server.fail(401, "Not signed in") : Server.ok(login(me, r.headers.get("guagua-token")));
        });
        server.route("/pigeon-rest-web/account/logout", r -> {
            store.signOut(r.param("token"));
            return Server.ok(new JsonObject());
        });
        server.route("/sys/main/logout", r -> {
            store.signOut(r.token);
            return Server.ok(new JsonObject());
        });
        server.route("/sys/main/get-encryption-factor", r -> {
            // the dynamic password's secret: one per account, made on its first ask and kept;
            // valid for an hour from the answer
            if (r.me == null) {
                return Server.fail(401, "Not signed in");
            }
            synchronized (store) {
                if (!r.me.has("otpSecret")) {
                    r.me.addProperty("otpSecret", UUID.randomUUID().toString().replace("-", ""));
                }
            }
            JsonObject factor = new JsonObject();
            factor.addProperty("secretKey", Store.s(r.me, "otpSecret"));
            factor.addProperty("validityPeriod", 3600);
            return Server.ok(factor);
        });
        // the dynamic password's report of each code shown (no later answer reads it)
        server.route("/account/collectAuthCode", r -> Server.ok(""));
        // the long link's address: none kept here, so the app's own address setting names it
        server.route("/pigeon-rest-web/iplist", r -> Server.ok(new JsonObject()));
        server.route("/sys/main/getUserCompany", r -> {
            // the company (its value: the environment whose hosts serve it, 0 the production's), then the
            // account's other companies with theirs
            com.google.gson.JsonArray data = new com.google.gson.JsonArray();
            data.add(company(store.root.getAsJsonObject("company"), "0"));
            JsonObject account = store.one("accounts", "staff", Store.s(r.me, "id"));
            if (account != null && account.has("companies")) {
                for (com.google.gson.JsonElement other : account.getAsJsonArray("companies")) {
                    data.add(company(other.getAsJsonObject(), Store.s(other.getAsJsonObject(), "environment")));
                }
            }
            return Server.ok(data);
        });
        server.route("/sys/main/get-drz-info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("htmlFlag", "N");
            o.addProperty("targetUrl", "");
            return Server.ok(o);
        });
    }

    private static JsonObject company(JsonObject company, String environment) {
        JsonObject c = new JsonObject();
        c.addProperty("companyId", Store.s(company, "id"));
        c.addProperty("companyName", Store.s(company, "name"));
        c.addProperty("companyValue", environment);
        return c;
    }

    static JsonObject userInfo(JsonObject staff) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", Store.s(staff, "id"));
        u.addProperty("username", Store.s(staff, "email").replaceAll("@.*", ""));
        u.addProperty("fullname", Store.s(staff, "name"));
        u.addProperty("email", Store.s(staff, "email"));
        u.addProperty("person_type", "1");
        u.addProperty("account_type", "0");
        u.addProperty("tenant_id", Store.s(staff, "company"));
        u.addProperty("is_ehr", "1");
        u.addProperty("is_same_device", true);
        return u;
    }

    private static JsonObject login(JsonObject me, String token) {
        JsonObject o = new JsonObject();
        o.add("userInfo", userInfo(me));
        o.addProperty("token", token);
        o.addProperty("jwtToken", token);
        o.addProperty("password", "");
        return o;
    }
}
