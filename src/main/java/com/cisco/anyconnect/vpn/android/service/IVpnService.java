/*
 * Carries the VPN service's main API over binder. A client wraps the service binder with
 * asInterface and calls the Proxy, which writes the interface token and arguments; the Stub's
 * onTransact checks the token, reads them back in the same order and calls the service
 * implementation. Calls answering with an int or boolean share the Proxy helper transactForInt and
 * one tail in onTransact, with booleans sent as 1 or 0. GetConnectionList answers with another
 * binder, and ImportPKCS12WithPassword answers with an optional VpnServiceResult behind a presence
 * flag. Listeners travel as binders, so the service calls back into the client's own objects.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.RemoteException;

/**
 * The VPN service's binder API: its version, its listeners, its profiles and its client
 * certificates.
 */
public interface IVpnService extends android.os.IInterface
{
    /** The version of this API that the service speaks */
    public int GetVpnServiceVersion() throws RemoteException;

    /** Readiness and shutdown notices go to this listener */
    public boolean RegisterServiceStateListener(IServiceStateListener listener) throws RemoteException;

    public boolean UnregisterServiceStateListener(IServiceStateListener listener) throws RemoteException;

    /** Certificate results go to this listener */
    public boolean RegisterCertificateListener(ICertificateListener listener) throws RemoteException;

    public boolean UnregisterCertificateListener(ICertificateListener listener) throws RemoteException;

    /** The stored VPN profiles */
    public IVpnConnectionList GetConnectionList() throws RemoteException;

    /** Import a client certificate and its key from a PKCS#12 blob */
    public VpnServiceResult ImportPKCS12WithPassword(byte[] pkcs12Blob, String password) throws RemoteException;

    /** Ask for the client certificates; they arrive through ICertificateListener.ClientCertificateCB */
    public boolean GetClientCertificates() throws RemoteException;


