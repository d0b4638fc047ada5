/*
 * Subclasses must implement the four abstract callbacks and may override ShowConnectingMessage,
 * whose body is empty. The only state is the context given at construction, which GetContext
 * returns unchanged.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.content.Context;

/**
 * What a ServiceConnectionManager tells its user about the binding to the VPN service. The
 * context it is built with is the one that binds.
 */
public abstract class ServiceConnectionCB
{
    /**
     * Set once in the constructor and never replaced, so a callback built with a short-lived
     * context keeps that context reachable for as long as the callback lives.
     */
    private Context mContext;

    public ServiceConnectionCB(Context context)
    {
        mContext = context;
    }

    public Context GetContext()
    {
        return mContext;
    }

    /** The service is bound and has reported ready. */
    public abstract void OnServiceConnected(IVpnService vpnService);

    /** The binding is about to be released, still usable here. */
    public abstract void OnServiceWillDisconnect(IVpnService vpnService, boolean isForcedShutdown, String shutdownMsg);

    /** The service process went away. */
    public abstract void OnServiceDisconnected();

    /** The service did not report ready in time. */
    public abstract void OnBindTimeout();

    /** A visible user may show that the connection is being restored; nothing by default. */
    public void ShowConnectingMessage()
    {
    }
}
