/*
 * Holds one process-wide SharedPreferences handle, opened in private mode.
 */
package com.torsavex.awesome.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtil {
    private static SPUtil instance;
    private SharedPreferences preferences;
    private SPUtil(){
        throw new AssertionError();
    }
    private SPUtil(Context context,String name){
        preferences=context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The first call's context and name fix which preferences file is opened; later calls return
     * that same instance and ignore their arguments. The private no-argument constructor throws,
     * so it cannot build an instance.
     */
    public static synchronized  SPUtil getInstance(Context context, String name){
        if(instance==null){
            synchronized (SPUtil.class) {
                if(instance==null){
                    instance =new SPUtil(context,name);
                }
            }
        }
        return instance;
    }

    /**
     * 获取preferences
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

}
