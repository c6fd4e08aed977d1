/*
 * Binder returned from onBind; a client in the same process calls getService to reach the running
 * service.
 */
package dradevex.co.nz.modules.offlineContent;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final OfflineContentDownloader service;

    public ServiceBinder(OfflineContentDownloader service) {
        this.service = service;
    }

    public OfflineContentDownloader getService() {
        return service;
    }

}
