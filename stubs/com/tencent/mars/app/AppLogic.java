// Stand-in for Tencent Mars's AppLogic (the Mars long-link library is native and not served): the
// account the app runs the long link for.
package com.tencent.mars.app;

public class AppLogic {

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }
}
