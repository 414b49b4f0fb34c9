/*
 * Tracks the most recently shown progress dialog through one static weak reference.
 * showProgressWithMessage returns that dialog while it is still showing; otherwise it builds,
 * shows and records a new CommonProgressDialog. dismissProgress hides whatever the reference still
 * holds. A dialog that has been garbage-collected counts as absent.
 */
package com.altavio.eim.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altavio.eim.core.widget.CommonProgressDialog;

import java.lang.ref.WeakReference;

public final class Progress {
    private static WeakReference<? extends Dialog> dialogRef;

    /**
     * Exceptions are logged and swallowed, and the reference is never cleared, so calling this
     * with no dialog or twice has no effect.
     */
    public static void dismissProgress(){
        try {
            if(dialogRef != null && dialogRef.get() != null){
                if(dialogRef.get().isShowing()){
                    dialogRef.get().dismiss();
                }
            }
        }catch (Exception e){
            Log.e("kkz.util.Progress","dismissProgress failed:\n"+e);
        }
    }

    public static Dialog showProgress(@NonNull Context context){
        return showProgressWithMessage(context,null);
    }

    @Nullable
    public static Dialog showProgressWithMessage(
            @NonNull Context context,
            String message){
        // Showing a dialog for a finishing activity would fail, so null is returned and the stored
        // reference is left as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // A visible dialog is returned unchanged even when message differs, so its text is not
        // updated.
        if(dialogRef != null && dialogRef.get() != null){
            if(dialogRef.get().isShowing()){
                return dialogRef.get();
            }
        }
        try {
            Dialog dialog;
            if(!TextUtils.isEmpty(message)){
                dialog = new CommonProgressDialog(context, message);
            }else{
                dialog = new CommonProgressDialog(context);
            }
            dialog.show();

            dialogRef = new WeakReference<>(dialog);
            return dialogRef.get();
        }catch (Exception e){
            Log.e("kkz.util.Progress","showProgress failed:\n"+e);
        }
        return null;
    }

}
