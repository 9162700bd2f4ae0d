/*
 * Starts, stops and opens push-to-talk channels by channel id, each request tagged with the
 * caller's reqId.
 */
package us.zoom.module.api.pbx;

/** The phone system's push-to-talk channels. */
public interface IPBXService {
    boolean startPttChannel(String reqId, String channelId);

    boolean stopPttChannel(String reqId, String channelId);

    void openChannel(String reqId, String channelId);

    /** The connected channel's id, or "". */
    String getActiveChannel();
}
