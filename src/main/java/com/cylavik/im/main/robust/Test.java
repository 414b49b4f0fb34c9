/*
 * Patch targets for Robust: showAfterRelease is marked for modification and shows a long toast,
 * then calls two methods marked as added by the patch. Both added methods log the same message.
 */
package com.cylavik.im.main.robust;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.meituan.robust.patch.annotaion.Add;
import com.meituan.robust.patch.annotaion.Modify;

public class Test {

    @Modify
    public static void showAfterRelease(Context context) {

        Toast.makeText(context,"after release 333333333  ",Toast.LENGTH_LONG).show();
        logAddedPatchOne();
        logAddedPatchTwo();
    }

    @Add
    @Modify
    public static void logAddedPatchOne() {
        Log.d("robust", "test333333333 release add ");
    }

    @Add
    @Modify
    public static void logAddedPatchTwo() {
        Log.d("robust", "test333333333 release add ");
    }

}
