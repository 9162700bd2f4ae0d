/*
 * Module variant whose getSubModule always returns null, so callers always receive no sub-module.
 */
package us.zoom.proguard;

/** The module of the team-chat app; it runs no feature module beside it. */
public class ChatZappModule extends ZappBaseModule {
    @Override
    public ZappSubModule getSubModule() {
        return null;
    }
}
