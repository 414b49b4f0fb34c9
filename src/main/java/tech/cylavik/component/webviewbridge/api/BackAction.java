/*
 * Closes the hosting activity when the page asks to go back. It accepts any parameters and returns
 * no result object.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

public class BackAction extends BaseJsAction {
    @Override
    public boolean checkParams(Object data) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        activity.finish();
        return null;
    }

    @Override
    public String getActionName() {
        return "back";
    }
}
