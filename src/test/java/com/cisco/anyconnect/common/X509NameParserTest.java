/*
 * Checks getShortName: with a CN present it returns only that value, unescaped; without one it
 * returns the whole distinguished name.
 */
package com.cisco.anyconnect.common;

import static org.junit.Assert.assertEquals;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class X509NameParserTest {
    @Test
    public void shortNameIsTheCommonName() {
        // The escaped comma inside the CN must come back as a literal comma, rather than ending
        // the value.
        assertEquals("Doe, Jane", new X509NameParser(new X500Principal("O=Example, CN=Doe\\, Jane, C=US")).getShortName());
    }

    @Test
    public void withoutACommonNameTheWholeNameIsShort() {
        // The spaces after commas in the input are absent from the expected value, which is the
        // RFC 2253 form that X500Principal produces.
        assertEquals("OU=Lab,O=Example", new X509NameParser(new X500Principal("OU=Lab, O=Example")).getShortName());
    }
}
