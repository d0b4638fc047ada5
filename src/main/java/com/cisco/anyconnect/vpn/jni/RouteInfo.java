/*
 * One route given as a network and subnet, both plain strings.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

public class RouteInfo implements Serializable {
        
    private static final long serialVersionUID = 1L;
    public String network;
    public String subnet;
}
