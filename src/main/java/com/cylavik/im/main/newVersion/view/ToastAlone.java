/*
 * Builds, centres and shows a toast from either a string resource or plain text in one call, then
 * returns it so the caller can cancel it early.
 */
package com.cylavik.im.main.newVersion.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastAlone extends Toast{

    public ToastAlone(Context context) {
        super(context);
    }

    public static Toast showToast(Context context,int strId, int duration){
        Toast toast = Toast.makeText(context,strId,duration);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.setDuration(duration);
        toast.setText(strId);
        toast.show();

        return toast;
    }

    public static Toast showToast(Context context,String str, int duration){
        Toast toast = Toast.makeText(context,str,duration);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.setDuration(duration);
        toast.setText(str);
        toast.show();

        return toast;
    }

}
