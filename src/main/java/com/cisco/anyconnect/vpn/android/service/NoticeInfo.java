/*
 * Holds a notice string, its MessageType and a time string, and moves them through a Parcel as
 * string, enum ordinal, string. On reading, an unknown ordinal maps to MsgType_Info instead of
 * failing.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.MessageType;

import java.io.Serializable;

/**
 * A parcelable notice message with its {@link MessageType} and time
 */
public class NoticeInfo implements Parcelable, Serializable
{
    private String mNotice;
    private MessageType mMessageType;
    private String mTime;

    private NoticeInfo()
    {
    }
    
    private NoticeInfo(Parcel in)
    {
        readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in)
    {
    	mNotice = in.readString();
    	// An out-of-range ordinal from the sender is logged and becomes MsgType_Info.
    	mMessageType = ParcelUtils.intToEnumSafe(in.readInt(), MessageType.values(), MessageType.MsgType_Info);
    	mTime = in.readString();
    }

    public static final Parcelable.Creator<NoticeInfo> CREATOR 
    = new Parcelable.Creator<NoticeInfo>()
    {
        public NoticeInfo createFromParcel(Parcel in) 
        {
            return new NoticeInfo(in);
        }
        
        public NoticeInfo[] newArray(int size)
        {
            return new NoticeInfo[size];
        }
    };
    
    @Override
    public String toString() {
    	// Formats the time, the type's constant name and the notice, e.g. a time "12:00" with type
    	// MsgType_Info and notice "Connected" gives "12:00 MsgType_Info: Connected".
    	return mTime + " " + mMessageType.name() + ": " + mNotice;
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
    	out.writeString(mNotice);
    	// The ordinal depends on MessageType's declaration order, which must match in the reading
    	// process.
    	out.writeInt(mMessageType.ordinal());
    	out.writeString(mTime);
    }
}
