/*
 * Carries one log line across a binder boundary. It writes the severity as its enum ordinal, then
 * the message, and CREATOR rebuilds the entry by reading them in the same order.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.android.util.AppLog;

/**
 * One entry of the service's log: its severity and its message.
 */
public class ACLogEntryParcel implements Parcelable
{
    /**
     * Both fields are set only by the constructors, and toString needs mSeverity to be non-null.
     */
    private AppLog.Severity mSeverity;
    private String mMessage;

    public ACLogEntryParcel(AppLog.Severity severity, String message)
    {
        mSeverity = severity;
        mMessage = message;
    }

    private ACLogEntryParcel(Parcel in)
    {
        // An unknown ordinal falls back to DBG_INFO.
        mSeverity = ParcelUtils.intToEnumSafe(in.readInt(), AppLog.Severity.values(), AppLog.Severity.DBG_INFO);
        mMessage = in.readString();
    }

    public static final Parcelable.Creator<ACLogEntryParcel> CREATOR
        = new Parcelable.Creator<ACLogEntryParcel>()
    {
        public ACLogEntryParcel createFromParcel(Parcel in)
        {
            return new ACLogEntryParcel(in);
        }

        public ACLogEntryParcel[] newArray(int size)
        {
            return new ACLogEntryParcel[size];
        }
    };

    @Override
    public String toString()
    {
        return mSeverity.name() + ": " + mMessage;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The ordinal must come first because the private constructor reads the int before the
        // string; reordering either side shifts every later read.
        out.writeInt(mSeverity.ordinal());
        out.writeString(mMessage);
    }
}
