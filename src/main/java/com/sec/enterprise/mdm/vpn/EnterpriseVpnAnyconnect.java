/*
 * A bound Android service that lets the system process manage VPN connection profiles and client
 * certificates held by the AnyConnect VPN client, by forwarding each request to that client's
 * IVpnService. Binding is lazy: every operation first calls prepareService, and runs only if it
 * returns 0 (already bound); otherwise it starts or waits on a bind and returns an empty or false
 * result. A caller can pass a Messenger to learn when binding finishes (what 0, with "user_id") or
 * times out (what -1). Listing certificates is asynchronous: a request goes out, and the reply
 * arrives through mCertHandler on another thread while the requester waits on mCertListLock.
 */
package com.sec.enterprise.mdm.vpn;

import android.app.Service;
import android.app.enterprise.CertificateInfo;
import android.app.enterprise.EnterpriseVpnConnection;
import android.app.enterprise.IEnterpriseVpnInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.anyconnect.vpn.android.service.ICertificateListener;
import com.cisco.anyconnect.vpn.android.service.IVpnCertificateList;
import com.cisco.anyconnect.vpn.android.service.IVpnConnectionList;
import com.cisco.anyconnect.vpn.android.service.IVpnService;
import com.cisco.anyconnect.vpn.android.service.ServiceConnectionCB;
import com.cisco.anyconnect.vpn.android.service.ServiceConnectionManager;
import com.cisco.anyconnect.vpn.android.service.VpnCertificate;
import com.cisco.anyconnect.vpn.android.service.VpnConnection;
import com.cisco.anyconnect.vpn.android.service.VpnServiceResult;
import com.cisco.anyconnect.vpn.jni.CertAuthMode;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseVpnAnyconnect extends Service {

	private static final String LOG_TAG = "EnterpriseVpnAnyconnect";
	

	/**
	 * Written by ClientCertificateCB and read by getCertificates after its wait; mCertListLock is
	 * the monitor for that hand-over.
	 */
	private List<VpnCertificate> mCertList;
	private Object mCertListLock = new Object();
	
	private final Object mBindingLock = new Object();
	/**
	 * True from a successful Activate until the connect, disconnect or timeout callback; it stops
	 * prepareService from calling Activate twice.
	 */
	private boolean isBinding = false;
	
	/**
	 * One-shot reply target, stored only when prepareService starts a new bind. A messenger passed
	 * while a bind is already under way is not stored.
	 */
	Messenger mReadyMessenger = null;
	
	/**
	 * Sent as "user_id" in the ready message so the receiver can tell which user's instance became
	 * ready.
	 */
	private final int mMyUserId = UserHandle.myUserId(); 
    
	private final ServiceConnectionManager mServiceConnMgr = new ServiceConnectionManager( 
			new ServiceConnectionCB(this) { 
				// The waiting messenger is told before the version check and listener registration
				// run, so those happen after the caller has already been signalled.
				public void OnServiceConnected(IVpnService vpnService) {
					Log.d(LOG_TAG, "Service Anyconnect got connected! User Id = " + mMyUserId);
					
					synchronized(mBindingLock){
						isBinding = false;
						
						if(mReadyMessenger != null){
							Message msg = Message.obtain();
							msg.what = 0;
							
							Bundle lData = new Bundle();
							lData.putInt("user_id", mMyUserId);
							msg.setData(lData);
							
							try {
								mReadyMessenger.send(msg);
							} catch (RemoteException e) {
								Log.e(LOG_TAG, e.getMessage());
							}
							// Cleared so a later reconnect does not message the same caller again.
							mReadyMessenger = null;
						}
					}
					// A mismatch is only logged; the connection is still used.
					verifyApiVersion(vpnService);
					
					
					try {
						if(!vpnService.RegisterCertificateListener(mCertHandler)){
							Log.e(LOG_TAG, "RegisterCertificateListener failed");
						}
					} catch (RemoteException e) {
						Log.e(LOG_TAG, "RemoteException occurred while registering callback.", e);
					}
			    } 
			    public void OnServiceWillDisconnect(IVpnService vpnService, boolean isForcedShutdown, String shutdownMsg) { 
			    	Log.d(LOG_TAG, "OnServiceWillDisconnect. Forced: " + isForcedShutdown + ". Message: " + shutdownMsg);

					try {
						// Unregistering before the client goes away stops further
						// ClientCertificateCB calls on a dead connection.
						if(!vpnService.UnregisterCertificateListener(mCertHandler)){
							Log.e(LOG_TAG, "UnregisterCertificateListener failed");
						}
					} catch (RemoteException e) {
						Log.e(LOG_TAG, "RemoteException occurred while unregistering callback.");
					}
			    } 
			    public void OnServiceDisconnected() { 
			    	Log.d(LOG_TAG, "OnServiceDisconnected.");
					synchronized(mBindingLock){
						// Clearing the flag lets a later prepareService call Activate again.
						isBinding = false;
					}
			    } 
			    public void OnBindTimeout() {
			    	Log.d(LOG_TAG, "OnBindTimeout.");
			    	synchronized (mBindingLock) {
			    		isBinding = false;
						if(mReadyMessenger != null){
							Message msg = Message.obtain();
							// Timeout replies carry no data bundle, unlike the what 0 reply.
							msg.what = -1;
							
							try {
								mReadyMessenger.send(msg);
							} catch (RemoteException e) {
								Log.e(LOG_TAG, e.getMessage());
							}
							mReadyMessenger = null;
						}
					}
			    } 
			} 
	); 
	
	/**
	 * Only ClientCertificateCB does work; the import and enrollment callbacks are empty.
	 */
	private ICertificateListener mCertHandler = new ICertificateListener.Stub(){

		@Override
		public void ImportPKCS12CompleteCB(byte[] clientCertHash, String data)
				throws RemoteException {}

		@Override
		public void ClientCertificateCB(IVpnCertificateList certList)
				throws RemoteException {
		
			Log.d(LOG_TAG, "ClientCertificateCB got " + certList.GetClientCerts().size() + " certificates.");
			
			//give list to other thread
			synchronized (mCertListLock) {
				mCertList = certList.GetClientCerts();
				// notifyAll wakes getCertificates, which is blocked in wait(10000) on this same
				// lock.
				mCertListLock.notifyAll();
			}	
		}

		@Override
		public void SCEPEnrollExitCB() throws RemoteException {}

		@Override
		public void SCEPEnrollStartCB() throws RemoteException {}	
	};
	
    public void onCreate() {
        super.onCreate();
        
        // Only logs an incompatible or missing client; creation continues either way.
        verifyApplicationVersion();
    }
    
    @Override
    public void onDestroy() {
        if (this.mServiceConnMgr != null) {
            // Pairs with the Activate call made in prepareService.
            mServiceConnMgr.Deactivate();
        }
        super.onDestroy();
    }
    
    private void verifyApiVersion(IVpnService vpnService){
    	try {
    		final int EXPECTED_API_VERSION = 2;
			int version = vpnService.GetVpnServiceVersion();
			// The version must equal 2 exactly. For example, 3 logs "Please update Android" and 1
			// logs "Please update Anyconnect".
			if (version != EXPECTED_API_VERSION){
			    Log.e(LOG_TAG, "Anyconnect API version: "+version+" not supported. "
			    +"Please update "+((version > EXPECTED_API_VERSION)?"Android":"Anyconnect"));
			}
		} catch (RemoteException e) {
			Log.e(LOG_TAG, "Error retrieving version information of Anyconnect.");
		}
    }
    
    private void verifyApplicationVersion() {
        // The IVpnService interface name is used as the intent action to find the client's
        // package.
        Intent i = new Intent(IVpnService.class.getName());
        ResolveInfo r = this.getPackageManager().resolveService(i, 0);
        if (r == null) {
            Log.w(LOG_TAG, "AnyConnect is not installed.");
            return;
        } else {
            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(
                        r.serviceInfo.packageName, 0);
                final int MIN_APP_VERSION = 9;
                // Version codes below 9 are logged as incompatible. For example, 8 is reported and
                // 9 passes.
                if (pInfo.versionCode < MIN_APP_VERSION) {
                    Log.e(LOG_TAG, "AnyConnect Application version: "
                            + pInfo.versionCode + " incompatible");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, "Failed to detect AnyConnect installation.");
            }
        }
    }
    

    /**
     * Returns 0 if already bound, 1 if a bind was just started or is already under way, and -1 if
     * Activate fails. Public callers treat any non-zero value as "not ready" and give up. It holds
     * the instance monitor and also mBindingLock, which the connection callbacks share.
     */
    private synchronized int prepareService(Messenger readyMessenger){
    	Log.d(LOG_TAG, "prepareService");
        if (mServiceConnMgr.GetService() != null) {
			Log.d(LOG_TAG, "Anyconnect service already bound");
			return 0;
		} else {
			
			synchronized(mBindingLock){
				if (isBinding == true) {
					Log.d(LOG_TAG, "Already trying to bind to Anyconnect service");
				} else {
					Log.d(LOG_TAG, "Anyconnect service not bound yet. Bound phase will start...");
					// Activate's result becomes the flag directly, so a failed Activate leaves
					// isBinding false and returns -1.
					isBinding = mServiceConnMgr.Activate();
					if(isBinding){
						mReadyMessenger = readyMessenger;
					} else {
						Log.e(LOG_TAG, "ServiceConnMgr.Activate() failed. Is AnyConnect installed?");
						return -1;
					}
				}
			}
			return 1;
		}
	
    }
    
    public boolean createConnection(EnterpriseVpnConnection conn, String oldName) {
		boolean ret = false;
		
		if(prepareService(null) != 0){
			return ret;
		}
		
    	// Name, host and cert auth mode are required; without them nothing is sent to the client.
    	if(conn.name == null || conn.host == null || conn.getCertAuthMode() == null){
    		return ret;
    	} 
    	
    	try {
			IVpnConnectionList connList = mServiceConnMgr.GetService().GetConnectionList();
			VpnConnection vpnConn = null;
			
			// With oldName, the existing profile is edited in place. If no profile has that name,
			// GetConnection yields null and convertToCiscoVpnConnection creates a new one.
			if(oldName != null){
				vpnConn = connList.GetConnection(oldName);
			} 
			
			// Save returns 0 on success.
			if(connList.Save(convertToCiscoVpnConnection(conn, vpnConn)) == 0){
				ret = true;
			}
		} catch (RemoteException e) {
			Log.e(LOG_TAG , "" , e);
		}
    	
    	return ret;
	}
    
    public boolean removeConnection(String name){
    	boolean ret = false;
    	
    	if(prepareService(null) != 0){
			return ret;
		}
    	
    	try {
			IVpnConnectionList connList = mServiceConnMgr.GetService().GetConnectionList();
			VpnConnection vpnconn = connList.GetConnection(name);
			// A missing profile counts as removed, so repeating a remove still returns true.
			if(vpnconn != null) {
				if(connList.Delete(vpnconn) == true) {
					ret = true;
				} 
			} else {
				//delete of non-existent conn treated as successful delete
				ret = true;
			}
		} catch (RemoteException e) {
			Log.e(LOG_TAG , "" , e);
		}
    	
    	return ret;
    }
    
    public List<EnterpriseVpnConnection> getAllConnections(){
    	List<EnterpriseVpnConnection> ret = new ArrayList<EnterpriseVpnConnection>();
    	
    	if(prepareService(null) != 0){
			return ret;
		}
    	
    	try {
    		IVpnConnectionList connList = mServiceConnMgr.GetService().GetConnectionList();
    		List<String> names = connList.GetAllNames();
    		// Each name is looked up again, and names whose lookup returns null are skipped.
    		// Because the catch is outside the loop, a RemoteException midway returns the entries
    		// converted so far.
    		for(String name: names){
    			VpnConnection vpnConn = connList.GetConnection(name);
    			if (vpnConn != null){
    				ret.add(convertToEdmVpnConnection(vpnConn));
    			}
    		}
    	} catch (RemoteException e) {
    		Log.e(LOG_TAG , "" , e);
    	}
    	
    	return ret;
    }
    
    public EnterpriseVpnConnection getConnection(String connName){
    	EnterpriseVpnConnection connection = null;
    	
    	if(prepareService(null) != 0){
			return connection;
		}
    	
    	try {
    		IVpnConnectionList connList = mServiceConnMgr.GetService().GetConnectionList();
    		// The result is null when no profile has that name, because the converter maps null to
    		// null.
    		connection = convertToEdmVpnConnection(connList.GetConnection(connName));
    		
    	} catch (RemoteException e) {
    		Log.e(LOG_TAG , "" , e);
    	}
    	
    	return connection;
    }
    
    public synchronized boolean installCertificate(byte[] pkcs12Blob, String password){
		
    	boolean ret = false;
		
		if(prepareService(null) != 0){
			return ret;
		}
		
		 IVpnService vpnService = mServiceConnMgr.GetService();		
		
		// An empty or null password returns false without contacting the client.
		if (!TextUtils.isEmpty(password)) {
			VpnServiceResult res = null;
			try {
				res = vpnService.ImportPKCS12WithPassword(pkcs12Blob, password);
			} catch (RemoteException e) {
				Log.e(LOG_TAG, "AnyConnect died?");
			}
			if (res != null && res == VpnServiceResult.SUCCESS) {
				ret = true;
			}
		}
			
		return ret;
	}
    
    /**
     * Requests the client's certificates and then waits up to 10 seconds for ClientCertificateCB
     * to publish them. The method is synchronized, so during that wait installCertificate and
     * prepareService block on the same instance monitor. A false return from GetClientCertificates
     * gives an empty list at once.
     */
    public synchronized List<CertificateInfo> getCertificates(){
    	List<CertificateInfo> ret = new ArrayList<CertificateInfo>();
    	
    	if(prepareService(null) != 0){
			return ret;
		}
    	
    	try {
    		if (mServiceConnMgr.GetService().GetClientCertificates() == false){
    			
    			return ret;
    		}
    		
    		//can be notified by other thread or natural timeout, whichever first
    		synchronized (mCertListLock) {
                try {
                    // wait releases mCertListLock, which lets the callback thread enter its
                    // synchronized block and notify. Either the notify or the 10-second timeout
                    // ends the wait.
                    mCertListLock.wait(10000);
                } catch (InterruptedException e) {
                    Log.e(LOG_TAG, "", e);
                }
            }
    		
    		// the list stays unset if the callback never arrived before the timeout
    		if (mCertList != null) {
    			for (VpnCertificate cert : mCertList){
    				// Certificates without an X509 part are left out of the result.
    				if (cert.GetX509() != null){
    					ret.add(new CertificateInfo(cert.GetX509()));
    				}
    			}
    		}
    		
    	} catch (RemoteException e) {
    		Log.e(LOG_TAG , "" , e);
    	}
    	
    	return ret;
    }
    
    /**
     * Maps null to null. The type is always "anyconnect", and the auth mode is passed on as its
     * enum constant name.
     */
    private EnterpriseVpnConnection convertToEdmVpnConnection(VpnConnection conn){
    	EnterpriseVpnConnection ret;
    	
    	if(conn == null){
    		ret = null;
    	} else {
    		ret = new EnterpriseVpnConnection();
	    	ret.name = conn.GetName();
	    	ret.host = conn.GetHost();
	    	ret.certHash = conn.GetCertHash();
	    	ret.certCommonName = conn.GetCertCommonName();
	    	ret.type = "anyconnect";
	    	if(conn.GetCertAuthMode() != null){
	    		ret.setCertAuthMode(conn.GetCertAuthMode().name());
	    	}
    	}
    	return ret;
    }
    
    /**
     * Copies the name, host, cert hash, common name and auth mode onto old, or onto a fresh
     * profile from CreateNew when old is null. The auth mode string must match a CertAuthMode
     * constant name, since valueOf throws IllegalArgumentException for any other string. A
     * RemoteException makes the result null.
     */
    private VpnConnection convertToCiscoVpnConnection(EnterpriseVpnConnection conn, VpnConnection old){
    	VpnConnection ret;
    	
    	if(prepareService(null) != 0){
			return null;
		}
    	
    	//conn is not allowed to be null
    	if (conn == null){
    		return null;
    	}
    	
    	try {
			IVpnConnectionList connList = mServiceConnMgr.GetService().GetConnectionList();
			if(old == null){
				ret = connList.CreateNew();
			} else {
				ret = old;
			}
			
			if(ret != null){
				ret.SetName(conn.name);
				ret.SetHost(conn.host);
				ret.SetCertHash(conn.certHash);
				ret.SetCertCommonName(conn.certCommonName);
				if(conn.getCertAuthMode() != null){
					ret.SetCertAuthMode(CertAuthMode.valueOf(conn.getCertAuthMode()));
				}
			}
    	} catch (RemoteException e) {
    		Log.e(LOG_TAG, "", e);	
    		ret = null;
		}
    	
    	return ret;
    }
    
    /**
     * Every entry point checks the caller before delegating to the outer method with the same
     * name.
     */
    private final IEnterpriseVpnInterface.Stub mBinder
    	= new IEnterpriseVpnInterface.Stub() {

		@Override
		public int prepareService(Messenger readyMessenger) {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.prepareService(readyMessenger);
		}

		@Override
		public boolean createConnection(EnterpriseVpnConnection conn,
				String oldName) {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.createConnection(conn, oldName);
		}

		@Override
		public boolean removeConnection(String name) {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.removeConnection(name);
		}

		@Override
		public List<EnterpriseVpnConnection> getAllConnections() {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.getAllConnections();
		}

		@Override
		public EnterpriseVpnConnection getConnection(String connName) {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.getConnection(connName);
		}

		@Override
		public boolean installCertificate(byte[] pkcs12Blob, String password) {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.installCertificate(pkcs12Blob, password);
		}

		@Override
		public List<CertificateInfo> getCertificates() {
			enforceSystemUser();
			return EnterpriseVpnAnyconnect.this.getCertificates();
		}
		
		private void enforceSystemUser(){
			// A caller whose uid is not the system uid gets a SecurityException, which the binder
			// returns to the caller.
			if (Binder.getCallingUid() != Process.SYSTEM_UID) {
				throw new SecurityException("Can only be called by system process");
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The same binder is returned for every intent.
		return mBinder;
	}
	
}
