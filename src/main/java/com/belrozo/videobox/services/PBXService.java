/*
 * Holds at most one push-to-talk channel in activeChannel. Every access locks this object, so a
 * start and a stop on different threads can't interleave.
 */
package com.belrozo.videobox.services;

import us.zoom.module.api.pbx.IPBXService;

/** Push-to-talk channels: one channel is connected at a time. */
public class PBXService implements IPBXService {
    private String activeChannel = "";

    @Override
    public synchronized boolean startPttChannel(String reqId, String channelId) {
        // A null or empty id is refused, so an empty activeChannel can only mean no channel is
        // held. A second start while one is held returns false.
        if (channelId == null || channelId.isEmpty() || !activeChannel.isEmpty()) {
            return false;
        }
        activeChannel = channelId;
        return true;
    }

    @Override
    public synchronized boolean stopPttChannel(String reqId, String channelId) {
        // Only the held channel's id releases it; any other id returns false.
        if (channelId == null || !channelId.equals(activeChannel)) {
            return false;
        }
        activeChannel = "";
        return true;
    }

    @Override
    public void openChannel(String reqId, String channelId) {
        startPttChannel(reqId, channelId);
    }

    @Override
    public synchronized String getActiveChannel() {
        return activeChannel;
    }
}
