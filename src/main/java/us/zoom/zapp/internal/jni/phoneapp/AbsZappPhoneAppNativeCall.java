/*
 * Abstract contract for the phone-app bridge: copying text, closing a modal, and push-to-talk
 * connect, disconnect, open and active-channel query. It inherits the view-model binding calls
 * from IZappJNICallBackLifeCycle.
 */
package us.zoom.zapp.internal.jni.phoneapp;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

public abstract class AbsZappPhoneAppNativeCall implements IZappJNICallBackLifeCycle {
  public abstract void sinkCopyText(String text);
  
  public abstract void sinkCloseModal();
  
  public abstract boolean PttConnectChannel(String reqId, String channelId);
  
  public abstract boolean PttDisconnectChannel(String reqId, String channelId);
  
  public abstract byte[] PttGetActiveChannel();
  
  public abstract void PttOpenChannel(String reqId, String channelId);
}
