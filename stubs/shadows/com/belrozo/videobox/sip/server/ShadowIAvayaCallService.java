// Stand-in for the app's native core (not available here), used by the tests and the start.
package com.belrozo.videobox.sip.server;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import us.zoom.zapp.internal.jni.NativeCallLog;

/**
 * The native Avaya call service: values set (register info, previous callout number, the audio
 * prompt flag, the attached listener handler) are read back, and every call is recorded. Call
 * items, the URL-action handle, the meeting state and the last registration are what a test puts
 * in the fields (0 otherwise).
 */
@Implements(IAvayaCallService.class)
public class ShadowIAvayaCallService {
    public static final NativeCallLog LOG = new NativeCallLog();

    public final Map<Integer, Long> callItemsByIndex = new HashMap<>();
    public final Map<String, Long> callItemsById = new HashMap<>();
    public boolean audioPromptReaded;
    public long lastRegistration;
    public int meetingState;
    public long urlActionApi;
    public long listenerHandler;
    public String previousCalloutNumber;
    public byte[] registerInfo;

    @Implementation
    protected void declinePushCallImpl(long callId, String callUuid) {
        LOG.add("declinePushCallImpl", callId, callUuid);
    }

    @Implementation
    protected long getCallItemByIndexImpl(long callId, int callIndex) {
        LOG.add("getCallItemByIndexImpl", callId, callIndex);
        Long item = callItemsByIndex.get(callIndex);
        return item == null ? 0L : item;
    }

    @Implementation
    protected long getCallItemByCallIDImpl(long callId, String callUuid) {
        LOG.add("getCallItemByCallIDImpl", callId, callUuid);
        Long item = callItemsById.get(callUuid);
        return item == null ? 0L : item;
    }

    @Implementation
    protected boolean setToggleAudioForUnHoldPromptAsReadedImpl(long callId, boolean readed) {
        LOG.add("setToggleAudioForUnHoldPromptAsReadedImpl", callId, readed);
        audioPromptReaded = readed;
        return true;
    }

    @Implementation
    protected boolean isToggleAudioForUnHoldPromptReadedImpl(long callId) {
        LOG.add("isToggleAudioForUnHoldPromptReadedImpl", callId);
        return audioPromptReaded;
    }

    @Implementation
    protected long getLastRegistrationImpl(long callId) {
        LOG.add("getLastRegistrationImpl", callId);
        return lastRegistration;
    }

    @Implementation
    protected int getMeetingStateImpl(long callId) {
        LOG.add("getMeetingStateImpl", callId);
        return meetingState;
    }

    @Implementation
    protected boolean stopCurrentMeetImpl(long callId) {
        LOG.add("stopCurrentMeetImpl", callId);
        return true;
    }

    @Implementation
    protected void setupPushTokenImpl(long callId, String token, String type) {
        LOG.add("setupPushTokenImpl", callId, token, type);
    }

    @Implementation
    protected void acceptPushCallImpl(long callId, String callUuid, String bla1, String bla2) {
        LOG.add("acceptPushCallImpl", callId, callUuid, bla1, bla2);
    }

    @Implementation
    protected void notifyReceivedPushCallImpl(long callId, String callUuid) {
        LOG.add("notifyReceivedPushCallImpl", callId, callUuid);
    }

    @Implementation
    protected long getUrlActionAPIImpl(long callId) {
        LOG.add("getUrlActionAPIImpl", callId);
        return urlActionApi;
    }

    @Implementation
    protected void setListenerImpl(long callId, long nativeExecuteListeners) {
        LOG.add("setListenerImpl", callId, nativeExecuteListeners);
        listenerHandler = nativeExecuteListeners;
    }

    /** Detaches the handler only if it is the one attached. */
    @Implementation
    protected void removeListenerImpl(long callId, long nativeExecuteListeners) {
        LOG.add("removeListenerImpl", callId, nativeExecuteListeners);
        if (listenerHandler == nativeExecuteListeners) {
            listenerHandler = 0L;
        }
    }

    @Implementation
    protected void registerImpl(long callId) {
        LOG.add("registerImpl", callId);
    }

    @Implementation
    protected boolean setPreviousCalloutPhonenumberImpl(long callId, String number) {
        LOG.add("setPreviousCalloutPhonenumberImpl", callId, number);
        previousCalloutNumber = number;
        return true;
    }

    @Implementation
    protected String getPreviousCalloutPhonenumberImpl(long callId) {
        LOG.add("getPreviousCalloutPhonenumberImpl", callId);
        return previousCalloutNumber;
    }

    @Implementation
    protected boolean setRegisterInfoImpl(long callId, byte[] bytes) {
        LOG.add("setRegisterInfoImpl", callId, bytes);
        registerInfo = bytes == null ? null : bytes.clone();
        return true;
    }

    @Implementation
    protected byte[] getRegisterInfoImpl(long callId) {
        LOG.add("getRegisterInfoImpl", callId);
        return registerInfo == null ? null : registerInfo.clone();
    }

    @Implementation
    protected boolean notifyMeetingToTurnOnOffAudioImpl(long callId, boolean on) {
        LOG.add("notifyMeetingToTurnOnOffAudioImpl", callId, on);
        return true;
    }
}
