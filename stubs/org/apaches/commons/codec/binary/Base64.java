// Stand-in for a repackaged copy of commons-codec's Base64 (org.apaches): hands on to
// java.util.Base64 (standard alphabet, no line breaks, as encodeBase64String does).
package org.apaches.commons.codec.binary;

public class Base64 {
    public static String encodeBase64String(byte[] binaryData) {
        return binaryData == null ? null : java.util.Base64.getEncoder().encodeToString(binaryData);
    }
}
