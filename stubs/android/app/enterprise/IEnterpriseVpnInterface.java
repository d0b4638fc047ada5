// Stand-in for the enterprise device-management framework's binder interface of this name, a
// host that can't be had here: the calls that the plug-in serves, and a Stub that the framework
// reaches in-process.
package android.app.enterprise;

import android.os.Messenger;

import java.util.List;

public interface IEnterpriseVpnInterface extends android.os.IInterface {
    int prepareService(Messenger readyMessenger);

    boolean createConnection(EnterpriseVpnConnection conn, String oldName);

    boolean removeConnection(String name);

    List<EnterpriseVpnConnection> getAllConnections();

    EnterpriseVpnConnection getConnection(String connName);

    boolean installCertificate(byte[] pkcs12Blob, String password);

    List<CertificateInfo> getCertificates();

    public static abstract class Stub extends android.os.Binder implements IEnterpriseVpnInterface {
        private static final String DESCRIPTOR = "android.app.enterprise.IEnterpriseVpnInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A generated AIDL Stub wraps a binder from another process in a Proxy, but this stub has
         * no Proxy and returns null for any binder that is not local.
         */
        public static IEnterpriseVpnInterface asInterface(android.os.IBinder obj) {
            return (obj == null) ? null : (IEnterpriseVpnInterface) obj.queryLocalInterface(DESCRIPTOR);
        }

        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
