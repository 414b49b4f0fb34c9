// Stand-in for Meituan Robust's ChangeQuickRedirect (hot-fix runtime, not served): the type of the
// per-class patch hook field. No patch is ever loaded here, so no instance exists.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
