// Stand-in for Meituan Robust's PatchProxyResult (hot-fix runtime, not served): whether a patch
// took the call, and what it returned.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
