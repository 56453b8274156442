/*
 * Receives speech service callbacks and passes each one, with its arguments unchanged, to the
 * owner's speechListener as it stands at call time. Only onFinished changes owner state: it clears
 * the current speech before notifying the listener. Nothing checks the listener for null, so the
 * owner needs speechListener set before callbacks arrive.
 */
package com.htc.lib1.speech;

import com.htc.hfm.HfmCallbackStub;

class SpeechCallbackProxy extends HfmCallbackStub
{
  final HfmManager owner;
  
  SpeechCallbackProxy( HfmManager owner )
  {
    this.owner = owner;
  }
  
  @Override
  public void onReady()
  {
    this.owner.speechListener.onReady();
  }
  
  @Override
  public void onError( int errorCode )
  {
    this.owner.speechListener.onError( errorCode );
  }
  
  @Override
  public void onError( int errorCode, String desc )
  {
    // This overload keeps the description, while the one-argument onError relays only the code.
    this.owner.speechListener.onError( errorCode, desc );
  }
  
  @Override
  public void onStarted()
  {
    this.owner.speechListener.onStarted();
  }
  
  @Override
  public void onBufferSizeChanged( int buffersize )
  {
    this.owner.speechListener.onBufferSizeChanged( buffersize );
  }
  
  @Override
  public void onFinished()
  {
    // the current speech is over, drop it before notifying the listener
    this.owner.speech = null;
    this.owner.speechListener.onFinished();
  }
  
  @Override
  public void onRmsChanged( int rmsdb )
  {
    this.owner.speechListener.onRmsChanged( rmsdb );
  }
  
  @Override
  public void onStopped()
  {
    this.owner.speechListener.onStopped();
  }
  
  @Override
  public void onLevelChanged( int level )
  {
    this.owner.speechListener.onLevelChanged( level );
  }
  
  @Override
  public void onCancelled()
  {
    this.owner.speechListener.onCancelled();
  }
  
  @Override
  public void onResult( int result )
  {
    this.owner.speechListener.onResult( result );
  }
}
