/*
 * Adds nothing to SignInterceptor; GuaguaRequest installs it as the signing interceptor.
 */
package com.cylavik.im.push.network;

class WuxianInterceptor extends SignInterceptor {
}
