/*
 * Gives each request one host-only "language" cookie carrying the app's current language code,
 * read fresh on every request, and keeps no cookies from responses.
 */
package com.cylavik.im.main.newVersion.utils.okhttp;

import com.cylavik.im.main.newVersion.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 为每个请求添加当前语言的Cookie，不保存服务器返回的Cookie
 */
class MyCookieJar implements CookieJar {
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        ArrayList<Cookie> cookies = new ArrayList<>();

        // 将app当前语言组装成请求域名下的cookie
        Cookie langCookie = new Cookie.Builder()
                .hostOnlyDomain(url.host())
                .name("language")
                .value(LanguageUtil.getInstance().getLanguageCode())
                .build();

        cookies.add(langCookie);
        return cookies;
    }

    /**
     * Response cookies are discarded, so no server-set cookie is ever sent back.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }
}
