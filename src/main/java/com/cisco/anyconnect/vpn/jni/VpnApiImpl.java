/*
 * Loads eight native libraries, in listed order, on first class initialization; a missing one
 * throws UnsatisfiedLinkError and the class fails to initialize.
 */
package com.cisco.anyconnect.vpn.jni;

public class VpnApiImpl {
    static {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("acciscocrypto");
        System.loadLibrary("acciscossl");
        System.loadLibrary("vpncommon");
        System.loadLibrary("vpncommoncrypt");
        System.loadLibrary("vpnapi");
        System.loadLibrary("vpnagentutilities");
        System.loadLibrary("acjni");
    }
}
