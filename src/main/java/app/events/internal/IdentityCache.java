/*
 * Holds the app instance id; it stays null until setAppInstanceId is called.
 */
package app.events.internal;

final class IdentityCache {
    String appInstanceId;

    void setAppInstanceId(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
