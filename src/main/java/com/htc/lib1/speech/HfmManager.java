package com.htc.lib1.speech;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

/**
 * Client of the HTC speech app's hands-free (HFM) service. The speech app answers through its
 * provider's call interface: "supported" tells whether the service is there, and "locale_status"
 * gives a language's state: 0 not supported, 1 supported but its language pack is not downloaded,
 * 2 ready, 3 an update of the pack is available, 4 the pack is downloading.
 */
public class HfmManager
{
  static final String TAG = "HfmManager";
  static final Uri SPEECH_URI = Uri.parse( "content://com.htc.HTCSpeaker.hfm" );

  private final Context context;

  public HfmManager( HfmCallback callback, Context context, Looper looper, String packageName, String clientName,
      int version, int clientId )
  {
    this.context = context;
  }

  static Bundle call( Context context, String method, String arg )
  {
    try
    {
      return context.getContentResolver().call( SPEECH_URI, method, arg, null );
    }
    catch ( Exception e )
    {
      // The speech app is not installed.
      Log.w( TAG, method + ": " + e.getMessage() );
      return null;
    }
  }

  public boolean isHfmSupported()
  {
    Bundle result = call( context, "supported", null );
    return result != null && result.getBoolean( "supported", false );
  }

  public static int getLocaleSupportedStatus( Context context, Locale locale )
  {
    Bundle result = call( context, "locale_status", locale.toString() );
    return result == null ? 0 : result.getInt( "status", 0 );
  }

  public static boolean isLocaleSupported( Context context )
  {
    return getLocaleSupportedStatus( context, context.getResources().getConfiguration().locale ) != 0;
  }
}
