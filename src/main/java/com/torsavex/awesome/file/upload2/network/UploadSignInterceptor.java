package com.torsavex.awesome.file.upload2.network;

import com.torsavex.awesome.network.SignInterceptor;

/**
 * Adds nothing to SignInterceptor; this is the subclass UploadRequestV2 installs.
 */
class UploadSignInterceptor extends SignInterceptor {
}
