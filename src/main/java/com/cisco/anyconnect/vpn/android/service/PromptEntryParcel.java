/*
 * Moves a PromptEntry through a Parcel in this order: three strings, the type as an ordinal, three
 * flags as ints, then the combo values and the combo keys, each as a count followed by that many
 * strings. readFromParcel reads in exactly writeToParcel's order. The copy constructor turns a
 * plain PromptEntry into an object that can be written.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.PromptEntry;

/**
 * A parcelable representation of {@link PromptEntry}
 */
public class PromptEntryParcel extends PromptEntry implements Parcelable
{
    private PromptEntryParcel(Parcel in)
    {
        readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in)
    {
        label = in.readString();
        name = in.readString();
        value = in.readString();
        // An unknown type ordinal is logged and becomes Prompt_Input.
        type = ParcelUtils.intToEnumSafe(in.readInt(), PromptType.values(), PromptType.Prompt_Input);
        // Only an int exactly equal to 1 reads as true; the writer emits 1 or 0.
        isEntryGroup = in.readInt() == 1;
        isEnabled = in.readInt() == 1;
        isVisible = in.readInt() == 1;
        int comboLength = in.readInt();
        // A count above the remaining data throws. A negative count skips allocation and leaves
        // comboValues as it was.
        if (comboLength > in.dataAvail()) {
            throw new BadParcelableException("Invalid combo value count: " + comboLength);
        }
        if (comboLength >= 0) {
            comboValues = new String[comboLength];
            for (int i = 0; i < comboLength; ++i) {
                comboValues[i] = in.readString();
            }
        }
        // The combo keys use the same count checks as the combo values above.
        comboLength = in.readInt();
        if (comboLength > in.dataAvail()) {
            throw new BadParcelableException("Invalid combo key count: " + comboLength);
        }
        if (comboLength >= 0) {
            comboKeys = new String[comboLength];
            for (int i = 0; i < comboLength; ++i) {
                comboKeys[i] = in.readString();
            }
        }
    }

    /**
     * Declared as a Creator of PromptEntry, so createFromParcel returns a PromptEntryParcel
     * through that type and newArray builds PromptEntry arrays.
     */
    public static final Parcelable.Creator<PromptEntry> CREATOR 
        = new Parcelable.Creator<PromptEntry>()
    {
        public PromptEntryParcel createFromParcel(Parcel in) 
        {
            return new PromptEntryParcel(in);
        }
        
        public PromptEntry[] newArray(int size)
        {
            return new PromptEntry[size];
        }
    };

    /**
     * Copies the fields by reference, so the combo arrays are shared with the source entry. A null
     * source leaves every field at its default.
     */
    public PromptEntryParcel(PromptEntry promptEntry)
    {
        if (promptEntry != null) {
            label = promptEntry.label;
            name = promptEntry.name;
            value = promptEntry.value;
            type = promptEntry.type;
            isEntryGroup = promptEntry.isEntryGroup;
            isEnabled = promptEntry.isEnabled;
            isVisible = promptEntry.isVisible;
            comboValues = promptEntry.comboValues;
            comboKeys = promptEntry.comboKeys;
        }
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
        out.writeString(label);
        out.writeString(name);
        out.writeString(value);
        out.writeInt(type.ordinal());
        out.writeInt(isEntryGroup ? 1 : 0);
        out.writeInt(isEnabled ? 1 : 0);
        out.writeInt(isVisible ? 1 : 0);
        // A null array is written as count 0, so it reads back as an empty array rather than null.
        if (comboValues == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(comboValues.length);
            for (String str : comboValues)
                out.writeString(str);
        }
        if (comboKeys == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(comboKeys.length);
            for (String str : comboKeys)
                out.writeString(str);
        }
    }
}
