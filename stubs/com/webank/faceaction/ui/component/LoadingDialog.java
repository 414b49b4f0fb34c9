// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the page's loading dialog.
package com.webank.faceaction.ui.component;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
