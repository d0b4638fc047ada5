/*
 * Carries a JniHashMap's array of name/value mappings through a Parcel as a count followed by each
 * name and value string. CREATOR rebuilds an instance by reading that layout and writeToParcel
 * produces it, so the two must keep the same order.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.JniHashMap;

/**
 * A parcel representation of {@link JniHashMap}
 */
public class JniHashMapParcel extends JniHashMap implements Parcelable
{
    private JniHashMapParcel(Parcel in)
    {
        readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in)
    {
        int len = in.readInt();
        // The count is rejected if it is negative or larger than the bytes left. This stops a
        // corrupt count from allocating a huge array before any string is read; for example, a
        // count of 1000 with 40 bytes remaining throws.
        if (len < 0 || len > in.dataAvail()) {
            throw new BadParcelableException("Invalid mapping count: " + len);
        }
        map = new Mapping[len];
        for (int count = 0; count < len; ++count) {
            String name = in.readString();
            String value = in.readString();
            map[count] = new JniHashMap.Mapping(name, value);
        }
    }

    public static final Parcelable.Creator<JniHashMapParcel> CREATOR 
        = new Parcelable.Creator<JniHashMapParcel>()
    {
        public JniHashMapParcel createFromParcel(Parcel in) 
        {
            return new JniHashMapParcel(in);
        }
        
        public JniHashMapParcel[] newArray(int size)
        {
            return new JniHashMapParcel[size];
        }
    };
    
    public JniHashMapParcel()
    {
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
    public void writeToParcel(Parcel out, int flags)
    {
        // A null map is written as count 0, so it reads back as an empty array, not null.
        if (map == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(map.length);
            for (Mapping item : map) {
                out.writeString(item.name);
                out.writeString(item.value);
            }
        }
    }
}
