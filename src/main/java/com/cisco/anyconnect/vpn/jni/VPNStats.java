/*
 * Snapshot of a VPN connection held as public fields, nearly all strings: client state and
 * addresses, secure and non-secure routes, app lists, bypass and discard counters, sent and
 * received traffic counts, control traffic, connection time, server and proxy details, plus one
 * ProtocolInfo per protocol.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

/**
 * Data structure to pass information about current VPN connection statistics
 */
public class VPNStats implements Serializable {
    private static final long serialVersionUID = 1L;

    // Client
    public String disable;
    public String state;
    public String trustedNetworkDetectionMode;
    public String enable;
    public String tunnelingMode;
    public String tunnelingModeV6;
    
    public String clientAddress;
    public String clientAddressV6;
    /**
     * Each RouteInfo holds one network and subnet pair as text.
     */
    public RouteInfo[] secureRoutes;
    public RouteInfo[] nonSecureRoutes;
    public String[] blockedApps;
    public String[] tunneledApps;
    
    public String inboundBypassed;
    public String outboundBypassed;
    public String inboundDiscarded;
    public String outboundDiscarded;
    public String unconfirmed;
    
    public String fipsMode;
    
    // Server
    public String serverAddress;
    
    // Stats
    public String packetsSent;
    public String compressedPacketsSent;
    public String encryptedPacketsSent;
    /**
     * Counts arrive as text; parse before arithmetic, e.g. Long.parseLong(bytesSent), which throws
     * NumberFormatException on non-numeric text.
     */
    public String bytesSent;
    public String compressedBytesSent;
    public String encryptedBytesSent;

    public String packetsReceived;
    public String compressedPacketsReceived;
    public String encryptedPacketsReceived;
    public String bytesReceived;
    public String compressedBytesReceived;
    public String encryptedBytesReceived;

    // Control protocol
    public String controlPacketsSent;
    public String controlPacketsReceived;
    public String controlBytesSent;
    public String controlBytesReceived;
        
    public String timeConnected;

    // Protocol info
    public String serverHostName;  
    /**
     * One element per protocol, each carrying its own isActive flag.
     */
    public ProtocolInfo[] protocolInfo;

    // Proxy
    public String proxyAddress;
    public String proxyPort;
    public String proxyHostName;

}
