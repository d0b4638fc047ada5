// Stand-in for the separate VPN app, a host that can't be had here: a Service whose binder is an
// IVpnService.Stub that keeps VPN profiles and client certificates in memory and sends the
// readiness, shutdown and certificate notices that the app sends.
package vpnapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.cisco.anyconnect.vpn.android.service.ICertificateListener;
import com.cisco.anyconnect.vpn.android.service.IServiceStateListener;
import com.cisco.anyconnect.vpn.android.service.IVpnCertificateList;
import com.cisco.anyconnect.vpn.android.service.IVpnConnectionList;
import com.cisco.anyconnect.vpn.android.service.IVpnService;
import com.cisco.anyconnect.vpn.android.service.VpnCertificate;
import com.cisco.anyconnect.vpn.android.service.VpnConnection;
import com.cisco.anyconnect.vpn.android.service.VpnServiceResult;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class VpnAppService extends Service {
    private static final String TAG = "VpnAppService";

    private final RemoteCallbackList<IServiceStateListener> mStateListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<ICertificateListener> mCertListeners = new RemoteCallbackList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Profiles by id, in the order they were first saved. */
    private final LinkedHashMap<String, VpnConnection> mProfiles = new LinkedHashMap<>();
    private String mActiveId;
    private int mLastId;
    /** Imported client certificates, DER encoded. */
    private final List<byte[]> mCertificates = new ArrayList<>();

    /** VpnConnection has no id accessor; the id is the first thing in its parcel. */
    private static String idOf(VpnConnection conn) {
        Parcel p = Parcel.obtain();
        try {
            conn.writeToParcel(p, 0);
            p.setDataPosition(0);
            return p.readString();
        } finally {
            p.recycle();
        }
    }

    /** A copy of conn whose parcel starts with the given id instead. */
    private static VpnConnection withId(VpnConnection conn, String id) {
        Parcel p = Parcel.obtain();
        Parcel q = Parcel.obtain();
        try {
            conn.writeToParcel(p, 0);
            p.setDataPosition(0);
            p.readString();
            q.writeString(id);
            q.appendFrom(p, p.dataPosition(), p.dataSize() - p.dataPosition());
            q.setDataPosition(0);
            return VpnConnection.CREATOR.createFromParcel(q);
        } finally {
            q.recycle();
            p.recycle();
        }
    }

    private final IVpnConnectionList.Stub mConnectionList = new IVpnConnectionList.Stub() {
        private VpnConnection find(String name) {
            for (VpnConnection conn : mProfiles.values()) {
                if (conn.GetName().equals(name)) {
                    return conn;
                }
            }
            return null;
        }

        public synchronized List<String> GetAllNames() {
            List<String> names = new ArrayList<>();
            for (VpnConnection conn : mProfiles.values()) {
                names.add(conn.GetName());
            }
            return names;
        }

        public synchronized String GetActive() {
            VpnConnection active = (mActiveId == null) ? null : mProfiles.get(mActiveId);
            return (active == null) ? null : active.GetName();
        }

        public synchronized boolean SetActive(String connName) {
            VpnConnection conn = find(connName);
            if (conn == null) {
                return false;
            }
            mActiveId = idOf(conn);
            return true;
        }

        public synchronized VpnConnection GetConnection(String connName) {
            return find(connName);
        }

        public VpnConnection CreateNew() {
            return new VpnConnection();
        }

        public synchronized boolean Delete(VpnConnection conn) {
            return conn != null && mProfiles.remove(idOf(conn)) != null;
        }

        /** 0 on success; 1 for no profile or no name; 2 for a name that another profile has. */
        public synchronized int Save(VpnConnection conn) {
            if (conn == null || conn.GetName() == null) {
                return 1;
            }
            String id = idOf(conn);
            VpnConnection sameName = find(conn.GetName());
            if (sameName != null && !idOf(sameName).equals(id)) {
                return 2;
            }
            if (id == null) {
                id = String.valueOf(++mLastId);
                conn = withId(conn, id);
            }
            mProfiles.put(id, conn);
            return 0;
        }
    };

    private final IVpnService.Stub mBinder = new IVpnService.Stub() {
        public int GetVpnServiceVersion() {
            return 2;
        }

        /** Readiness is reported from the main looper, after this call has returned. */
        public boolean RegisterServiceStateListener(final IServiceStateListener listener) {
            if (!mStateListeners.register(listener)) {
                return false;
            }
            mMainHandler.post(new Runnable() {
                public void run() {
                    try {
                        listener.ServiceReadyCB();
                    } catch (RemoteException e) {
                        Log.e(TAG, "ServiceReadyCB failed", e);
                    }
                }
            });
            return true;
        }

        public boolean UnregisterServiceStateListener(IServiceStateListener listener) {
            return mStateListeners.unregister(listener);
        }

        public boolean RegisterCertificateListener(ICertificateListener listener) {
            return mCertListeners.register(listener);
        }

        public boolean UnregisterCertificateListener(ICertificateListener listener) {
            return mCertListeners.unregister(listener);
        }

        public IVpnConnectionList GetConnectionList() {
            return mConnectionList;
        }

        public VpnServiceResult ImportPKCS12WithPassword(byte[] pkcs12Blob, String password) {
            try {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(new ByteArrayInputStream(pkcs12Blob), password.toCharArray());
                synchronized (mCertificates) {
                    for (String alias : Collections.list(keyStore.aliases())) {
                        Certificate cert = keyStore.getCertificate(alias);
                        if (cert != null) {
                            byte[] der = cert.getEncoded();
                            mCertificates.removeIf(kept -> Arrays.equals(kept, der));
                            mCertificates.add(der);
                        }
                    }
                }
                return VpnServiceResult.SUCCESS;
            } catch (Exception e) {
                Log.w(TAG, "PKCS#12 import failed: " + e);
                return VpnServiceResult.OPERATION_FAILED;
            }
        }

        /** The certificates go to the certificate listeners from another thread. */
        public boolean GetClientCertificates() {
            final List<VpnCertificate> certs = new ArrayList<>();
            synchronized (mCertificates) {
                for (byte[] der : mCertificates) {
                    Parcel p = Parcel.obtain();
                    p.writeInt(der.length);
                    p.writeByteArray(der);
                    p.setDataPosition(0);
                    certs.add(VpnCertificate.CREATOR.createFromParcel(p));
                    p.recycle();
                }
            }
            final IVpnCertificateList certList = new IVpnCertificateList.Stub() {
                public List<VpnCertificate> GetClientCerts() {
                    return certs;
                }
            };
            new Thread(new Runnable() {
                public void run() {
                    synchronized (mCertListeners) {
                        int n = mCertListeners.beginBroadcast();
                        for (int i = 0; i < n; ++i) {
                            try {
                                mCertListeners.getBroadcastItem(i).ClientCertificateCB(certList);
                            } catch (RemoteException e) {
                                Log.e(TAG, "ClientCertificateCB failed", e);
                            }
                        }
                        mCertListeners.finishBroadcast();
                    }
                }
            }).start();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The listeners that remain are told of the shutdown. */
    @Override
    public void onDestroy() {
        int n = mStateListeners.beginBroadcast();
        for (int i = 0; i < n; ++i) {
            try {
                mStateListeners.getBroadcastItem(i).ServiceShutdownCB("VPN service shutting down");
            } catch (RemoteException e) {
                Log.e(TAG, "ServiceShutdownCB failed", e);
            }
        }
        mStateListeners.finishBroadcast();
        super.onDestroy();
    }
}
