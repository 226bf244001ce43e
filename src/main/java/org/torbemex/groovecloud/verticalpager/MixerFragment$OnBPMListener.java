package org.torbemex.groovecloud.verticalpager;

/**
 * Callback that receives a new BPM value, registered through setOnBPMListener.
 */
public abstract interface MixerFragment$OnBPMListener
{
  public abstract void onBPM(int newBPM);
}
