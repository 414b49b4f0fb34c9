package com.torsavex.galaxy.common.base

interface PageTag {
    /**
     * JvmDefault lets Java implementers inherit these bodies. Empty strings mean unset.
     */
    @JvmDefault
    fun getPageKey():String{
        return ""
    }
    @JvmDefault
    fun getPageType():String{
        return ""
    }
    @JvmDefault
    fun getPageMti():String{
        return ""
    }
    @JvmDefault
    fun getPageExtra():HashMap<String,String>{
        return hashMapOf()
    }
    @JvmDefault
    fun getPageTypeForLogin():String{
        return ""
    }
    @JvmDefault
    fun uploadTimeOnPage():Boolean{
        return true
    }
    @JvmDefault
    fun getCustomVisibleStatus():Boolean{
        return true
    }
}
