/*
 * Declares no methods and holds only the empty nested WebRequestResult class.
 */
package us.zoom.proguard;

/**
 * Handles a web page's requests for a fragment's logic; its answer is a {@link WebRequestResult}
 * (IUniteLogic.handleJsRequest). No member is called yet.
 */
public interface WebRequestHandler {
    class WebRequestResult {
    }
}
