/*
 * Decides whether a URL's host may use the web-view bridge by checking it against a host list, and
 * holds a few shared bridge settings. One lazily created instance holds all state. getWhiteList
 * builds the host list on first use from a comma-separated string supplied by an optional
 * callback, or from a built-in default. isInWhiteList then parses the URL and compares its host
 * with each entry. setWhiteListCallBack clears the cached list so that the next lookup rebuilds
 * it.
 */
package tech.eldanex.component.webviewbridge;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridgeHelper {
    private IWhiteListCallBack mWhiteListCallBack;
    private List<String> mWhiteList;
    private List<String>    mNavigationUrls;
    private boolean         mInitialized;

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialisation makes that single creation thread-safe.
     */
    private static class WebViewBridgeHelperHolder {
        private static final WebViewBridgeHelper instance = new WebViewBridgeHelper();
    }

    public static WebViewBridgeHelper getInstance() {
        return WebViewBridgeHelperHolder.instance;
    }

    private WebViewBridgeHelper() {}

    public interface RegisterHandlerListener{

    }

    public List<String> getWhiteList() {
        // An empty list counts as not built, so an empty result from the callback causes a rebuild
        // on every call.
        if (mWhiteList == null || mWhiteList.isEmpty()) {
            mWhiteList = new ArrayList<>();
            if (mWhiteListCallBack != null) {
                // comma separated host list supplied by the callback
                String list = mWhiteListCallBack.getWhiteListEntry();
                if (!TextUtils.isEmpty(list)){
                    // Entries are kept untrimmed; matchesHost trims and lowercases each one when
                    // comparing.
                    String[] split = list.split(",");
                    if (split.length != 0) {
                        mWhiteList.addAll(Arrays.asList(split));
                    }
                } else {
                    initDefaultWhiteList();
                }
            } else {
                initDefaultWhiteList();
            }
        }
        return mWhiteList;
    }

    public List<String> getNavigationUrls(){
        // The list is filled lazily with one fixed URL and rebuilt only if it is emptied.
        if(mNavigationUrls == null || mNavigationUrls.isEmpty()){
            mNavigationUrls = new ArrayList<>();
            mNavigationUrls.add("https://www.epandian.cn/h5/nav?epdAppId=YOUR_EPD_APP_ID&thirdType=101&token=");
        }
        return mNavigationUrls;
    }

    public void setInitialized() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    private void initDefaultWhiteList() {
        if (mWhiteList == null) {
            return;
        }

        mWhiteList.add("brand.example");
        mWhiteList.add("brand-net.example");
        mWhiteList.add("brand-apps.example");
        mWhiteList.add("brand-corp.example");
        mWhiteList.add("brand-cloud.example");
        mWhiteList.add("brand-stage.example");
        mWhiteList.add("brandstatic.example");
        mWhiteList.add("partner-one.example");
        mWhiteList.add("partner-two.example");
        mWhiteList.add("partner-three.example");
    }

    public boolean isInWhiteList(String js)  {
        final List<String> list = WebViewBridgeHelper.getInstance().getWhiteList();
        if (list == null || list.isEmpty()) return false;
        try {
            // replace characters that could disguise the real host before parsing
            String jsClean = js.replaceAll("[\\\\#]", "/");
            final URI jsUri = new URI(jsClean);
            final String host = jsUri.getHost();
            // A URI with no authority, such as a relative path, has a null host and returns false.
            if (!TextUtils.isEmpty(host)) {
                for (String whiteUrl :
                        list) {
                    if (matchesHost(host, whiteUrl)) {
                        return true;
                    }
                }
            }
        } catch (URISyntaxException ignore) {
        }

        return false;
    }

    private static boolean matchesHost(String host, String domain) {
        if (TextUtils.isEmpty(domain)) return false;
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.isEmpty()) return false;
        String h = host.toLowerCase(Locale.ROOT);
        // A leading dot matches only subdomains: ".brand.example" accepts "a.brand.example" but
        // not "brand.example".
        if (d.startsWith(".")) return h.endsWith(d);
        // With "brand.example", the host "brand.example" or "a.brand.example" matches, but
        // "evilbrand.example" fails both tests.
        return h.equals(d) || h.endsWith("." + d);
    }

    public RegisterHandlerListener getRegisterHandlerListener() {
        return null;
    }

    public JSONObject createNotInitError() {
        JSONObject object = new JSONObject();
        try {
            // The error codes are stored as strings, not numbers.
            object.put("error", "-2");
            object.put("msg", "WebViewBridgeHelper is not init");
        } catch (JSONException e1) {
            // If put fails, the partly filled object is still returned.
            e1.printStackTrace();
        }
        return object;
    }

    public JSONObject createParamError() {
        JSONObject object = new JSONObject();
        try {
            object.put("error", "-1");
            object.put("msg", "参数错误");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return object;
    }

    public void setWhiteListCallBack(IWhiteListCallBack whiteListCallBack) {
        mWhiteListCallBack = whiteListCallBack;
        // Clearing the cache makes the next getWhiteList call read from the new callback.
        mWhiteList = null;
    }
}
