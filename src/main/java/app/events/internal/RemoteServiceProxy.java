/*
 * Binder interface to the remote measurement service, where any call may fail with
 * RemoteException. Many operations come in pairs: one version keyed by the app's MeasurementEvent
 * info and one keyed by package name and origin strings. Together they cover event logging, user
 * and conditional properties, the app instance id, data reset, app setup and launch.
 */
package app.events.internal;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteServiceProxy extends IInterface {
    List<ConditionalAttribute> getConditionalProperties(String packageName, String eventName, MeasurementEvent appInfo) throws RemoteException;

    List<ConditionalAttribute> getConditionalPropertiesByOrigin(String packageName, String origin, String name) throws RemoteException;

    String getAppInstanceId(MeasurementEvent appInfo) throws RemoteException;

    List<UserAttribute> getUserProperties(MeasurementEvent appInfo, boolean includeInternal) throws RemoteException;

    List<UserAttribute> getUserPropertiesByOrigin(String packageName, String origin, String name, boolean includeInternal) throws RemoteException;

    void logEvent(UserEvent event, MeasurementEvent appInfo) throws RemoteException;

    void logEventFromOrigin(UserEvent event, String packageName, String origin) throws RemoteException;

    /**
     * A session event is described by a raw timestamp plus name, origin and package strings
     * instead of a UserEvent.
     */
    void logSessionEvent(long timestamp, String name, String origin, String packageName) throws RemoteException;

    List<UserAttribute> queryUserProperties(String origin, String name, boolean includeInternal, MeasurementEvent appInfo) throws RemoteException;

    void resetData(MeasurementEvent appInfo) throws RemoteException;

    void setConditionalProperty(ConditionalAttribute attribute, MeasurementEvent appInfo) throws RemoteException;

    /**
     * Unlike setting a conditional property, clearing one takes only the attribute and no app
     * info.
     */
    void clearConditionalProperty(ConditionalAttribute attribute) throws RemoteException;

    void setUserProperty(UserAttribute attribute, MeasurementEvent appInfo) throws RemoteException;

    void setupApp(MeasurementEvent appInfo) throws RemoteException;

    void sendAppLaunch(MeasurementEvent appInfo) throws RemoteException;
}
