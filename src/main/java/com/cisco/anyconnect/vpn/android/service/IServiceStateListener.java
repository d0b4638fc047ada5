/*
 * Carries service readiness and shutdown notices over binder. The Proxy writes the interface token
 * and, for shutdown, the message; the Stub checks the token, reads the message back and calls the
 * local implementation. Each call marshals its own parcels rather than sharing a helper, and both
 * calls wait for the receiver before returning.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.RemoteException;

/**
 * Told by the VPN service when it is ready and when it shuts down.
 */
public interface IServiceStateListener extends android.os.IInterface
{
    public void ServiceShutdownCB(String shutdownMsg) throws RemoteException;

    public void ServiceReadyCB() throws RemoteException;


    public static abstract class Stub extends android.os.Binder implements com.cisco.anyconnect.vpn.android.service.IServiceStateListener
    {
        private static final java.lang.String DESCRIPTOR = "com.cisco.anyconnect.vpn.android.service.IServiceStateListener";

        /**
         * A null binder gives null. A binder from this process gives back its own implementation,
         * so calls skip marshalling; anything else is wrapped in a Proxy.
         */
        static public com.cisco.anyconnect.vpn.android.service.IServiceStateListener asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin!=null)&&(iin instanceof com.cisco.anyconnect.vpn.android.service.IServiceStateListener))) {
                return ((com.cisco.anyconnect.vpn.android.service.IServiceStateListener)iin);
            }

            return new com.cisco.anyconnect.vpn.android.service.IServiceStateListener.Stub.Proxy(obj);
        }

        /**
         * Sender and receiver must share these values: shutdown is FIRST_CALL_TRANSACTION and
         * ready is the next code.
         */
        public static final int TRANSACTION_ServiceShutdownCB = android.os.IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_ServiceReadyCB = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        private static class Proxy implements com.cisco.anyconnect.vpn.android.service.IServiceStateListener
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

            public void ServiceShutdownCB(String shutdownMsg) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                // The finally block recycles both parcels even when transact or readException
                // throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(shutdownMsg);
                    mRemote.transact(Stub.TRANSACTION_ServiceShutdownCB, _data, _reply, 0);
                    // Rethrows an exception the listener reported, so a failing callback surfaces
                    // here as that exception.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void ServiceReadyCB() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_ServiceReadyCB, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code) {
                // Lets a caller ask which interface this binder implements; no token is checked
                // for this query.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_ServiceShutdownCB:
                {
                    // Throws SecurityException when the parcel's token names another interface,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The message may be null, since writeString and readString carry null
                    // through.
                    this.ServiceShutdownCB(data.readString());
                    // Marks the reply as successful, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_ServiceReadyCB:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.ServiceReadyCB();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes, including those of other interfaces, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
