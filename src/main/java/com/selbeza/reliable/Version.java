/*
 * Holds one revision number in two forms, string and int, with equal values.
 */
package com.selbeza.reliable;

public final class Version {
    public static final String RELIABLE_REVISION_STR = "965";
    public static final int RELIABLE_REVISION = 965;
}
