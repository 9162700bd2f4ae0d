/*
 * Listener contract whose three callbacks default to empty bodies, so implementers override only
 * what they handle.
 */
package us.zoom.zmsg.ptapp

interface IChatDeepLinkUIHandler {

    fun GetLocaleDisplayString(localeId: Int, inputString: String, outputString: String) {}

    fun OnEventReceived(eventName: String, payLoad: String) {}

    fun OnActionReceived(funcName: String, payLoad: String) {}
}
