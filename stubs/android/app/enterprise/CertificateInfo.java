// Stand-in for the enterprise device-management framework's class of this name, a host that
// can't be had here: only the members that the plug-in uses.
package android.app.enterprise;

import java.security.cert.Certificate;

/**
 * A certificate as the framework hands it on.
 */
public class CertificateInfo {
    private final Certificate mCertificate;

    public CertificateInfo(Certificate certificate) {
        mCertificate = certificate;
    }

    public Certificate getCertificate() {
        return mCertificate;
    }
}
