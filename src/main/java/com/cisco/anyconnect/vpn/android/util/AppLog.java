/*
 * Formats log messages and passes them to one ILogger kept in a static field, whose default
 * implementation maps each Severity to an android.util.Log level.
 */
package com.cisco.anyconnect.vpn.android.util;

import android.util.Log;

public class AppLog {
    static private ILogger sLogger = new ILogger()
    {
        public void log(Severity sev, String msg, Throwable t)
        {
            switch (sev) {
                case DBG_ERROR: Log.e("AppLog", msg, t); break;
                case DBG_WARN: Log.w("AppLog", msg, t); break;
                case DBG_INFO: Log.i("AppLog", msg, t); break;
                // DBG_TRACE falls through to debug; all levels log under the fixed tag AppLog, so
                // the caller's tag appears only inside the message.
                default: Log.d("AppLog", msg, t); break;
            }
        }
    };
    
    static public enum Severity {
        DBG_ERROR, DBG_WARN, DBG_INFO, DBG_TRACE
    };
    
    static public interface ILogger
    {
        public void log(Severity sev, String msg, Throwable t);
    }
    
    /**
     * Writes to android.util.Log at the matching level. Output reads "TAG: msg" with no
     * throwable.
     */
    static public void logDebugMessage(Severity sev, String TAG, String msg)
    {
        String logString = TAG+": " + msg;
        sLogger.log(sev, logString, null);
    }
}
