package com.htc.lib1.cc.widget;

/** Stand-in for the HTC list-item interface: parts of a row that take the in-car (large) look. */
public interface IHtcListItemAutoMotiveControl {
    void setAutoMotiveMode(boolean enabled);
}