    public static abstract class Stub extends android.os.Binder implements com.cisco.anyconnect.vpn.android.service.IVpnService
    {
        /**
         * Every Proxy call writes this token and every Stub case checks it, so a parcel meant for
         * another interface is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.cisco.anyconnect.vpn.android.service.IVpnService";

        /**
         * Same lookup rules as the other Stubs: null for a null binder, the local object
         * in-process, otherwise a Proxy.
         */
        static public com.cisco.anyconnect.vpn.android.service.IVpnService asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin!=null)&&(iin instanceof com.cisco.anyconnect.vpn.android.service.IVpnService))) {
                return ((com.cisco.anyconnect.vpn.android.service.IVpnService)iin);
            }

            return new com.cisco.anyconnect.vpn.android.service.IVpnService.Stub.Proxy(obj);
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION in the interface's declaration order, and sender
         * and receiver must agree on every value.
         */
        public static final int TRANSACTION_GetVpnServiceVersion = android.os.IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_RegisterServiceStateListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_UnregisterServiceStateListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_RegisterCertificateListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_UnregisterCertificateListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_GetConnectionList = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_ImportPKCS12WithPassword = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_GetClientCertificates = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;

        private static class Proxy implements com.cisco.anyconnect.vpn.android.service.IVpnService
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
             * Sends the token and an optional binder, and reads back an int. Every call but
             * the three that return objects has this shape.
             */
            private int transactForInt(int code, android.os.IBinder binder, boolean hasBinder) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // hasBinder is separate from binder because a call with a listener argument
                    // must still write a slot when the listener is null, and the Stub's
                    // readStrongBinder expects that slot. Calls without an argument write nothing
                    // after the token.
                    if (hasBinder) {
                        _data.writeStrongBinder(binder);
                    }
                    // Flags 0 waits for the service's reply before it is read.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, so a failure on the service side surfaces as an
                    // exception instead of a meaningless int.
                    _result = _reply.readInt();
                } finally {
                    // The finally block recycles both parcels on success and on any exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int GetVpnServiceVersion() throws android.os.RemoteException
            {
                // There is no argument, so no binder slot is written.
                return transactForInt(Stub.TRANSACTION_GetVpnServiceVersion, null, false);
            }

            public boolean RegisterServiceStateListener(IServiceStateListener listener) throws android.os.RemoteException
            {
                // Any nonzero int counts as true, matching the Stub's 1 or 0.
                return 0 != transactForInt(Stub.TRANSACTION_RegisterServiceStateListener,
                        ((listener!=null)?(listener.asBinder()):(null)), true);
            }

            public boolean UnregisterServiceStateListener(IServiceStateListener listener) throws android.os.RemoteException
            {
                // A null listener is still sent, as a null binder, so the Stub reads the argument
                // slot as usual.
                return 0 != transactForInt(Stub.TRANSACTION_UnregisterServiceStateListener,
                        ((listener!=null)?(listener.asBinder()):(null)), true);
            }

            public boolean RegisterCertificateListener(ICertificateListener listener) throws android.os.RemoteException
            {
                return 0 != transactForInt(Stub.TRANSACTION_RegisterCertificateListener,
                        ((listener!=null)?(listener.asBinder()):(null)), true);
            }

            public boolean UnregisterCertificateListener(ICertificateListener listener) throws android.os.RemoteException
            {
                return 0 != transactForInt(Stub.TRANSACTION_UnregisterCertificateListener,
                        ((listener!=null)?(listener.asBinder()):(null)), true);
            }

            public boolean GetClientCertificates() throws android.os.RemoteException
            {
                // There is no binder argument, so hasBinder is false and nothing follows the
                // token.
                return 0 != transactForInt(Stub.TRANSACTION_GetClientCertificates, null, false);
            }

            public IVpnConnectionList GetConnectionList() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IVpnConnectionList _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetConnectionList, _data, _reply, 0);
                    // Must come before reading the binder, since a recorded exception takes the
                    // place of the result in the reply.
                    _reply.readException();
                    // The list is itself a binder, so its calls go to the service as well.
                    _result = IVpnConnectionList.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public VpnServiceResult ImportPKCS12WithPassword(byte[] pkcs12Blob, String password) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VpnServiceResult _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The blob goes first, then the password, which is the order the Stub reads
                    // them. A null blob or password travels as null.
                    _data.writeByteArray(pkcs12Blob);
                    _data.writeString(password);
                    mRemote.transact(Stub.TRANSACTION_ImportPKCS12WithPassword, _data, _reply, 0);
                    _reply.readException();
                    // A leading 1 means a VpnServiceResult follows; 0 means the service returned
                    // null.
                    if ((0!=_reply.readInt())) {
                        // CREATOR reads the result's fields straight from the reply, in the order
                        // its writeToParcel put them there.
                        _result = VpnServiceResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // null here means the service itself returned null; a marshalling failure would
                // have thrown instead.
                return _result;
            }
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Set by the int-returning cases, which break out of the switch to the shared tail;
            // cases with other results return on their own.
            int _result;

            switch (code) {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the descriptor query without a token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_GetVpnServiceVersion:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The version is sent as it is; the boolean cases below are narrowed to 1 or 0
                    // for the same int slot.
                    _result = this.GetVpnServiceVersion();
                    break;
                }

                case TRANSACTION_RegisterServiceStateListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped again as a listener, which is a Proxy when it comes
                    // from another process; a true result is sent as 1.
                    _result = this.RegisterServiceStateListener(IServiceStateListener.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
                    break;
                }

                case TRANSACTION_UnregisterServiceStateListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same wrapping as registration, so an in-process listener arrives as
                    // itself and a remote one as a new Proxy.
                    _result = this.UnregisterServiceStateListener(IServiceStateListener.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
                    break;
                }

                case TRANSACTION_RegisterCertificateListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Certificate listeners are wrapped through ICertificateListener.Stub, so
                    // their callbacks can be marshalled back to the client.
                    _result = this.RegisterCertificateListener(ICertificateListener.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
                    break;
                }

                case TRANSACTION_UnregisterCertificateListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.UnregisterCertificateListener(ICertificateListener.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
                    break;
                }

                case TRANSACTION_GetClientCertificates:
                {
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.GetClientCertificates() ? 1 : 0;
                    break;
                }

                case TRANSACTION_GetConnectionList:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The list goes back as a binder, so the caller's calls reach this process's
                    // object; a null list is written as a null binder.
                    IVpnConnectionList _list = this.GetConnectionList();
                    reply.writeNoException();
                    reply.writeStrongBinder(((_list!=null)?(_list.asBinder()):(null)));
                    return true;
                }

                case TRANSACTION_ImportPKCS12WithPassword:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the Proxy wrote them.
                    byte[] _blob = data.createByteArray();
                    String _password = data.readString();
                    VpnServiceResult _res = this.ImportPKCS12WithPassword(_blob, _password);
                    reply.writeNoException();
                    // The presence flag lets a null result round-trip; the Proxy reads it before
                    // deciding whether to unparcel.
                    if ((_res!=null)) {
                        reply.writeInt(1);
                        // Writes with PARCELABLE_WRITE_RETURN_VALUE, the flag the platform defines
                        // for objects written as a method's result.
                        _res.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                default:
                    // Unknown codes fall to Binder's default handling and skip the shared tail.
                    return super.onTransact(code, data, reply, flags);
            }

            // The calls that answer with an int or a boolean end here.
            reply.writeNoException();
            // The Proxy's transactForInt reads exactly this int after readException.
            reply.writeInt(_result);
            return true;
        }
    }
}
