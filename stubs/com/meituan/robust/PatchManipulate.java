// Stand-in for Meituan Robust's PatchManipulate (hot-fix runtime, not served): the app's side of
// patch loading, which lists, checks and verifies patches for PatchExecutor.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
