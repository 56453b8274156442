/*
 * Download-complete hook that does nothing unless a subclass overrides it.
 */
package com.htc.lib1.speech;

public class DownloadListener
{
  public void onDownloadComplete( int status, String reason )
  {
  }
}
