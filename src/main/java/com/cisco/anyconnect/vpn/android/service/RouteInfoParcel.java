/*
 * Moves a RouteInfo's two strings across a Binder. The public constructor copies network and
 * subnet from an existing RouteInfo. writeToParcel writes network and then subnet. CREATOR builds
 * a new instance through the private constructor, which reads the two strings back in that same
 * order.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.RouteInfo;

/**
 * A parcelable representation of {@link RouteInfo}
 */
public class RouteInfoParcel extends RouteInfo implements Parcelable
{
    private RouteInfoParcel(Parcel in)
    {
        // Reads must keep the order writeToParcel uses; if the two were swapped, the subnet would
        // land in network.
        network = in.readString();
        subnet = in.readString();
    }

    public RouteInfoParcel(RouteInfo route)
    {
        network = route.network;
        subnet = route.subnet;
    }

    public static final Parcelable.Creator<RouteInfoParcel> CREATOR
        = new Parcelable.Creator<RouteInfoParcel>()
    {
        public RouteInfoParcel createFromParcel(Parcel in)
        {
            return new RouteInfoParcel(in);
        }

        public RouteInfoParcel[] newArray(int size)
        {
            return new RouteInfoParcel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(network);
        out.writeString(subnet);
    }
}
