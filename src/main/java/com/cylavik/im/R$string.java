/*
 * Fixed integer ids of string resources, one constant per resource name, for code that refers to
 * these strings.
 */
package com.cylavik.im;

public final class R$string {
    public static final int brvah_app_name = 2131886504;
    public static final int brvah_load_end = 2131886505;
    public static final int brvah_load_failed = 2131886506;
    public static final int brvah_loading = 2131886507;

    public static final int app_sp_name = 2131886287;
    public static final int app_name = 2131886285;
}
