/*
 * Defines a Binder interface for listing, selecting, fetching, creating, deleting and saving
 * stored VPN connection profiles across processes. A client wraps a service IBinder with
 * Stub.asInterface. Each Proxy method writes the interface token and its arguments into a Parcel,
 * sends them under one of the TRANSACTION codes, then reads back any remote exception and the
 * result. On the service side, Stub.onTransact switches on that code, checks the token, unpacks
 * the same layout, calls the concrete implementation and writes the reply. Proxy and onTransact
 * must write and read each call's fields in the same order and encoding, including the 1/0
 * presence flag before any nullable VpnConnection.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.os.RemoteException;

import java.util.List;

/**
 * Collection of stored VPN connection profiles.
 */
public interface IVpnConnectionList extends android.os.IInterface
{
	/** Fetch the list of all defined VPN profile names */
	public List<String> GetAllNames()  throws RemoteException;
	
	/** Fetch the name of the default/active connection */
	public String GetActive()  throws RemoteException;
	
	/** Set the default/active connection by name */
	public boolean SetActive(String connName)  throws RemoteException;
	
	/** Fetch a particular VPN profile by name */
	public VpnConnection GetConnection(String connName)  throws RemoteException;
	
	/** Create a VPN profile object for editing */
	public VpnConnection CreateNew() throws RemoteException;
	
	/** Delete a VPN profile */
	public boolean Delete(VpnConnection vpnConnection)  throws RemoteException;
	
	/** Add a new or Save changes to an existing VPN profile */
	public int Save(VpnConnection vpnConnection)  throws RemoteException;
	
	
	/**
	 * Base class a service extends to implement the interface. It is itself the Binder, so
	 * asBinder returns this and incoming calls arrive through onTransact.
	 */
	public static abstract class Stub extends android.os.Binder implements com.cisco.anyconnect.vpn.android.service.IVpnConnectionList
	{
        /**
         * Interface token that every Proxy call writes and that enforceInterface checks on the
         * receiving side; both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.cisco.anyconnect.vpn.android.service.IVpnConnectionList";
        
        /**
         * Returns null for a null binder. When the binder reports a local interface registered
         * under DESCRIPTOR, that object is returned directly; otherwise the binder is wrapped in a
         * Proxy that marshals each call.
         */
        static public com.cisco.anyconnect.vpn.android.service.IVpnConnectionList asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            
            if (((iin!=null)&&(iin instanceof com.cisco.anyconnect.vpn.android.service.IVpnConnectionList))) {
                return ((com.cisco.anyconnect.vpn.android.service.IVpnConnectionList)iin);
            }
            
            return new com.cisco.anyconnect.vpn.android.service.IVpnConnectionList.Stub.Proxy(obj);
        }
        
