/*
 * Normalises a principal's distinguished name to RFC 2253 text once, then scans that text to pull
 * out the first CN value, honouring backslash escapes and comma or plus separators.
 */
package com.cisco.anyconnect.common;

import java.security.Principal;

import javax.security.auth.x500.X500Principal;

/**
 * Reads a certificate subject's distinguished name, such as "CN=Jane Doe, O=Example".
 */
public class X509NameParser {
    private final String mName;

    /**
     * The name is rewritten in RFC 2253 form, where special characters are escaped with a
     * backslash rather than quoted.
     */
    public X509NameParser(Principal dn) {
        mName = new X500Principal(dn.getName()).getName(X500Principal.RFC2253);
    }

    /**
     * The common name, unescaped; the whole name when there is no CN attribute.
     */
    public String getShortName() {
        StringBuilder value = new StringBuilder();
        boolean inCN = false;
        int start = 0;
        // Stepping one past the end with a synthetic comma closes a CN that is the last attribute.
        for (int i = 0; i <= mName.length(); ++i) {
            char c = (i < mName.length()) ? mName.charAt(i) : ',';
            // Escaped characters are copied only inside the CN, so "CN=Doe\, Jane,O=X" yields
            // "Doe, Jane"; a trailing lone backslash is handled as an ordinary character.
            if (c == '\\' && i + 1 < mName.length()) {
                if (inCN) {
                    value.append(mName.charAt(i + 1));
                }
                ++i;
            } else if (c == ',' || c == '+') {
                if (inCN) {
                    return value.toString().trim();
                }
                start = i + 1;
            } else if (c == '=' && !inCN) {
                inCN = mName.substring(start, i).trim().equalsIgnoreCase("CN");
            } else if (inCN) {
                value.append(c);
            }
        }
        return mName;
    }
}
