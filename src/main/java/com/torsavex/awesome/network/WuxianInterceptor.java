package com.torsavex.awesome.network;

/**
 * Adds nothing to SignInterceptor; this is the subclass WuxianRequest installs.
 */
class WuxianInterceptor extends SignInterceptor {
}
