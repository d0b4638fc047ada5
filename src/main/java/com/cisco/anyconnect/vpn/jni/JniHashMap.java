/*
 * A list of name and value string pairs, kept as a public array of Mapping objects.
 */
package com.cisco.anyconnect.vpn.jni;

public class JniHashMap {

    public static class Mapping {
        public String name;
        public String value;

        public Mapping(String name, String value) {
            this.name = name;
            this.value = value;
            // A null name or value throws IllegalArgumentException, so every Mapping is built with
            // both.
            if (this.name == null || this.value == null) {
                throw new IllegalArgumentException("Mapping cannot have null names/values");
            }
        }
    }

    public Mapping[] map;

}
