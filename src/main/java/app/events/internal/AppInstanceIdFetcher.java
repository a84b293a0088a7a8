/*
 * Fetches the app instance id through the service's remote proxy and hands it back through a
 * shared AtomicReference. The caller waits on that reference's monitor, and run holds the same
 * lock and notifies in finally. The waiter therefore wakes on success, on a remote failure, or
 * when no proxy is connected.
 */
package app.events.internal;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

final class AppInstanceIdFetcher implements Runnable {

    private AppMeasurementService service;

    private AtomicReference resultRef;

    private MeasurementEvent event;

    AppInstanceIdFetcher(AppMeasurementService service,
                         AtomicReference resultRef,
                         MeasurementEvent event) {
        this.service = service;
        this.resultRef = resultRef;
        this.event = event;
    }

    @Override
    public final void run() {
        synchronized (this.resultRef) {
            RemoteServiceProxy proxy = this.service.remoteService;
            try {
                if (proxy == null) {
                    this.service.getLogger().error().log("Failed to get app instance id");
                } else {
                    // The reference is set before it is read back, so a null id is still stored
                    // for the caller but is not cached or saved to preferences.
                    this.resultRef.set(proxy.getAppInstanceId(this.event));
                    String id = (String) this.resultRef.get();
                    if (id != null) {
                        this.service.getIdentityCache().setAppInstanceId(id);
                        this.service.getPreferences().appInstanceIdPref.setValue(id);
                    }
                    // Reached after any successful remote call, even when the returned id is null.
                    AppMeasurementService.markActive(this.service);
                }
            } catch (RemoteException e) {
                this.service.getLogger().error().log("Failed to get app instance id", e);
            } finally {
                this.resultRef.notify();
            }
        }
    }
}
