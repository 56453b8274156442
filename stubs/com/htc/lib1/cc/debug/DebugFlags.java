package com.htc.lib1.cc.debug;

/** Stand-in for the HTC common-control debug switch. */
public class DebugFlags {
    public static final boolean DEBUG = true;
}
