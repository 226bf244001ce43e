package org.torbemex.groovecloud.verticalpager;

/**
 * Callback set through LobbyFragment.setOnBPMListener, which only stores it.
 */
public abstract interface LobbyFragment$OnBPMListener
{
  public abstract void onBPM(int paramInt);
}
