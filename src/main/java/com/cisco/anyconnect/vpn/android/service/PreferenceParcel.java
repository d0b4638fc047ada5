/*
 * Sends a Preference tree across binder. The public constructor wraps each node and its children
 * in PreferenceParcel. writeToParcel emits the id ordinal, a prompt-entry flag with the entry,
 * then the child array. The private constructor reads the same sequence back, recursing through
 * CREATOR for each child.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.Preference;

/**
 * A parcelable representation of {@link Preference}: its id as an ordinal, its prompt entry
 * through {@link PromptEntryParcel}, then its children in turn.
 */
public class PreferenceParcel extends Preference implements Parcelable
{
    private PreferenceParcel(Parcel in)
    {
        // An ordinal outside PreferenceId falls back to UnknownPreference rather than failing.
        id = ParcelUtils.intToEnumSafe(in.readInt(), PreferenceId.values(), PreferenceId.UnknownPreference);
        // A leading 1 means a prompt entry follows; 0 means none.
        if (in.readInt() != 0) {
            promptEntry = PromptEntryParcel.CREATOR.createFromParcel(in);
        }
        // Reads the children recursively through this class's CREATOR, so every node comes back as
        // a PreferenceParcel; null elements stay null.
        children = in.createTypedArray(CREATOR);
    }

    /**
     * The children are wrapped in turn; the prompt entry is wrapped when written.
     */
    public PreferenceParcel(Preference pref)
    {
        id = pref.id;
        promptEntry = pref.promptEntry;
        if (pref.children != null) {
            // Children must be PreferenceParcel instances because writeToParcel casts the array to
            // PreferenceParcel[].
            children = new PreferenceParcel[pref.children.length];
            for (int i = 0; i < pref.children.length; ++i) {
                children[i] = (pref.children[i] == null) ? null : new PreferenceParcel(pref.children[i]);
            }
        }
    }

    public static final Parcelable.Creator<PreferenceParcel> CREATOR
        = new Parcelable.Creator<PreferenceParcel>()
    {
        public PreferenceParcel createFromParcel(Parcel in)
        {
            return new PreferenceParcel(in);
        }

        public PreferenceParcel[] newArray(int size)
        {
            return new PreferenceParcel[size];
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
        // id must be non-null.
        out.writeInt(id.ordinal());
        if (promptEntry != null) {
            out.writeInt(1);
            // The entry is wrapped only at write time, so promptEntry itself stays the object
            // taken from the source Preference.
            new PromptEntryParcel(promptEntry).writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }
        // A null array travels as a count of -1 and comes back null.
        out.writeTypedArray((PreferenceParcel[]) children, flags);
    }
}
