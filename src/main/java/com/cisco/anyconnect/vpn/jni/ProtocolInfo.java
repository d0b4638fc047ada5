/*
 * Describes one connection protocol: an active flag and its name, cipher, compression and state as
 * text.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

public class ProtocolInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    public boolean isActive;
    public String protocol;
    public String cipher;
    public String compression;
    public String state;
}
