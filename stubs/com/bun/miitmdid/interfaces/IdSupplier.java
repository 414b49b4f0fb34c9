// Stand-in for the MSA OAID SDK (no registry serves it; its real form loads a native library):
// what the device supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
