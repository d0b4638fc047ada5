/*
 * One field of a prompt: its label, name, current value, input type, grouping and enabled or
 * visible flags, plus key and value arrays for combo choices; toString prints the scalar fields
 * one per line.
 */
package com.cisco.anyconnect.vpn.jni;

import java.io.Serializable;

/**
 * Represents an entry of the ConnectPromptInfo structure
 */
public class PromptEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public String label;
    public String name;
    public String value;
    public PromptType type;
    public boolean isEntryGroup;
    public boolean isEnabled;
    public boolean isVisible;
    public String[] comboKeys;
    public String[] comboValues;

    /**
     * Known entry names such as username, password and pin, as plain lowercase strings.
     */
    public static final String[] PROMPT_ENTRY_NAMES = {
        "username",
        "password",
        "secondary_username",
        "secondary_password",
        "group_list",
        "banner",
        "pin",
        "verify_pin"
    };
    
    public static enum PromptType {
        Prompt_Input, Prompt_Password, Prompt_Banner, Prompt_Combo, 
        Prompt_Header, Prompt_Hidden, Prompt_CheckBox
    }    

    /**
     * Omits comboKeys and comboValues; null fields print as null rather than throwing, since
     * string concatenation handles null.
     */
    @Override
    public String toString() {
        String str = "PromptEntry:";
        str += "\nlabel:" + label;
        str += "\nname: " + name;
        str += "\nvalue: " + value;
        str += "\ntype: " + type;
        str += "\nisEntryGroup: " + isEntryGroup;
        str += "\nisEnabled: " + isEnabled;
        str += "\nisVisible: " + isVisible;

        return str;
    }
}
