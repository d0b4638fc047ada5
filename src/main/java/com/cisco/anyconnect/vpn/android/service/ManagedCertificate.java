/*
 * Sends a managed certificate's DER bytes, id, group, type and property through a Parcel. After
 * reading them, it parses the bytes into an X509Certificate and derives a short subject name from
 * it. readFromParcel reads fields in the order writeToParcel writes them and only then calls
 * initialize, which needs derBlob filled. A parsing failure is logged and leaves the parsed
 * certificate and the short name null.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.anyconnect.common.X509NameParser;
import com.cisco.anyconnect.vpn.android.util.AppLog;
import com.cisco.anyconnect.vpn.jni.ManagedCertInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Class representing managed certificates relevant to Anyconnect VPN operation.
 */
public class ManagedCertificate extends ManagedCertInfo implements Parcelable
{
    /**
     * Set only by initialize, from the subject of the parsed certificate; stays null when parsing
     * fails.
     */
    private String mSubjectShortName;
    
    private X509Certificate mCert;
    
    private ManagedCertificate(Parcel in)
    {
        readFromParcel(in);
    }
    
    /**
     * Runs after derBlob has been read. Without a parsed certificate, no short name is computed.
     */
    private void initialize() {
        mCert = derToX509Certificate(derBlob);
        if (mCert != null) {
            X509NameParser parser = new X509NameParser(mCert.getSubjectDN());
            mSubjectShortName = parser.getShortName();
        }
    }
    
    /**
     * Returns null instead of throwing when the bytes are not a valid certificate, and logs the
     * error at error severity.
     */
    private X509Certificate derToX509Certificate(byte[] derBlob)
    {
        X509Certificate result = null;
        
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            ByteArrayInputStream inStream = new ByteArrayInputStream(derBlob);
            result = (X509Certificate) certFactory.generateCertificate(inStream);
            inStream.close();
        } catch (CertificateException e) {
            AppLog.logDebugMessage(AppLog.Severity.DBG_ERROR, "ManagedCertificate", "derToX509Certificate: CertificateException while parsing certificate: " + e);
        } catch (IOException e) {
            AppLog.logDebugMessage(AppLog.Severity.DBG_ERROR, "ManagedCertificate", "derToX509Certificate: IOException while parsing certificate: " + e);
        }
        
        return result;
    }
    
    private void readFromParcel(Parcel in) {
        // The leading length sizes the array. writeByteArray also records its own length, which
        // readByteArray checks against this array, so both lengths must agree. A negative length,
        // or one longer than the remaining data, throws.
        int blobLength = in.readInt();
        if (blobLength < 0 || blobLength > in.dataAvail()) {
            throw new BadParcelableException("Invalid certificate length: " + blobLength);
        }
        derBlob = new byte[blobLength];
        in.readByteArray(derBlob);
        
        id = in.readString();
        group = in.readString();
        
        certType = in.readInt();
        certProperty = in.readInt();
        
        // Parsing runs on every unparcel, so the receiving process builds its own X509Certificate
        // from the bytes.
        initialize();
    }
    
    public static final Parcelable.Creator<ManagedCertificate> CREATOR = new Parcelable.Creator<ManagedCertificate>()
    {
        public ManagedCertificate createFromParcel(Parcel in) 
        {
            return new ManagedCertificate(in);
        }
        
        public ManagedCertificate[] newArray(int size)
        {
            return new ManagedCertificate[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the raw DER bytes are written; the reader rebuilds the parsed certificate and the
        // short name.
        dest.writeInt(derBlob.length);
        dest.writeByteArray(derBlob);
        
        dest.writeString(id);
        dest.writeString(group);
        
        dest.writeInt(certType);
        dest.writeInt(certProperty);
    }
}
