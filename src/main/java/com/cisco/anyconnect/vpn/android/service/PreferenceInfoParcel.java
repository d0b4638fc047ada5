/*
 * Moves a PreferenceInfo's heading and preferences through a Parcel as the heading string, a
 * count, and an array of PreferenceParcel objects. writeToParcel wraps each Preference in a
 * PreferenceParcel. readFromParcel reads the array back using PreferenceParcel's class loader and
 * stores each element as a Preference.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.Preference;
import com.cisco.anyconnect.vpn.jni.PreferenceInfo;

/**
 * A parcelable representation of {@link PreferenceInfo}
 */
public class PreferenceInfoParcel extends PreferenceInfo implements Parcelable
{
    private PreferenceInfoParcel(Parcel in)
    {
        readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in)
    {
        heading = in.readString();
        int nPrefs = in.readInt();
        // Passing PreferenceParcel's class loader lets readArray resolve each element's class when
        // it rebuilds it.
        Object[] objs = in.readArray(PreferenceParcel.class.getClassLoader());
        // The count and the array length must match. For example, a count of 3 followed by a
        // 2-element array throws, and so does a null array.
        if (nPrefs < 0 || objs == null || objs.length != nPrefs) {
            throw new BadParcelableException("Invalid preference count: " + nPrefs);
        }
        prefs = new Preference[nPrefs];
        for (int i = 0; i < nPrefs; ++i) {
            // Null elements are kept. Any other object that is not a Preference throws instead of
            // failing on the cast.
            if (objs[i] != null && !(objs[i] instanceof Preference)) {
                throw new BadParcelableException("Unexpected preference type at index " + i);
            }
            prefs[i] = (Preference)objs[i];
        }
    }

    public static final Parcelable.Creator<PreferenceInfoParcel> CREATOR 
        = new Parcelable.Creator<PreferenceInfoParcel>()
    {
        public PreferenceInfoParcel createFromParcel(Parcel in) 
        {
            return new PreferenceInfoParcel(in);
        }
        
        public PreferenceInfoParcel[] newArray(int size)
        {
            return new PreferenceInfoParcel[size];
        }
    };
    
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
        out.writeString(heading);
        if (prefs != null) {
            int nPrefs = prefs.length;
            out.writeInt(nPrefs);
            // Each Preference is wrapped in a new PreferenceParcel so that writeArray can parcel
            // it.
            PreferenceParcel[] prefParcels = new PreferenceParcel[nPrefs];
            for (int i = 0; i < nPrefs; ++i) {
                prefParcels[i] = new PreferenceParcel(prefs[i]);
            }
            out.writeArray(prefParcels);
        }
        else {
            out.writeInt(0);
            // the reader always expects an array after the count
            out.writeArray(new PreferenceParcel[0]);
        }
    }
}
