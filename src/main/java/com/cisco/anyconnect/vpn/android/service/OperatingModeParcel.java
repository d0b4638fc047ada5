/*
 * Wraps one OperatingMode so that it can cross a Parcel as its enum ordinal. Unlike readers that
 * use ParcelUtils.intToEnumSafe, reading an out-of-range ordinal throws BadParcelableException
 * instead of falling back to a default.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.OperatingMode;

/**
 * A parcelable representation of {@link OperatingMode}
 */
public class OperatingModeParcel implements Parcelable
{
    public static final Parcelable.Creator<OperatingModeParcel> CREATOR = new Parcelable.Creator<OperatingModeParcel>()
    {
        public OperatingModeParcel createFromParcel(Parcel in) 
        {
            int ordinal = in.readInt();
            OperatingMode[] modes = OperatingMode.values();
            // If the enum had three constants, only ordinals 0 to 2 would be accepted; 3 or -1
            // would throw.
            if (ordinal < 0 || ordinal >= modes.length) {
                throw new BadParcelableException("Unknown operating mode: " + ordinal);
            }
            return new OperatingModeParcel(modes[ordinal]);
        }
        
        public OperatingModeParcel[] newArray(int size)
        {
            return new OperatingModeParcel[size];
        }
    };

    private OperatingMode mMode;
    
    public OperatingModeParcel(OperatingMode mode)
    {
        mMode = mode;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The ordinal depends on OperatingMode's declaration order, so the writing and reading
        // sides must share the same enum order.
        dest.writeInt(mMode.ordinal());
    }
}
