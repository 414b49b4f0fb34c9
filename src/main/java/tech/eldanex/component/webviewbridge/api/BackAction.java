/*
 * Handles the "back" action by finishing the current activity; it accepts any params, and
 * BaseJsAction.handle then answers the callback with null.
 */
package tech.eldanex.component.webviewbridge.api;

import android.app.Activity;
import android.webkit.WebView;

public class BackAction extends BaseJsAction {
    private WebView webView;

    public BackAction(WebView webView) {
        this.webView = webView;
    }

    @Override
    public String getActionName() {
        return "back";
    }

    @Override
    public boolean checkParams(Object param) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        // A null activity simply skips finishing.
        if (activity != null) {
            activity.finish();
        }
        return null;
    }
}
