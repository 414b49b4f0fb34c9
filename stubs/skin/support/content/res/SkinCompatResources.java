// Stand-in for Android-skin-support's SkinCompatResources (not served). No skin package is ever
// loaded here, so colours come from the app's own resources, as with the default skin.
package skin.support.content.res;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.content.ContextCompat;

public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** The default skin's colour, read from the running application. */
    public int getColor(int resId) {
        return ContextCompat.getColor(currentApplication(), resId);
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
