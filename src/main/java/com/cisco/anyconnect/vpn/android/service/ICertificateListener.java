/*
 * Defines the callbacks the VPN service makes about certificates and carries them over binder. A
 * caller holding a remote binder gets a Proxy, which writes the interface token and arguments into
 * a parcel. The receiving Stub's onTransact checks the token, reads the arguments back in the same
 * order and calls the local implementation. Both sides must agree on the transaction codes and the
 * argument order. Every call waits for the reply, so an exception recorded by the receiver is
 * rethrown in the caller.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.RemoteException;

/**
 * Told by the VPN service about certificate imports, the client certificates it holds and SCEP
 * enrollment.
 */
public interface ICertificateListener extends android.os.IInterface
{
    public void ImportPKCS12CompleteCB(byte[] clientCertHash, String data) throws RemoteException;

    public void ClientCertificateCB(IVpnCertificateList certList) throws RemoteException;

    public void SCEPEnrollStartCB() throws RemoteException;

    public void SCEPEnrollExitCB() throws RemoteException;


    public static abstract class Stub extends android.os.Binder implements com.cisco.anyconnect.vpn.android.service.ICertificateListener
    {
        private static final java.lang.String DESCRIPTOR = "com.cisco.anyconnect.vpn.android.service.ICertificateListener";

        /**
         * Returns null for a null binder, the implementation itself when it lives in this process,
         * and otherwise a Proxy that marshals each call.
         */
        static public com.cisco.anyconnect.vpn.android.service.ICertificateListener asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin!=null)&&(iin instanceof com.cisco.anyconnect.vpn.android.service.ICertificateListener))) {
                return ((com.cisco.anyconnect.vpn.android.service.ICertificateListener)iin);
            }

            return new com.cisco.anyconnect.vpn.android.service.ICertificateListener.Stub.Proxy(obj);
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Sender and receiver must use the same
         * values, so renumbering needs both ends changed together.
         */
        public static final int TRANSACTION_ImportPKCS12CompleteCB = android.os.IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_ClientCertificateCB = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_SCEPEnrollStartCB = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_SCEPEnrollExitCB = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Stands in for a listener in another process. mRemote is its only state, and each call
         * uses fresh parcels.
         */
        private static class Proxy implements com.cisco.anyconnect.vpn.android.service.ICertificateListener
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

            /**
             * Sends _data, already holding the token and arguments, and checks the reply for an
             * exception. Both parcels are recycled here.
             */
            private void call(int code, android.os.Parcel _data) throws android.os.RemoteException
            {
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    // Flags 0 blocks until the receiver finishes, and readException rethrows an
                    // exception the receiver reported in the reply.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Every call starts from this parcel, so the receiver's enforceInterface can check the
             * descriptor before any argument is read.
             */
            private android.os.Parcel token()
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            public void ImportPKCS12CompleteCB(byte[] clientCertHash, String data) throws android.os.RemoteException
            {
                android.os.Parcel _data = token();
                _data.writeByteArray(clientCertHash);
                _data.writeString(data);
                call(Stub.TRANSACTION_ImportPKCS12CompleteCB, _data);
            }

            public void ClientCertificateCB(IVpnCertificateList certList) throws android.os.RemoteException
            {
                android.os.Parcel _data = token();
                // A null list is sent as a null binder, which the receiving asInterface turns back
                // into null.
                _data.writeStrongBinder(((certList!=null)?(certList.asBinder()):(null)));
                call(Stub.TRANSACTION_ClientCertificateCB, _data);
            }

            public void SCEPEnrollStartCB() throws android.os.RemoteException
            {
                call(Stub.TRANSACTION_SCEPEnrollStartCB, token());
            }

            public void SCEPEnrollExitCB() throws android.os.RemoteException
            {
                call(Stub.TRANSACTION_SCEPEnrollExitCB, token());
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

                case TRANSACTION_ImportPKCS12CompleteCB:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The hash is read before the string because the Proxy writes them in that
                    // order.
                    byte[] _hash = data.createByteArray();
                    this.ImportPKCS12CompleteCB(_hash, data.readString());
                    break;
                }

                case TRANSACTION_ClientCertificateCB:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped again by asInterface, so the listener gets the real
                    // list in-process or a Proxy to it otherwise.
                    this.ClientCertificateCB(IVpnCertificateList.Stub.asInterface(data.readStrongBinder()));
                    break;
                }

                case TRANSACTION_SCEPEnrollStartCB:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.SCEPEnrollStartCB();
                    break;
                }

                case TRANSACTION_SCEPEnrollExitCB:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.SCEPEnrollExitCB();
                    break;
                }

                default:
                    // Codes this interface does not define are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Only the four callback cases reach here, after their implementation returned without
            // throwing.
            reply.writeNoException();
            return true;
        }
    }
}
