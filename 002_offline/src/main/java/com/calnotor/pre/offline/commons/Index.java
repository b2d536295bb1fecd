/*
 * Holds two string constants, C and G, each equal to its own name.
 */
package com.calnotor.pre.offline.commons;

public abstract class Index {
    public static final String C = "C";
    public static final String G = "G";
}
