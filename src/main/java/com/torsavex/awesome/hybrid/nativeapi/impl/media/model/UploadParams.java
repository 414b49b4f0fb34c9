/*
 * Mutable holder for five upload settings, with no defaults or checks.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.model;

public class UploadParams {
    public String accessKey;
    public String secretKey;
    public String acl;
    public String bucket;
    public int channel;
}
