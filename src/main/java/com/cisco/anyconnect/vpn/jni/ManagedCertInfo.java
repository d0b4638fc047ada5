/*
 * Holds one certificate entry: an id, raw bytes, two integer codes and a group.
 */
package com.cisco.anyconnect.vpn.jni;

public class ManagedCertInfo {
    public String id;
    public byte[] derBlob;
    public int certProperty;
    public int certType;
    public String group;
}
