/*
 * Stand-in for the MSA device id SDK's result listener (com.bun.miitmdid): see MdidSdkHelper.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
