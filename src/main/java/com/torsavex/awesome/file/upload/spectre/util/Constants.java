package com.torsavex.awesome.file.upload.spectre.util;

/**
 * Values of the storage service's multipart upload.
 */
public final class Constants {

    /** Length of one uploaded part: 1 MB. */
    public static final int BLOCK_LENGTH = 1024 * 1024;

    private Constants() {
    }

    /**
     * Who may read an uploaded file; the value is sent as the upload's acl.
     */
    public enum FileAcl {
        PUBLIC_ACL("public-read"),
        PUBLIC_READ_WRITE_ACL("public-read-write"),
        PRIVATE_ACL("private");

        private final String acl;

        FileAcl(String acl) {
            this.acl = acl;
        }

        public String getAcl() {
            return acl;
        }
    }
}
