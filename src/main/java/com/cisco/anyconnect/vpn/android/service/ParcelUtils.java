/*
 * Helpers used when unmarshaling Parcel data; intToEnumSafe turns an int read from a parcel into
 * an enum constant.
 */
package com.cisco.anyconnect.vpn.android.service;

import com.cisco.anyconnect.vpn.android.util.AppLog;

/**
 * Utility methods for marshaling/unmarshaling Parcel data
 */
public class ParcelUtils
{
    /**
     * Returns enumVals[val] when 0 <= val < enumVals.length. Otherwise it logs a warning and
     * returns defaultVal; e.g. val 7 with 4 constants gives defaultVal.
     */
    static <T> T intToEnumSafe(int val, T[] enumVals, T defaultVal)
    {
        T result = defaultVal;
        if (val < 0 || val >= enumVals.length) {
            AppLog.logDebugMessage(AppLog.Severity.DBG_WARN, "ParcelUtils",
                "Unknown enum value: " + val + " defaulting to: " + defaultVal);
        }
        else {
            result = enumVals[val];
        }
        return result;
    }
}
