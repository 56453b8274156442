/*
 * Handles a fixed download-complete broadcast action by forwarding its status and reason to an
 * optional listener; any other action is only logged.
 */
package com.htc.lib1.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadCompleteReceiver extends BroadcastReceiver
{
  final DownloadClient client;
  final DownloadListener listener;
  
  DownloadCompleteReceiver( DownloadClient client, DownloadListener listener )
  {
    this.client = client;
    this.listener = listener;
  }
  
  @Override
  public void onReceive( Context context, Intent intent )
  {
    Log.d( "HfmDownloadClient", "onReceive= " + intent.getAction() );
    if ( intent.getAction().equals( "com.htc.HTCSpeaker.DOWNLOAD_COMPLETE" ) )
    {
      // Listeners get -99 when the broadcast carries no status extra.
      final int status = intent.getIntExtra( "status", -99 );
      String reason = intent.getStringExtra( "reason" );
      // A missing reason becomes an empty string, so the listener never receives null.
      if ( reason == null )
      {
        reason = "";
      }
      if ( listener != null )
      {
        listener.onDownloadComplete( status, reason );
      }
    }
  }
}
