/*
 * Describes one HTTP call. setPath builds the full URL from the environment's base address.
 * Parameters go in the query string for methods without a body and in a form body for POST, and
 * every request gets a user-agent header.
 */
package com.cylavik.im.main.newVersion.net;

import com.altavio.eim.core.net.AbsRequestParam;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.utils.NetUtil;
import com.cylavik.im.main.utils.EnvironmentManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpMethod;

/**
 * 接口参数实体类
 */
public class RequestVo extends AbsRequestParam {

    public boolean isAuth = true;


    public RequestVo(String url) {
        super(url);
    }

    public RequestVo() {
    }

    @Override
    protected void initHeader() {
        putHeader("user-agent", NetUtil.getUserAgent());
    }

    @Override
    public String buildUrl() {
        String url;
        // OkHttp's permitsRequestBody is false only for GET and HEAD, so only those put parameters
        // into the URL.
        if (HttpMethod.permitsRequestBody(method)) {
            url = this.url;
        } else {
            url = NetUtil.buildUrl(this.url, param, true);
        }
        return url;
    }



    @Override
    public RequestBody buildBody() {
        RequestBody requestBody = null;

        if (HttpMethod.permitsRequestBody(method)) {
            // OkHttp rejects a null body for methods such as PUT or PATCH and requires null for
            // GET and HEAD, hence the empty body here.
            requestBody = Util.EMPTY_REQUEST;
        }

        //判断提交方法是  POST
        if ("POST".equalsIgnoreCase(method)) {
            // 对参数进行添加
            FormBody.Builder builder = new FormBody.Builder();
            HashMap<String, String> param = this.param;
            if( param != null ){
                // 便利所有参数值，对其进行添加到表单中去,每一对 key/value
                for (Map.Entry<String, String> p : param.entrySet()) {
                    if (p.getValue() != null) {
                        builder.add(p.getKey(), p.getValue());
                    }
                }
            }
            requestBody = builder.build();
        }

        return requestBody;
    }

    public String getPath() {
        return url;
    }

    /**
     * getPath then returns this full URL, not the path passed in; e.g. outside dev,
     * setPath(QueryPath.LOGIN) gives PROD_BASE_URL + "/sys/main/init".
     */
    public void setPath(String path) {
        //根据当前环境拼接请求地址
        if (EnvironmentManager.getInstance().isDevEnvironment()) {
            this.url = AppConstant.DEV_BASE_URL + path;
        } else {
            this.url = AppConstant.PROD_BASE_URL + path;
        }
    }
}
