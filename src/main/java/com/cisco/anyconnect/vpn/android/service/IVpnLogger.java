/*
 * Defines a one-method Binder interface that returns the service's log entries to a client as a
 * list of ACLogEntryParcel objects. Stub.asInterface gives a client either the local object or a
 * Proxy. The Proxy sends TRANSACTION_GetAllMessages with the interface token. Stub.onTransact
 * checks the token, calls GetAllMessages and writes the list back as a typed list, which the Proxy
 * rebuilds with ACLogEntryParcel.CREATOR.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.RemoteException;

import java.util.List;

public interface IVpnLogger extends android.os.IInterface
{
	public List<ACLogEntryParcel> GetAllMessages() throws RemoteException;
	
	
	public static abstract class Stub extends android.os.Binder implements com.cisco.anyconnect.vpn.android.service.IVpnLogger
	{
        private static final java.lang.String DESCRIPTOR = "com.cisco.anyconnect.vpn.android.service.IVpnLogger";
        
        /**
         * Returns null for a null binder, the local object when one is registered under
         * DESCRIPTOR, and otherwise a Proxy.
         */
        static public com.cisco.anyconnect.vpn.android.service.IVpnLogger asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            
            if (((iin!=null)&&(iin instanceof com.cisco.anyconnect.vpn.android.service.IVpnLogger))) {
                return ((com.cisco.anyconnect.vpn.android.service.IVpnLogger)iin);
            }
            
            return new com.cisco.anyconnect.vpn.android.service.IVpnLogger.Stub.Proxy(obj);
        }
        
        /**
         * The only transaction code; the Proxy and onTransact must both use this value.
         */
        public static final int TRANSACTION_GetAllMessages = android.os.IBinder.FIRST_CALL_TRANSACTION;
	    
        private static class Proxy implements com.cisco.anyconnect.vpn.android.service.IVpnLogger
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
            
            public List<ACLogEntryParcel> GetAllMessages() throws android.os.RemoteException
            {
            	android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                List<ACLogEntryParcel> _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetAllMessages, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList reads the count and each element written by
                    // writeTypedList, building each entry with CREATOR. A null list sent by the
                    // service arrives as null.
                    _result = _reply.createTypedArrayList(ACLogEntryParcel.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
            }
        }    
        
		public android.os.IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, 
								  android.os.Parcel data, 
								  android.os.Parcel reply, 
								  int flags)  throws android.os.RemoteException
		{
			switch (code) {
				case INTERFACE_TRANSACTION:
		        {
		            reply.writeString(DESCRIPTOR);
		            return true;
		        }
		        
				case TRANSACTION_GetAllMessages:
				{
		            data.enforceInterface(DESCRIPTOR);
		            // The reply holds writeNoException and then the typed list, which is the order
		            // the Proxy reads them in.
		            List<ACLogEntryParcel> _result = this.GetAllMessages();
		            reply.writeNoException();
		            reply.writeTypedList(_result);
		            return true;
		        }
			}
	
			// Any code other than the two handled above goes to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}
    }
}
