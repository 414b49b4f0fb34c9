/*
 * Gives implementers default page metadata so they override only what they need: the string
 * getters return empty, getPageExtra builds a new empty map on each call, and both boolean hooks
 * return true.
 */
package com.torsavex.galaxy.common.base

interface PageTag {
    /**
     * Java implementers inherit these bodies (-Xjvm-default=all). Empty strings mean unset.
     */
    fun getPageKey():String{
        return ""
    }
    fun getPageType():String{
        return ""
    }
    fun getPageMti():String{
        return ""
    }
    fun getPageExtra():HashMap<String,String>{
        return hashMapOf()
    }
    fun getPageTypeForLogin():String{
        return ""
    }
    fun uploadTimeOnPage():Boolean{
        return true
    }
    fun getCustomVisibleStatus():Boolean{
        return true
    }
    fun getPageName():String{
        return ""
    }
    fun getPagePmti():String{
        return ""
    }
}
