package us.zoom.zmsg.ptapp;

import us.zoom.zmsg.ptapp.callback.UIListenerList;

/**
 * Stand-in for the messenger's native core (not available here): the listeners of its messenger
 * callbacks (messages, groups, buddies, pins, files), reported through dispatch.
 */
public class MessengerUIListenerMgr extends UIListenerList<SimpleZoomMessengerUIListener> {
}
