/*
 * Connects Android's service binding to the owning HfmManager. On connect it wraps the binder as
 * the service interface, marks the owner bound and then calls its connect hook. On disconnect it
 * clears the callback, speech, bound flag and service reference.
 */
package com.htc.lib1.speech;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class HfmServiceConnection implements ServiceConnection
{
  final HfmManager owner;
  
  HfmServiceConnection( HfmManager owner )
  {
    this.owner = owner;
  }
  
  @Override
  public void onServiceConnected( ComponentName name, IBinder binder )
  {
    Log.d( HfmManager.TAG, "onServiceConnected: name=" + name );
    this.owner.hfmService = ( com.htc.hfm.HfmServiceStub.asInterface( binder ) );
    if ( this.owner.hfmService != null )
    {
      // The bound flag is set before the hook runs, so onHfmConnected already sees a connected
      // owner.
      this.owner.bound = true;
      this.owner.onHfmConnected();
    }
    else
    {
      Log.e( HfmManager.TAG, "IHfmService is null" );
    }
  }
  
  @Override
  public void onServiceDisconnected( ComponentName name )
  {
    Log.d( HfmManager.TAG, "onServiceDisconnected: name=" + name );
    this.owner.speechCallback = null;
    this.owner.speech = null;
    this.owner.bound = false;
    this.owner.hfmService = null;
  }
}
