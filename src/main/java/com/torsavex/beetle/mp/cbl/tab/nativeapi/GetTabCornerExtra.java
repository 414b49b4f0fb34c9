/*
 * Native API named getTabCornerExtra that looks up a tab corner in a static list filled elsewhere
 * and returns that tab's cornerExtra. parseParams stores the requested alias, then execute scans
 * the shared list and wraps the match in a success Response.
 */
package com.torsavex.beetle.mp.cbl.tab.nativeapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;
import com.torsavex.beetle.mp.cbl.tab.model.TabCornersList;

import org.json.JSONObject;

@AutoRegister
@Target
public class GetTabCornerExtra implements NativeApi {
    /**
     * Shared by all instances; if it or its tabs list is null, execute answers with a null
     * cornerExtra.
     */
    public static TabCornersList tabCornersList;
    String alias;

    @Override
    public boolean parseParams(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key gives an empty alias; malformed JSON leaves alias unchanged, and
            // parseParams still returns true.
            alias = jsonObject.optString("alias", "");
        } catch (Exception e) {
            //ignore
        }
        return true;
    }

    @Override
    public Response execute(Context context) {
        Result result = null;
        if (tabCornersList != null && tabCornersList.tabs != null) {
            for (int i = 0; i < tabCornersList.tabs.size(); i++) {
                TabCorner tabCorner = tabCornersList.tabs.get(i);
                // An empty alias matches the first tab, so with tabs [a, b] and no alias the
                // result is a's cornerExtra.
                if (TextUtils.isEmpty(alias)) {
                    result = new Result(tabCorner.cornerExtra);
                    break;
                }
                if (alias.equals(tabCorner.alias)) {
                    result = new Result(tabCorner.cornerExtra);
                    break;
                }
            }
        }
        // No match is still a success, with cornerExtra null rather than an error.
        if (result == null) {
            result = new Result(null);
        }
        Response response = Response.success(result);
        return response;
    }

    private class Result extends Model {
        @JSONField(name = "cornerExtra")
        public String cornerExtra;

        public Result(String cornerExtra) {
            this.cornerExtra = cornerExtra;
        }
    }

    @Override
    public String getName() {
        return "getTabCornerExtra";
    }

}
