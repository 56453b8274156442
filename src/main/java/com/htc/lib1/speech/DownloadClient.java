package com.htc.lib1.speech;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

/**
 * Asks the HTC speech app to download a language pack and reports its completion
 * ("com.htc.HTCSpeaker.DOWNLOAD_COMPLETE") to the listener.
 */
public class DownloadClient
{
  private final Context context;
  private final DownloadCompleteReceiver receiver;
  private boolean registered = false;

  public DownloadClient( Context context, DownloadListener listener )
  {
    this.context = context;
    this.receiver = new DownloadCompleteReceiver( this, listener );
  }

  /** Starts listening for the download's completion. */
  public void init()
  {
    if ( !registered )
    {
      context.registerReceiver( receiver, new IntentFilter( "com.htc.HTCSpeaker.DOWNLOAD_COMPLETE" ) );
      registered = true;
    }
  }

  public void startDownload( Context context, Locale locale )
  {
    Log.d( "HfmDownloadClient", "startDownload " + locale );
    HfmManager.call( context, "download", locale.toString() );
  }

  public void release()
  {
    if ( registered )
    {
      context.unregisterReceiver( receiver );
      registered = false;
    }
  }

  /**
   * The speech app's text telling that a language pack is downloading, for the given app. Null when
   * the speech app is not installed.
   */
  public static String getDownloadMessage( Context context, int state, String appName )
  {
    try
    {
      Resources res = context.getPackageManager().getResourcesForApplication( "com.htc.HTCSpeaker" );
      int id = res.getIdentifier( "downloading_language_pack", "string", "com.htc.HTCSpeaker" );
      return id == 0 ? null : res.getString( id, Locale.getDefault().getDisplayLanguage() );
    }
    catch ( PackageManager.NameNotFoundException e )
    {
      return null;
    }
  }
}
