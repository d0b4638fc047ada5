/*
 * Wraps a certificate's DER bytes so it can cross a Parcel, and parses them into an
 * X509Certificate on request. The bytes are set only by unparceling. GetX509 re-parses on each
 * call and yields null on failure, which toString reports as an empty certificate.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.vpn.android.util.AppLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class VpnCertificate implements Parcelable {
	private static String ENTITY_NAME = "VpnCertificate";
	private byte[] mCertDER;

	private VpnCertificate(Parcel in) {
		readFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// This explicit length comes before writeByteArray's own length prefix, and readFromParcel
		// skips it to stay aligned.
		out.writeInt(mCertDER.length);
		out.writeByteArray(mCertDER);
	}

	private void readFromParcel(Parcel in) {
		in.readInt();
		byte[] der = in.createByteArray();
		// A null array becomes empty, which then fails to parse and gives a null certificate.
		mCertDER = (der != null) ? der : new byte[0];
	}

	public X509Certificate GetX509() {
		if (mCertDER == null) {
			AppLog
					.logDebugMessage(AppLog.Severity.DBG_ERROR, ENTITY_NAME,
							"unexpected null DER in GetX509");
			return null;
		}

		X509Certificate cert = null;
		CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance("X.509");
			InputStream is = new ByteArrayInputStream(mCertDER);
			cert = (X509Certificate) cf.generateCertificate(is);
			is.close();

		} catch (IOException e) {
			AppLog.logDebugMessage(AppLog.Severity.DBG_ERROR, ENTITY_NAME,
					"IOException in GetX509");
		} catch (CertificateException e) {
			AppLog.logDebugMessage(AppLog.Severity.DBG_ERROR, ENTITY_NAME,
					"CertificateException in GetX509");
		}

		return cert;
	}

	public String toString() {
		X509Certificate cert = GetX509();

		if (cert == null) {
			return "Empty certificate";
		} else {
			return cert.getSubjectDN().getName();
		}
	}

	public static final Parcelable.Creator<VpnCertificate> CREATOR = new Parcelable.Creator<VpnCertificate>() {
		public VpnCertificate createFromParcel(Parcel in) {
			return new VpnCertificate(in);
		}

		public VpnCertificate[] newArray(int size) {
			return new VpnCertificate[size];
		}
	};
}
