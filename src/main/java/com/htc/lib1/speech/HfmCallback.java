package com.htc.lib1.speech;

/**
 * Listener of the speech (HFM) service's events for an HfmManager; the default one ignores them.
 */
public class HfmCallback
{
}
