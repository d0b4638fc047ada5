/*
 * Binds to the VPN service that resolves for the IVpnService interface name, keeps its binder
 * proxy, and reports the service lifecycle to a ServiceConnectionCB. Activate binds and arms a
 * 20-second timer, and onServiceConnected stores the proxy and registers a state listener. The
 * service's ready callback then cancels the timer and reports the connection, while its shutdown
 * callback is posted to the handler and runs deactivate. The proxy and the activation flag are
 * touched from binder threads, the handler's thread and callers, and are guarded by the instance's
 * monitor. If the ready callback never arrives, the timer reports a bind timeout instead.
 */
package com.cisco.anyconnect.vpn.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

/**
* This class manages the binding and unbinding of the service from the service context
*/
public class ServiceConnectionManager 
{
    /**
     * Taken from the callback at construction and used for every bind, unbind and package lookup.
     */
    private Context mContext;
    private ServiceConnectionCB mCallback;
 
    /**
     * Read only when the service connection is lost: when true, the callback is also asked to show
     * a connecting message.
     */
    private boolean mIsVisible;
    /**
     * True from the first successful bind in Activate until deactivate. It decides whether
     * deactivate calls unbindService, and it keeps a repeated Activate from rearming the timer.
     */
    private boolean mIsActivated;

    /**
     * Binder proxy set in onServiceConnected and cleared on disconnect or deactivate. It is
     * non-null before the service reports ready, so a non-null value alone does not mean the
     * connected callback has run.
     */
    private IVpnService mVpnService;

    private boolean mSuppressConnectMsg;
    
    public ServiceConnectionManager(ServiceConnectionCB cb) 
    {
        mSuppressConnectMsg = true;
        mCallback = cb;
        mContext = cb.GetContext();
    }                                                                                                                         
    
    /**
     * Registered with the service once bound; the service calls it back on a binder thread.
     */
    private IServiceStateListener mServiceStateListener = new IServiceStateListener.Stub()
    {
        @Override
        public void ServiceShutdownCB(final String shutdownMsg) throws RemoteException 
        {
            // Shutdown arrives on a binder thread, so deactivate is posted to mHandler and runs on
            // that handler's thread rather than inside the incoming call.
            mHandler.post(new Runnable() 
            {
                @Override
                public void run() 
                {
                    deactivate(true, shutdownMsg);
                }
            });
        }
        
        @Override
        public void ServiceReadyCB() throws RemoteException 
        {
            synchronized (ServiceConnectionManager.this) 
            {
                mSuppressConnectMsg = false;
                // Readiness ends the wait, so the pending timeout message is dropped before the
                // callback is told the service is connected.
                stopTimer();
                if (mCallback != null) 
                {
                    onServiceConnectedCB(mVpnService);
                }
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs this manager; timeout messages and posted shutdowns run there.
     */
    private final Handler mHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            // Code 1 is the timeout message queued by startTimer. It fires only if no ready,
            // disconnect or deactivate call removed it first.
            if (1 == msg.what) 
            {
                Log.e("AnyConnect", "timeout waiting for service to bind");
                onBindTimeoutCB();
            }
        }
    };
    
    /**
     * Order matters: unregister the listener, tell the callback while the service is still bound,
     * then unbind. The binding is released whenever Activate holds one, even before the service
     * connects or after its process died. A second call only clears the timer and the flag.
     */
    private void deactivate(boolean isForcedShutdown, String shutdownMsg)
    {
        if (mVpnService != null) {
            try 
            {
                mVpnService.UnregisterServiceStateListener(mServiceStateListener);
            } 
            catch (RemoteException e) 
            {
                Log.e("AnyConnect", "Unexpected RemoteException in unregistering RegisterServiceShutdownListener", e);
            }
                
            onServiceWillDisconnectCB(mVpnService, isForcedShutdown, shutdownMsg);
        }
        if (mIsActivated) {
            mContext.unbindService(mServiceConnection);
        }
        
        mVpnService=null;
        stopTimer();
        mIsActivated = false;
    }
    
    private void startTimer() 
    {
        // Clearing first keeps at most one timeout pending, so a restart pushes the deadline out
        // instead of adding a second message.
        stopTimer();
        // The delay is 20000 ms, so the service has 20 seconds from activation to report ready.
        mHandler.sendEmptyMessageDelayed(1, 20000);
    }
    
    private void stopTimer() 
    {
        mHandler.removeMessages(1);
    }
    
    public synchronized boolean Activate() 
    {
        return Activate(false);
    }
    
    /**
     * Returns true when bindService accepted the request, including when already activated.
     * Returns false when the callback is null, no service resolves, or the bind is refused.
     * disableNotifications reaches the service as an intent extra only when true.
     */
    public synchronized boolean Activate(boolean disableNotifications) 
    {
        boolean stat = false;

        if (mCallback == null) 
        {
            Log.e("AnyConnect", "unexpected NULL ServiceConnectionCB");
        } 
        else 
        {
            // The action is the fully qualified name of the IVpnService interface, which is what
            // the service must declare in order to be found.
            Intent startIntent = new Intent(IVpnService.class.getName());
            // Resolve the VPN service and bind to it by explicit component
            ResolveInfo r = mContext.getPackageManager().resolveService(startIntent, 0);
            // resolveService returns null when no installed service matches the action; nothing is
            // bound in that case.
            if (r == null) 
            {
                Log.e("AnyConnect", "Failed to resolve VpnService intent");
            } 
            else 
            {
                startIntent.setComponent(new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name));
                if (disableNotifications) 
                {
                    startIntent.putExtra("com.cisco.anyconnect.vpn.android.VPN_SERVICE_KEY_DISABLE_NOTIFICATIONS", disableNotifications);
                }
                stat = mContext.bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

                if (!stat) 
                {
                    Log.e("AnyConnect", "bindService failed");
                } 
                else if (mIsActivated) 
                {
                    // A repeat call binds again with the same ServiceConnection but leaves the
                    // running timer and the flag as they were.
                    Log.i("AnyConnect", "Already activated");
                    stat = true;
                } 
                else 
                {
                    // Only the first successful activation arms the timer.
                    startTimer();
                    mIsActivated = true;
                    stat = true;
                }
            }
        }
        return stat;
    }

