package us.zoom.sdk;

/**
 * Stand-in (host): the meeting SDK's entry point, whose meeting core is not available here. It
 * holds one in-meeting service, replaceable so a run can stand for "no meeting" (null).
 */
public class ZoomSDK {

    private static final ZoomSDK instance = new ZoomSDK();

    private InMeetingService inMeetingService = new InMeetingService();

    public static ZoomSDK getInstance() {
        return instance;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public void setInMeetingService(InMeetingService service) {
        inMeetingService = service;
    }
}
