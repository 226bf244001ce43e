/*
 * Lazily creates one WebappState on the first getWebappState call and returns that same instance
 * on every later call.
 */
package org.torbemex.groovecloud.services;

public class ServiceFactory {

    String logTag = "ServiceFactory";

    private static WebappState webappState;

    public static WebappState getWebappState() {
        if (webappState == null) {
            webappState = new WebappState();
        }
        return webappState;
    }

}
