/*
 * Operating mode flags, each with a single-bit value so several can be OR-ed into one mask, e.g.
 * FIPS plus AlwaysOnVpn is 1 + 16 = 17; None is 0.
 */
package com.cisco.anyconnect.vpn.jni;

public enum OperatingMode {
    None(0),  
    FIPS(1),
    StartBeforeLogon(1 << 1),
    EventModel(1 << 2),
    TrustedNetworkDetection(1 << 3),
    AlwaysOnVpn(1 << 4),
    NetworkIssue(1 << 5),
    Quarantined(1 << 6),
    AutomaticHeadendSelection(1 << 7),
    DisconnectAllowed(1 << 8), 
    OnTrustedNetwork(1 << 11);
    
    private int mValue;
    
    private OperatingMode(int value) {
        mValue = value;
    }
}
