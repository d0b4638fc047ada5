/*
 * IPsec user authentication modes, each with a label that toString returns in place of the
 * constant name; two static arrays collect those labels.
 */
package com.cisco.anyconnect.vpn.jni;

public enum IPsecAuthMode {
    USER_AUTH_UNKNOWN("Unknown"),
    USER_AUTH_SSL_MACHINE_STORE_CERT("SSL-Machine-Store-Cert"),
    USER_AUTH_IKE_PSK("IKE-PSK"),
    USER_AUTH_IKE_RSA("IKE-RSA"),
    USER_AUTH_IKE_ECDSA("IKE-ECDSA"),
    USER_AUTH_IKE_EAP_MD5("EAP-MD5"),
    USER_AUTH_IKE_EAP_MSCHAPv2("EAP-MSCHAPv2"),
    USER_AUTH_IKE_EAP_GTC("EAP-GTC"),
    USER_AUTH_IKE_EAP_ANYCONNECT("EAP-AnyConnect");
    
    /**
     * Six of the nine modes, in this order; enum constants are built before static fields, so
     * toString here already yields labels such as EAP-AnyConnect.
     */
    private static String[] mAvailableModes = {USER_AUTH_IKE_EAP_ANYCONNECT.toString(),
                                               USER_AUTH_IKE_RSA.toString(),
                                               USER_AUTH_IKE_EAP_GTC.toString(),
                                               USER_AUTH_IKE_EAP_MD5.toString(),
                                               USER_AUTH_IKE_EAP_MSCHAPv2.toString(),
                                               USER_AUTH_IKE_ECDSA.toString()};
    
    private static String[] mModes;
    static {
        mModes = new String[values().length];
        int i = 0;
        for (IPsecAuthMode m: values()) {
            // Stores labels, e.g. IKE-PSK for USER_AUTH_IKE_PSK, since toString is overridden.
            mModes[i++] = m.toString();
        }
    }
    
    private String mLabel;

    private IPsecAuthMode(String label) {
        mLabel = label;
    }

    @Override
    public String toString() {
        return mLabel;
    }


}
