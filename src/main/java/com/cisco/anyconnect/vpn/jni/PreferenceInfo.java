/*
 * A heading plus an array of preferences; toString joins each as id:value followed by a space,
 * e.g. "AlwaysOn:true LocalLanAccess:false ".
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

/**
 * Object that represents a set of VPN preferences.
 */
public class PreferenceInfo implements Serializable{
    
    private static final long serialVersionUID = 1L;

    public String heading;

    public Preference[] prefs;
    
    @Override
    public String toString() {
        String s = "";
        // prefs and every promptEntry must be non-null.
        for(Preference p : prefs)
            s += p.id + ":" + p.promptEntry.value + " ";
        return s;
    }
    
}
