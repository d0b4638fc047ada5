/*
 * Lets a client fetch the service's client certificates over binder. The Proxy sends only the
 * interface token. The Stub runs GetClientCerts and writes the list as typed VpnCertificate
 * parcels, which the Proxy rebuilds as new objects with VpnCertificate.CREATOR.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.RemoteException;

import java.util.List;

/**
 * The client certificates that the VPN service holds.
 */
public interface IVpnCertificateList extends android.os.IInterface
{
    public List<VpnCertificate> GetClientCerts() throws RemoteException;


    public static abstract class Stub extends android.os.Binder implements com.cisco.anyconnect.vpn.android.service.IVpnCertificateList
    {
        private static final java.lang.String DESCRIPTOR = "com.cisco.anyconnect.vpn.android.service.IVpnCertificateList";

        /**
         * Returns the local implementation in-process and a Proxy otherwise; a null binder stays
         * null.
         */
        static public com.cisco.anyconnect.vpn.android.service.IVpnCertificateList asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin!=null)&&(iin instanceof com.cisco.anyconnect.vpn.android.service.IVpnCertificateList))) {
                return ((com.cisco.anyconnect.vpn.android.service.IVpnCertificateList)iin);
            }

            return new com.cisco.anyconnect.vpn.android.service.IVpnCertificateList.Stub.Proxy(obj);
        }

        /**
         * This is the only call, numbered FIRST_CALL_TRANSACTION on both sides.
         */
        public static final int TRANSACTION_GetClientCerts = android.os.IBinder.FIRST_CALL_TRANSACTION;

        private static class Proxy implements com.cisco.anyconnect.vpn.android.service.IVpnCertificateList
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public List<VpnCertificate> GetClientCerts() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                List<VpnCertificate> _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetClientCerts, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds each certificate into a new ArrayList; a count of -1 from the Stub
                    // gives null instead of an empty list.
                    _result = _reply.createTypedArrayList(VpnCertificate.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned only after both parcels are recycled; the elements were already read
                // out by then.
                return _result;
            }
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code) {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_GetClientCerts:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<VpnCertificate> _result = this.GetClientCerts();
                    // The success marker is written before the list because the Proxy calls
                    // readException before reading the list.
                    reply.writeNoException();
                    // Writes the size and then each element, or -1 when the implementation
                    // returned null.
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
