/*
 * Declares the Type enum of request methods, GET and POST.
 */
package com.cylavik.im.main.model.source.remote.download.protocal;

import com.meituan.robust.ChangeQuickRedirect;

public interface Request {
    enum Type {
        GET,
        POST;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
