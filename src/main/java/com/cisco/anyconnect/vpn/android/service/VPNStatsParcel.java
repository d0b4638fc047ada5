/*
 * Carries a VPNStats snapshot across a Parcel by writing every string field in a fixed order, then
 * the secure routes, the non-secure routes and the protocol entries. readFromParcel must consume
 * fields in exactly the order writeToParcel produces them, because a mismatch shifts every later
 * field. Each array is written as an int count followed, only when the count is positive, by an
 * array of RouteInfoParcel or ProtocolInfoParcel wrappers. On reading, a missing or empty array
 * comes back as a zero-length array rather than null.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.ProtocolInfo;
import com.cisco.anyconnect.vpn.jni.RouteInfo;
import com.cisco.anyconnect.vpn.jni.VPNStats;

public class VPNStatsParcel extends VPNStats implements Parcelable
{
    /**
     * This private constructor is used when creating from a Parcel
     */
    private VPNStatsParcel(Parcel in)
    {
        // Used only by CREATOR; every field listed in readFromParcel is overwritten from the
        // parcel.
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in)
    {

        state = in.readString();
        timeConnected = in.readString();
        bytesSent = in.readString();
        bytesReceived = in.readString();
        packetsSent = in.readString();
        packetsReceived = in.readString();
        controlBytesSent = in.readString();
        controlBytesReceived = in.readString();
        controlPacketsSent = in.readString();
        controlPacketsReceived = in.readString();
        encryptedBytesSent = in.readString();
        encryptedBytesReceived = in.readString();
        encryptedPacketsSent = in.readString();
        encryptedPacketsReceived = in.readString();
        compressedBytesSent = in.readString();
        compressedBytesReceived = in.readString();
        compressedPacketsSent = in.readString();
        compressedPacketsReceived = in.readString();
        inboundDiscarded = in.readString();
        outboundDiscarded = in.readString();
        inboundBypassed = in.readString();
        outboundBypassed = in.readString();
        clientAddress = in.readString();
        serverAddress = in.readString();
        clientAddressV6 = in.readString();
        serverHostName = in.readString();
        proxyAddress = in.readString();
        proxyHostName = in.readString();
        proxyPort = in.readString();
        tunnelingMode = in.readString();
        tunnelingModeV6 = in.readString();
        fipsMode = in.readString();
        trustedNetworkDetectionMode = in.readString();
        // The three arrays follow the 33 strings in the same order writeToParcel emits them.
        secureRoutes = unparcelRouteInfoArray(in);
        nonSecureRoutes = unparcelRouteInfoArray(in);
        protocolInfo = unparcelProtocolInfoArray(in);
    }

    private RouteInfo[] unparcelRouteInfoArray(Parcel in)
    {
        // pull out the array of routes
        int nEntries = in.readInt();
        // The count acts only as a presence flag: zero or a negative value means no array was
        // written, so nothing more is read.
        if (nEntries <= 0)
        {
            return new RouteInfo[0];
        }

        // The class loader lets the elements be rebuilt as RouteInfoParcel. The array's own
        // length, not nEntries, sizes the result: a count of 3 followed by a three-element array
        // yields three RouteInfo entries.
        Object[] objs = in.readArray(RouteInfoParcel.class.getClassLoader());
        // A null array yields an empty result.
        int count = (objs == null) ? 0 : objs.length;
        RouteInfo[] out = new RouteInfo[count];

        for (int i = 0; i < count; ++i)
        {
            // Each element must be a RouteInfo, or the cast throws ClassCastException.
            out[i] = (RouteInfo) objs[i];
        }

        return out;
    }

    private ProtocolInfo[] unparcelProtocolInfoArray(Parcel in)
    {
        // pull out the array of protocols
        int nEntries = in.readInt();
        if (nEntries <= 0)
        {
            return new ProtocolInfo[0];
        }

        // Same scheme as unparcelRouteInfoArray, using ProtocolInfoParcel's class loader.
        Object[] objs = in.readArray(ProtocolInfoParcel.class.getClassLoader());
        int count = (objs == null) ? 0 : objs.length;
        ProtocolInfo[] out = new ProtocolInfo[count];

        for (int i = 0; i < count; ++i)
        {
            out[i] = (ProtocolInfo) objs[i];
        }

        return out;
    }

    private void parcelRouteInfoArray(Parcel out, RouteInfo[] routes)
    {
        // Null and empty arrays both write a single 0 and no array, which the reader turns into a
        // zero-length array.
        if ((routes != null) && (routes.length != 0))
        {
            int nRoutes = routes.length;
            out.writeInt(nRoutes);
            RouteInfoParcel[] routesParcel = new RouteInfoParcel[nRoutes];

            for (int i = 0; i < nRoutes; ++i)
            {
                // Each entry is wrapped so that writeArray can write it as a Parcelable along with
                // its class name, which the reader's class loader later resolves.
                routesParcel[i] = new RouteInfoParcel(routes[i]);
            }

            out.writeArray(routesParcel);
        }
        else
        {
            out.writeInt(0);
        }
    }

    private void parcelProtocolInfoArray(Parcel out, ProtocolInfo[] protocols)
    {
        // Mirrors parcelRouteInfoArray for protocol entries.
        if ((protocols != null) && (protocols.length != 0))
        {
            int nProtocols = protocols.length;
            out.writeInt(nProtocols);
            ProtocolInfoParcel[] protocolsParcel = new ProtocolInfoParcel[nProtocols];

            for (int i = 0; i < nProtocols; ++i)
            {
                protocolsParcel[i] = new ProtocolInfoParcel(protocols[i]);
            }

            out.writeArray(protocolsParcel);
        }
        else
        {
            out.writeInt(0);
        }
    }

    public int describeContents()
    {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {

        // The field order here defines the layout; change it only together with readFromParcel.
        out.writeString(state);
        out.writeString(timeConnected);
        out.writeString(bytesSent);
        out.writeString(bytesReceived);
        out.writeString(packetsSent);
        out.writeString(packetsReceived);
        out.writeString(controlBytesSent);
        out.writeString(controlBytesReceived);
        out.writeString(controlPacketsSent);
        out.writeString(controlPacketsReceived);
        out.writeString(encryptedBytesSent);
        out.writeString(encryptedBytesReceived);
        out.writeString(encryptedPacketsSent);
        out.writeString(encryptedPacketsReceived);
        out.writeString(compressedBytesSent);
        out.writeString(compressedBytesReceived);
        out.writeString(compressedPacketsSent);
        out.writeString(compressedPacketsReceived);
        out.writeString(inboundDiscarded);
        out.writeString(outboundDiscarded);
        out.writeString(inboundBypassed);
        out.writeString(outboundBypassed);
        out.writeString(clientAddress);
        out.writeString(serverAddress);
        out.writeString(clientAddressV6);
        out.writeString(serverHostName);
        out.writeString(proxyAddress);
        out.writeString(proxyHostName);
        out.writeString(proxyPort);
        out.writeString(tunnelingMode);
        out.writeString(tunnelingModeV6);
        out.writeString(fipsMode);
        out.writeString(trustedNetworkDetectionMode);
        parcelRouteInfoArray(out, secureRoutes);
        parcelRouteInfoArray(out, nonSecureRoutes);
        parcelProtocolInfoArray(out, protocolInfo);

    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<VPNStatsParcel> CREATOR = new Parcelable.Creator<VPNStatsParcel>()
    {
        /**
         * Creates a new instance of VPNStatsParcel, instantiated from a Parcel.
         */
        public VPNStatsParcel createFromParcel(Parcel in)
        {
            return new VPNStatsParcel(in);
        }

        public VPNStatsParcel[] newArray(int size)
        {
            return new VPNStatsParcel[size];
        }
    };

}