    public synchronized void Deactivate() 
    {
        deactivate(false, "");
    }

    /**
     * May return null before binding completes or after the service disconnects, so callers must
     * check on each call.
     */
    public synchronized IVpnService GetService() 
    {
        return (mVpnService);
    }
    
    private ServiceConnection mServiceConnection = new ServiceConnection() 
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) 
        {
            synchronized (ServiceConnectionManager.this) 
            {
                // Stored before registration so the ready callback, which reads mVpnService, sees
                // the proxy. The connected callback waits for that ready signal instead of firing
                // here.
                mVpnService = IVpnService.Stub.asInterface(service);

                try 
                {
                    // On a false return the proxy stays stored but is never reported as connected,
                    // and unless the service is lost or Deactivate is called, the bind timer runs
                    // out.
                    if (!mVpnService.RegisterServiceStateListener(mServiceStateListener)) 
                    {
                        Log.e("AnyConnect", "failed to register the service state listener, vpn service is probably shutting down");
                    }
                } 
                catch (RemoteException e) 
                {
                    Log.e("AnyConnect", "Unexpected RemoteException in registering RegisterServiceShutdownListener", e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) 
        {
            synchronized (ServiceConnectionManager.this) 
            {
                // Called when the service process is lost. The binding itself stays, so
                // mIsActivated is unchanged and deactivate will still unbind.
                mVpnService = null;
                if (mCallback != null) 
                {
                    onServiceDisconnectedCB();
                    if (mIsVisible) 
                    {
                        showConnectingMessageCB();
                    }
                }
                // The timer is cancelled on loss too, so no bind timeout follows a disconnect.
                stopTimer();
            }
        }
    };
    
    /*
     * Private methods that do the callbacks to handle exceptions
     */

    private void showConnectingMessageCB()
    {
        try 
        {
            mCallback.ShowConnectingMessage();
        } 
        catch (Exception e) 
        {
            // this is sort of protecting ourselves from apps that have bad
            // callbacks
            Log.e("AnyConnect", "Exception in ShowConnectingMessage", e);
        }
    }

    private void onServiceDisconnectedCB()
    {
        try 
        {
            mCallback.OnServiceDisconnected();
        } 
        catch (Exception e) 
        {
            // this is sort of protecting ourselves from apps that have bad
            // callbacks
            Log.e("AnyConnect", "Exception in OnServiceDisconnected", e);
        }
    }

    /**
     * Runs from deactivate while mVpnService is still set, before the proxy is cleared and the
     * service unbound.
     */
    private void onServiceWillDisconnectCB(IVpnService vpnService, boolean isForcedShutdown, String shutdownMsg)
    {
        try 
        {
            mCallback.OnServiceWillDisconnect(mVpnService, isForcedShutdown, shutdownMsg);
        } 
        catch (Exception e) 
        {
            // this is sort of protecting ourselves from apps that have bad
            // callbacks
            Log.e("AnyConnect", "Exception in OnServiceWillDisconnect", e);
        }
    }

    private void onServiceConnectedCB(IVpnService vpnService)
    {
        try 
        {
            mCallback.OnServiceConnected(vpnService);
        } 
        catch (Exception e) 
        {
            // this is sort of protecting ourselves from apps that have bad
            // callbacks
            Log.e("AnyConnect", "Exception in OnServiceConnected", e);
        }
    }

    /**
     * Reports the timeout only; the binding and mIsActivated stay in place until Deactivate is
     * called.
     */
    private void onBindTimeoutCB()
    {
        try 
        {
            mCallback.OnBindTimeout();
        } 
        catch (Exception e) 
        {
            // this is sort of protecting ourselves from apps that have bad
            // callbacks
            Log.e("AnyConnect", "Exception in OnBindTimeout", e);
        }
    }
    
}
