package com.cisco.anyconnect.vpn.android.util;

/**
 * Static logging front end; every message goes through the single sLogger instance.
 */
public class AppLog {
    static private ILogger sLogger;
    
    static public enum Severity {
        DBG_ERROR, DBG_WARN, DBG_INFO, DBG_TRACE
    };
    
    static public interface ILogger
    {
        public void log(Severity sev, String msg, Throwable t);
    }
    
    /**
     * Requires sLogger to be non-null, otherwise NullPointerException. Output reads "TAG: msg"
     * with no throwable.
     */
    static public void logDebugMessage(Severity sev, String TAG, String msg)
    {
        String logString = TAG+": " + msg;
        sLogger.log(sev, logString, null);
    }
}
