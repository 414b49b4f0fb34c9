// Stand-in for the MSA OAID SDK (no registry serves it): told what the device supplies.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
