/*
 * Lists connection origins; Manual is the only value, with ordinal 0.
 */
package com.cisco.anyconnect.vpn.android.service;

/**
 * Where a connection comes from. Parceled as an ordinal by VpnConnection.
 */
public enum ConnectionType {
    Manual
}
