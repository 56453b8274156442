/*
 * Plain holder for speech arrays, a count, flags and a loaded marker.
 */
package com.htc.lib1.speech;

import com.htc.hfm.Speech;

class SpeechState
{
  Speech[] speeches;
  Speech[] pendingSpeeches;
  int count;
  int flags;
  boolean loaded;
}
