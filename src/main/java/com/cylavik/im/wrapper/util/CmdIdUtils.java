/*
 * Singleton helper for int command ids whose top byte carries a flag: it tests, strips and sets
 * that flag, and recognises five fixed ids.
 */
package com.cylavik.im.wrapper.util;

public class CmdIdUtils {
    private static class CmdIdUtilHolder{
        private static final CmdIdUtils instance = new CmdIdUtils();
    }
    public static CmdIdUtils getInstance(){
        return CmdIdUtilHolder.instance;

    }

    // the high byte of a cmd id carries a flag
    public boolean hasHighFlag(int cmdId){
        return cmdId>>24 != 0;
    }

    public int  clearHighFlag(int cmdId){
        // Shifting left then arithmetic-right keeps the low 24 bits, sign-extending bit 23. For
        // example, 0x10003EE becomes 0x3EE (1006).
        return cmdId<<8>>8;
    }

    public int setHighFlag(int cmdId){
        return cmdId | 0x1000000;
    }

    public boolean isSpecialCmd(int cmdId){
        return cmdId == 1006 || cmdId == 1008
                || cmdId == 1028 || cmdId == 1029 || cmdId == 1013;
    }
}
