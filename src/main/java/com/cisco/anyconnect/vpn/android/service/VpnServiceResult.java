/*
 * Result codes returned by the VPN service, parceled as the constant's name followed by an extras
 * Bundle.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public enum VpnServiceResult implements Parcelable {
	SUCCESS,
	OPERATION_FAILED,
	INITIALIZATION_FAILED,
	CERT_IMPORT_INVALID_STATE,
	CERT_IMPORT_IN_PROGRESS,
	OPERATION_IN_PROGRESS,
	CONNECT_FIPS_MISMATCH,
	CONNECT_FAILED,
	MDM_CONTROLLED_CONNECTION;
	
	public static final Parcelable.Creator<VpnServiceResult> CREATOR = new Parcelable.Creator<VpnServiceResult>() {
		public VpnServiceResult createFromParcel(Parcel in) {
			// valueOf throws IllegalArgumentException for a name that matches no constant. The
			// bundle that follows is read only to advance the parcel and is then discarded.
			VpnServiceResult result = VpnServiceResult.valueOf(in.readString());
			in.readBundle();
			return result;
		} 
		
		public VpnServiceResult[] newArray(int size) {
			return new VpnServiceResult[size];
		}
	};
	
	/**
	 * Each constant is a singleton, so this one bundle per constant is shared by every use of that
	 * constant.
	 */
	private Bundle mExtras = new Bundle();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name());
		dest.writeBundle(mExtras);
	}
	
}
