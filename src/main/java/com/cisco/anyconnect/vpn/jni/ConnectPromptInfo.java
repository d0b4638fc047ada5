/*
 * Carries one user prompt as public fields plus an array of PromptEntry items; toString builds
 * multi-line debug text from the type, message and enrollment CA flags, then appends each entry's
 * own text.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

/**
 * Data structure to pass information about prompt presented to the user.
 */
public class ConnectPromptInfo implements Serializable{
    
    /**
     * Declared explicitly so Java serialization does not compute a version from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public static enum ConnectPromptType {
        CERTIFICATE, CREDENTIALS, PROXY, MANUAL_IMPORT_PKCS12, STATUS, USER_AGREEMENT, MDM_DEVICE_LIST
    }

    public ConnectPromptType type;

    public String message;

    public boolean hasEnrollmentCA;
    public boolean useEnrollmentCA;
    public String submitButtonName;
    public String neutralButtonName;
    public String cancelButtonLabel;
    public String neutralButtonLabel;

    public PromptEntry[] entries;
    public boolean isEmpty;
    public boolean isCancelled;
    public boolean hasAuthenticationError;

    @Override
    public String toString() {
        String str = "";
        str += "ConnectPromptInfo:";
        str += "\ntype: " + type + "\nmessage: " + message + "\nhasEnrollmentCA: " 
                   + hasEnrollmentCA + "\nuseEnrollmentCA: " + useEnrollmentCA;
        // entries must be non-null here, since its length is read; an empty array adds nothing.
        for (int i = 0; i < entries.length; i++)
        {
            str += entries[i].toString();
        }
        return str;
    }
}
