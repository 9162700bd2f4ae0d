package us.zoom.sdk;

import us.zoom.proguard.InMeetingWhiteboardController;

/**
 * Stand-in (host): the SDK's in-meeting service over the native meeting core. It holds the
 * whiteboard controller, replaceable (null stands for a meeting without a whiteboard).
 */
public class InMeetingService {

    private InMeetingWhiteboardController whiteboardController = new InMeetingWhiteboardController();

    public InMeetingWhiteboardController getInMeetingWhiteboardController() {
        return whiteboardController;
    }

    public void setInMeetingWhiteboardController(InMeetingWhiteboardController controller) {
        whiteboardController = controller;
    }
}
