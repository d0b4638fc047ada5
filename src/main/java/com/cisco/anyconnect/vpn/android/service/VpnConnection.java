/*
 * Describes one VPN connection entry: identity, host, certificate settings, IPsec options and
 * protocol, plus per-connection extras. It can be passed across a Parcel or Java-serialized, and
 * every accessor and parcel method locks the instance. Enums are parceled by ordinal and read back
 * through ParcelUtils.intToEnumSafe with a default value. The certificate hash has a length
 * prefix, and extras travel last in a Bundle so keys can be added without changing the fixed
 * fields. readFromParcel must read in exactly the order writeToParcel writes.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.jni.CertAuthMode;
import com.cisco.anyconnect.vpn.jni.ConnectProtocolType;
import com.cisco.anyconnect.vpn.jni.IPsecAuthMode;

import java.io.Serializable;
import java.util.ArrayList;

public class VpnConnection implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	private String mId;
	private ConnectionType mType;
	private String mName;
	private String mHost;
	private CertAuthMode mCertAuthMode;
	private String mCertCommonName;
	private String mProfileName;
	private byte[] mCertHash;
	// IPSec connections information
	private IPsecAuthMode mIPsecAuthMode = IPsecAuthMode.USER_AUTH_IKE_EAP_ANYCONNECT;
	private String mIKEIdentity = "";
	// Connection Protocol Type:
	// SSL is the default protocol; IPSec is set for "ipsec://" hosts
	private ConnectProtocolType mConnectProtocolType = ConnectProtocolType.Ssl;

	// FIPS config for this connection
	public static enum FipsMode {
		Default,
		Enable,
		Disable
	}
	private FipsMode mFipsMode = FipsMode.Default;

	/**
	 * Read and written only through the extras Bundle under the key tunneled_apps; null when
	 * absent.
	 */
	private ArrayList<String> mTunneledApps;
	private boolean mIsKnoxMetaEnabled = false;

	public VpnConnection() {
		// Gives type, certificate mode and protocol non-null values, which writeToParcel needs
		// because it calls ordinal() on each of them.
		initDefaults();
	}

	public synchronized int describeContents() {
		return 0;
	}

	private VpnConnection(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<VpnConnection> CREATOR = new Parcelable.Creator<VpnConnection>() {
		public VpnConnection createFromParcel(Parcel in) {
			return new VpnConnection(in);
		}

		public VpnConnection[] newArray(int size) {
			return new VpnConnection[size];
		}
	};
	
	private synchronized void readFromParcel(Parcel in) {
		mId = in.readString();
		// The ordinal written by writeToParcel is mapped back with Manual supplied as the default
		// value.
		mType = ParcelUtils
				.intToEnumSafe(in.readInt(), ConnectionType.values(), ConnectionType.Manual);
		mName = in.readString();
		mHost = in.readString();
		mCertAuthMode = ParcelUtils
				.intToEnumSafe(in.readInt(), CertAuthMode.values(), CertAuthMode.Automatic);
		mCertCommonName = in.readString();
		mProfileName = in.readString();

		// IPSec connection's extra information
		mIPsecAuthMode = ParcelUtils.intToEnumSafe(in.readInt(), IPsecAuthMode.values(),
				IPsecAuthMode.USER_AUTH_IKE_EAP_ANYCONNECT);
		mIKEIdentity = in.readString();
		// Connection protocol type
		mConnectProtocolType = ParcelUtils.intToEnumSafe(in
				.readInt(), ConnectProtocolType.values(),
				ConnectProtocolType.Ssl);

		// A length of 0 stands for a null hash; any positive length means a byte array follows.
		int certHashLen = in.readInt();
		if (certHashLen > 0) {
			mCertHash = in.createByteArray();
		} else {
			mCertHash = null;
		}
		//extras
        Bundle bundle = in.readBundle();
        // With no bundle, the tunneled apps and the Knox flag keep their initial values, null and
        // false.
        if (bundle != null) {
            mTunneledApps = bundle.getStringArrayList("tunneled_apps");
			mIsKnoxMetaEnabled = bundle.getBoolean("is_knox_meta_enabled", false);
        }
	}

	public synchronized void writeToParcel(Parcel out, int flags) {
		out.writeString(mId);
		out.writeInt(mType.ordinal());
		out.writeString(mName);
		out.writeString(mHost);
		out.writeInt(mCertAuthMode.ordinal());
		out.writeString(mCertCommonName);
		out.writeString(mProfileName);

		// IPSec connection's extra information
		out.writeInt(mIPsecAuthMode.ordinal());
		out.writeString(mIKEIdentity);
		// Connection protocol type
		out.writeInt(mConnectProtocolType.ordinal());
		// A null hash writes only 0, and readFromParcel then reads no bytes.
		if (mCertHash == null) {
			out.writeInt(0);
		} else {
			out.writeInt(mCertHash.length);
			out.writeByteArray(mCertHash);
		}

		// The bundle is always written, with at least the Knox flag, so the reader's readBundle
		// always has one to consume.
		Bundle bundle = new Bundle();
		//extras
        if (mTunneledApps != null) {
            bundle.putStringArrayList("tunneled_apps", mTunneledApps);
        }
		bundle.putBoolean("is_knox_meta_enabled", mIsKnoxMetaEnabled);
        out.writeBundle(bundle);
	}
	
	/**
	 * Fills only fields that are still null, so it never overwrites values already set.
	 */
	private void initDefaults() {
		if (mCertAuthMode == null) {
			mCertAuthMode = CertAuthMode.Automatic;
		}
		if (mType == null) {
			mType = ConnectionType.Manual;
		}
		if (mConnectProtocolType == null) {
			mConnectProtocolType = ConnectProtocolType.Ssl;
		}
	}

	// accessors
	public synchronized CertAuthMode GetCertAuthMode() {
		return mCertAuthMode;
	}

	public synchronized byte[] GetCertHash() {
		return mCertHash;
	}

	public synchronized String GetHost() {
		return mHost;
	}

	public synchronized String GetName() {
		return mName;
	}

	public synchronized void SetCertAuthMode(CertAuthMode mode) {
		mCertAuthMode = mode;
	}

	public synchronized void SetCertHash(byte[] certHash) {
		mCertHash = certHash;
	}

	public synchronized void SetHost(String host) {
		String ipsecProtocol = "ipsec://";
		if ((host != null) && (host.startsWith(ipsecProtocol))) {
			host = host.substring(ipsecProtocol.length());
			SetConnectProtocolType(ConnectProtocolType.Ipsec);
		}
		mHost = host;

	}

	public synchronized void SetName(String name) {
		mName = name;
	}

	public synchronized String GetCertCommonName() {
		return mCertCommonName;
	}

	public synchronized void SetCertCommonName(String commonName) {
		mCertCommonName = commonName;
	}

	// Connection protocol type configuration set
	public synchronized void SetConnectProtocolType(
			ConnectProtocolType mode) {
		mConnectProtocolType = mode;
	}

}
