/*
 * Starts a Robust PatchExecutor with the local patch loader and a callback that carries the patch
 * version, so a successful apply can store that version.
 */
package com.cylavik.im.main.robust;

import android.content.Context;
import android.util.Log;

import com.cylavik.im.main.robust.core.RobustCallBackImpl;
import com.cylavik.im.main.robust.core.RobustPatchLoader;
import com.meituan.robust.PatchExecutor;

public class RobustPatchExecutor {

    public static void loadPatch(Context context, String patchVersion) {

        Log.d("Robust", "do load patch version : " + patchVersion);
        new PatchExecutor(context, new RobustPatchLoader(), new RobustCallBackImpl(patchVersion)).start();

    }
}
