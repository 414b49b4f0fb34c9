/*
 * Singleton that caches a list of companies, each a map of companyName and companyValue, plus two
 * approval counts. getCompanies starts an asynchronous company query when nothing is cached, and
 * otherwise calls refreshApprovalNumbers. That method runs at most once a minute and only when
 * there is more than one company. It fetches one count, chosen by environment, and posts a local
 * event so listeners can read it again. The companies and counts are fields written from network
 * callbacks and read through the getters.
 */
package com.cylavik.im.main.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.Callback;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.newVersion.net.query.AppQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyManager {

    /**
     * Null means not loaded yet. An empty list means a query failed and is not repeated.
     */
    private List<Map<String,String>> companies;

    private int gzApprovalCount;
    private int qfApprovalCount;

    public static CompanyManager getInstance(){
        return CompanyManagerHolder.getInstance();
    }

    /**
     * Time in ms of the last approval request. It is set when the request is sent, so a failed
     * request also waits the full minute.
     */
    private long lastRefreshTime = 0;

    private void refreshApprovalNumbers(){
        // With one company or none, no count is fetched.
        if (companies!= null && companies.size()>1){
            long nowTime = System.currentTimeMillis();
            if ( nowTime- lastRefreshTime > 60*1000){
                lastRefreshTime = nowTime;
                // The dev environment fetches into gzApprovalCount and any other fetches into
                // qfApprovalCount, so the other count keeps its previous value.
                if (EnvironmentManager.getInstance().isDevEnvironment()){
                    AppQuery.getGZApprovalNumber(MainApplication.getInstance(), new Callback<JSONObject>() {
                        @Override
                        public void onSuccess(int code, String msg, JSONObject data) {
                            if (data!=null) {
                                try {
                                    String statusData = data.getString("statusData");
                                    if (!TextUtils.isEmpty(statusData)) {
                                        // statusData must be a decimal integer. A non-numeric
                                        // value throws and is caught, leaving the old count and
                                        // posting no event.
                                        gzApprovalCount = Integer.parseInt(statusData);
                                        // Posted after every successful parse, even when the value
                                        // is unchanged.
                                        LocalEventManager.getInstance().postEventNoData(268435552);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(int code, String message, String msg, @Nullable Object data) {
                            System.out.println("error = " + msg);
                        }
                    });
                }else{
                    AppQuery.getQFApprovalNumber(MainApplication.getInstance(), new Callback<JSONObject>() {
                        @Override
                        public void onSuccess(int code, String msg, JSONObject data) {
                            if (data!=null) {
                                try {
                                    String statusData = data.getString("statusData");
                                    if (!TextUtils.isEmpty(statusData)) {
                                        qfApprovalCount = Integer.parseInt(statusData);
                                        LocalEventManager.getInstance().postEventNoData(268435552);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(int code, String message, String msg, @Nullable Object data) {
                            System.out.println("error = " + msg);
                        }
                    });
                }


            }
        }


    }

    private void parseCompanies(JSONObject data){
        // A null payload caches an empty list, so getCompanies stops querying.
        if (data==null) {
            companies = new ArrayList<>();
            return;
        }
        JSONArray jsonArray = data.getJSONArray("data");
        // A missing or empty "data" array leaves companies unchanged, so a null stays null and the
        // next getCompanies queries again.
        if (jsonArray !=null && jsonArray.size()>0){
            companies = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String,String> company = new HashMap<>();
                company.put("companyName",jsonObject.getString("companyName"));
                company.put("companyValue",jsonObject.getString("companyValue"));
                companies.add(company);
            }

        }
    }

    public List<Map<String,String>> getCompanies() {
        if (companies == null){
            AppQuery.queryCompanyInfo(MainApplication.getInstance(), new Callback<JSONObject>() {
                @Override
                public void onSuccess(int code, String msg, JSONObject data) {
                    // The msg string carries the result code: "0" parses the list, and any other
                    // number caches an empty list.
                    if (msg!=null && Integer.valueOf(msg)==0){
                        parseCompanies(data);
                        // Counts are fetched as soon as the list arrives, without waiting for
                        // another getCompanies call.
                        refreshApprovalNumbers();
                    }else {
                        parseCompanies(null);
                    }
                }

                @Override
                public void onFailure(int code, String message, String msg, @Nullable Object data) {
                    parseCompanies(null);
                }
            });
        }else{
            refreshApprovalNumbers();
        }
        // Returns the field as it stands now. While the first query is pending this is null, and
        // callers see the list on a later call.
        return companies;
    }

    public int getGzApprovalCount() {
        return gzApprovalCount;
    }

    public int getQfApprovalCount() {
        return qfApprovalCount;
    }

    private static class CompanyManagerHolder{
        private static final CompanyManager instance = new CompanyManager();

        static CompanyManager getInstance() {
            return instance;
        }
    }

    private CompanyManager(){

    }

}
