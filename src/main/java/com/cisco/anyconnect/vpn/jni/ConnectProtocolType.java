/*
 * Connection protocols, each with a display label; at class load the constant names, not the
 * labels, are copied in order into an array.
 */
package com.cisco.anyconnect.vpn.jni;

public enum ConnectProtocolType {
    Unknown("Unknown"), Ssl("SSL"), Ipsec("IPsec");

    private String mLabel;

    private ConnectProtocolType(String label) {
        mLabel = label;
    }
    
    private static String[] mTypes;
    static {
        mTypes = new String[values().length];
        int i = 0;
        for (ConnectProtocolType t: values()) {
            mTypes[i++] = t.name();
        }
    }
}
