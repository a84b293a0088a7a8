/*
 * Sends an app launch event to the remote service, then sends data through the same proxy and
 * marks the service active. Without a connected proxy the event is dropped and logged.
 */
package app.events.internal;

import android.os.RemoteException;

final class AppLaunchTask implements Runnable {

    private AppMeasurementService service;

    private MeasurementEvent event;

    AppLaunchTask(AppMeasurementService service, MeasurementEvent event) {
        this.service = service;
        this.event = event;
    }


    @Override
    public final void run() {
        RemoteServiceProxy proxy = this.service.remoteService;
        if (proxy == null) {
            this.service.getLogger().error().log("Discarding data. Failed to send app launch");
            return;
        }

        try {
            // If this call throws, sendData and markActive are skipped and only the error is
            // logged.
            proxy.sendAppLaunch(this.event);
            this.service.sendData(proxy, null, this.event);
            AppMeasurementService.markActive(this.service);
        } catch (RemoteException e) {
            this.service.getLogger().error().log("Failed to send app launch to the service", e);
        }
    }
}
