/*
 * A base class for a phone integration's call service. It fixes one native handle at construction
 * and leaves every operation to subclasses: call lookup, the prompt flag, the callout number,
 * registration, meeting audio and listeners. getUrlActionAPI and the register-info getter may
 * return null.
 */
package com.belrozo.videobox.sip.server;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PhoneProtos;

/** A phone integration's call service over its native object (handle 0: none). */
public abstract class SipIntegrationCallService {
    /**
     * Set once; getNativeHandle returns it unchanged for the object's whole life.
     */
    private final long nativeHandle;

    protected SipIntegrationCallService(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public abstract long getCallItemByIndex(int index);

    public abstract long getCallItemByCallId(@Nullable String callUuid);

    public abstract void setToggleAudioForUnHoldPromptAsReaded(@Nullable Boolean readed);

    public abstract boolean isToggleAudioForUnHoldPromptReaded();

    public abstract boolean setPreviousCalloutPhonenumber(@Nullable String number);

    @Nullable
    public abstract String getPreviousCalloutPhonenumber();

    public abstract boolean setRegisterInfo(PhoneProtos.SipPhoneIntegration info);

    @Nullable
    public abstract PhoneProtos.SipPhoneIntegration getRegisterInfo();

    public abstract long getLastRegistration();

    public abstract int getMeetingState();

    public abstract boolean notifyMeetingToTurnOnOffAudio(boolean on);

    @Nullable
    public abstract ISIPUrlActionAPI getUrlActionAPI();

    /**
     * setListener and removeListener take no argument; the subclass decides what they attach and
     * detach.
     */
    public abstract void setListener();

    public abstract void removeListener();

    public abstract boolean stopCurrentMeet();
}
