/*
 * Acts as a singleton whose isEnabled and isActive both return false. As a result, isActiveNow is
 * always false.
 */
package com.cylavik.im.main.utils;

public class ActiveUtils {

    public static ActiveUtils getInstance(){
        return ActiveUtilsHolder.getInstance();
    }

    private static class ActiveUtilsHolder{
        private static final ActiveUtils INSTANCE = new ActiveUtils();
        private static ActiveUtils getInstance(){
            return INSTANCE;
        }
    }

    public boolean isEnabled(){
        return false;
    }

    public boolean isActive(){
        return false;
    }

    public boolean isActiveNow(){
        // The result is true only when both checks are true, which the current bodies never are.
        return (isEnabled() && isActive());
    }

}
