package com.htc.common.debug;

/** Stand-in for the HTC framework debug switch. */
public class DebugFlags {
    public static final boolean enabled = true;
}
