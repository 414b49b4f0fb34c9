// Stand-in for the Weibo SDK's ShareTransActivity (Weibo open SDK, not served): the screen the SDK
// shows while handing a share to the Weibo app; the app is not installed here, so nothing starts it.
package com.sina.weibo.sdk.share;

import android.app.Activity;

public class ShareTransActivity extends Activity {
}
