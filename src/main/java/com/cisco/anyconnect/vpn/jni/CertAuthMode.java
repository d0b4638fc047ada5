/*
 * Lists the three certificate authentication modes and, at class load, copies their constant names
 * into a string array in declaration order.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

public enum CertAuthMode implements Serializable
{
    Automatic, Disabled, Manual;
    
    private static String[] mModes;
    static {
        mModes = new String[values().length];
        int i = 0;
        for (CertAuthMode m: values()) {
            mModes[i++] = m.name();
        }
    }
}
