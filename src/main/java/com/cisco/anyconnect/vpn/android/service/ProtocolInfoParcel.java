/*
 * Copies a ProtocolInfo's active flag and four strings into a parcel and back, reading the fields
 * in exactly the order writeToParcel wrote them.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.ProtocolInfo;

/**
 * A parcelable representation of {@link ProtocolInfo}
 */
public class ProtocolInfoParcel extends ProtocolInfo implements Parcelable
{
    private ProtocolInfoParcel(Parcel in)
    {
        // The flag travels as 1 or 0, and only 1 reads back as true.
        isActive = in.readInt() == 1;
        // The string order must match writeToParcel; since all four are strings, swapping two
        // would exchange their values without any error.
        protocol = in.readString();
        cipher = in.readString();
        // Null strings round-trip as null through writeString and readString.
        compression = in.readString();
        state = in.readString();
    }

    public ProtocolInfoParcel(ProtocolInfo info)
    {
        isActive = info.isActive;
        protocol = info.protocol;
        cipher = info.cipher;
        compression = info.compression;
        state = info.state;
    }

    public static final Parcelable.Creator<ProtocolInfoParcel> CREATOR
        = new Parcelable.Creator<ProtocolInfoParcel>()
    {
        public ProtocolInfoParcel createFromParcel(Parcel in)
        {
            return new ProtocolInfoParcel(in);
        }

        public ProtocolInfoParcel[] newArray(int size)
        {
            return new ProtocolInfoParcel[size];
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
        out.writeInt(isActive ? 1 : 0);
        out.writeString(protocol);
        out.writeString(cipher);
        out.writeString(compression);
        out.writeString(state);
    }
}
