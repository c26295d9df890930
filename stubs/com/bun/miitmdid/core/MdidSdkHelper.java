/*
 * Stand-in for the MSA device id SDK (com.bun.miitmdid), a device id service. There is no device
 * id here, so it answers "not supported" at once and the caller's own fallback runs.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.d("MdidSdkHelper", "OAID is not supported on this device");
        listener.OnSupport(false, null);
        return 0;
    }
}
