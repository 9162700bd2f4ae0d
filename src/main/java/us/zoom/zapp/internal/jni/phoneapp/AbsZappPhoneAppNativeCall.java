package us.zoom.zapp.internal.jni.phoneapp;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

/**
 * Calls the native side makes into the phone app. A singleton facade receives them and hands each
 * one to an implementation.
 */
public abstract class AbsZappPhoneAppNativeCall implements IZappJNICallBackLifeCycle {
  public abstract void sinkCopyText(String paramString);
  
  public abstract void sinkCloseModal();
  
  public abstract boolean PttConnectChannel(String paramString1, String paramString2);
  
  public abstract boolean PttDisconnectChannel(String paramString1, String paramString2);
  
  public abstract byte[] PttGetActiveChannel();
  
  public abstract void PttOpenChannel(String paramString1, String paramString2);
}
