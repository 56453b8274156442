package com.htc.lib1.cc.c;

/**
 * Stand-in for the HTC common-control theme-colour listener: the library asks it for the colour
 * at a theme index, passing the colour it would use itself.
 */
public abstract class h {
    public abstract int a(int index, int themeColor);
}