        /**
         * Transaction codes are numbered from FIRST_CALL_TRANSACTION in this order, not in the
         * order the methods are declared. Proxy and onTransact both use these constants, so both
         * ends must be built from the same values or a call reaches the wrong method.
         */
        public static final int TRANSACTION_GetAllNames = android.os.IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_CreateNew = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_Delete = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_Save = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_SetActive = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_GetActive = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_GetConnection = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        
        /**
         * Client-side implementation that holds the remote binder and turns each interface call
         * into a transact with flags 0, so the caller blocks until the reply parcel is filled.
         */
        private static class Proxy implements com.cisco.anyconnect.vpn.android.service.IVpnConnectionList
        {
            private android.os.IBinder mRemote;
            
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            /**
             * Sends no arguments. The reply holds an int flag and, when the flag is non-zero, a
             * VpnConnection parcelled by the service; a flag of 0 yields null.
             */
            public VpnConnection CreateNew() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VpnConnection _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_CreateNew, _data, _reply, 0);
                    // readException rethrows any exception the service wrote in place of
                    // writeNoException, before any result field is read.
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        _result = VpnConnection.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels come from the Parcel pool through obtain, so they are recycled
                    // in finally even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            
            /**
             * A null profile is sent as the single int 0; otherwise 1 is sent, followed by the
             * profile's own parcel layout, matching the readInt check in the Delete case of
             * onTransact. Any non-zero reply int means true.
             */
            public boolean Delete(VpnConnection ac) throws android.os.RemoteException
            {
            	android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ac!=null)) {
                        _data.writeInt(1);
                        ac.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_Delete, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
            }
            
            /**
             * The name is sent as a parcel string, null included. The service's boolean comes back
             * as an int, and any non-zero value means true.
             */
            public boolean SetActive(String connName) throws android.os.RemoteException
            {
            	android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(connName);
                    mRemote.transact(Stub.TRANSACTION_SetActive, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
            }
            
            /**
             * The reply is a single string, read exactly as the Stub wrote it with writeString.
             */
            public String GetActive() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetActive, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            /**
             * Sends the name and decodes the reply like CreateNew: a 0 flag means no profile was
             * returned and gives null.
             */
            public VpnConnection GetConnection(String connName) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VpnConnection _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(connName);
                    mRemote.transact(Stub.TRANSACTION_GetConnection, _data, _reply, 0);
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        _result = VpnConnection.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            /**
             * createStringArrayList rebuilds the list that writeStringList produced. A null list
             * written by the service comes back as null, not as an empty list.
             */
            public List<String> GetAllNames() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                List<String> _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetAllNames, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            /**
             * Parcels the profile like Delete, but returns the service's int result unchanged
             * instead of mapping it to a boolean.
             */
            public int Save(VpnConnection ac) throws android.os.RemoteException
            {
            	android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ac!=null)) {
                        _data.writeInt(1);
                        ac.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_Save, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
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

		/**
		 * Dispatches one incoming call. Each case checks the interface token, reads arguments in
		 * the order the matching Proxy method wrote them, calls the implementation, then writes
		 * writeNoException followed by the result. Returning true marks the code as handled; codes
		 * not listed here go to Binder.onTransact.
		 */
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code) {
	            // Answers the framework's interface-descriptor query with DESCRIPTOR.
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
            
	            case TRANSACTION_GetAllNames:
	            {
	            	// enforceInterface throws if the token written by the caller differs from
	            	// DESCRIPTOR, so a mismatched client fails before any method runs.
	            	data.enforceInterface(DESCRIPTOR);
	                List<String> _result = this.GetAllNames();
	                reply.writeNoException();
	                reply.writeStringList(_result);
	                return true;
	            }
	            
	            case TRANSACTION_CreateNew:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                VpnConnection _result = this.CreateNew();
	                reply.writeNoException();
	                // Mirrors the Proxy's read: 1 followed by the profile, or 0 for null.
	                // PARCELABLE_WRITE_RETURN_VALUE tells VpnConnection.writeToParcel that it is
	                // writing a return value.
	                if ((_result!=null)) {
	                    reply.writeInt(1);
	                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	                } else {
	                    reply.writeInt(0);
	                }
	                return true;
	            }
            
	            case TRANSACTION_Delete:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                VpnConnection _ac;
	                // Decodes the presence flag written by Proxy.Delete; a 0 flag passes null to
	                // the implementation.
	                if ((0!=data.readInt())) {
	                    _ac = VpnConnection.CREATOR.createFromParcel(data);
	                } else {
	                    _ac = null;
	                }
	                boolean _result = this.Delete(_ac);
	                reply.writeNoException();
	                // Booleans travel as 1 or 0, and the Proxy treats any non-zero int as true.
	                reply.writeInt( (true == _result ? 1 : 0) );
	                return true;
            	}
            
            	case TRANSACTION_GetActive:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		String _result = this.GetActive();
            		reply.writeNoException();
            		reply.writeString(_result);
            		return true;
            	}
            	
            	case TRANSACTION_GetConnection:
            	{
            		data.enforceInterface(DESCRIPTOR);
                    // GetConnection and SetActive read only the name string after the token,
                    // matching what their Proxy methods write.
                    String _connName = data.readString();
                    
                    VpnConnection _result = this.GetConnection(_connName);
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            	}
            
            	case TRANSACTION_Save:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		VpnConnection _ac;
            		if ((0!=data.readInt())) {
            			_ac = VpnConnection.CREATOR.createFromParcel(data);
            		} else {
            			_ac = null;
            		}
            		// The int from Save is written back as is, and the Proxy returns it to its
            		// caller without interpreting it.
            		int _result = this.Save(_ac);
             
            		reply.writeNoException();
            		reply.writeInt(_result);
            		return true;
	            }
            
            	case TRANSACTION_SetActive:
            	{
            		data.enforceInterface(DESCRIPTOR);
                    String _connName = data.readString();
                    
	                boolean _result = this.SetActive(_connName);
	                reply.writeNoException();
	                reply.writeInt( (true == _result ? 1 : 0) );
	                return true;
            	}
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
