package dradevex.co.nz.activities.entityActivities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import dradevex.co.nz.modules.offlineContent.ServiceBinder;

class OrgServiceConnection implements ServiceConnection {
	OrganizationActivity activity;
	OrgServiceConnection(OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// We've bound to Service, cast the IBinder and get Service instance
		ServiceBinder binder = (ServiceBinder) service;
		// The cast holds only for a binder from ServiceBinder. offlineContent is set before bound
		// turns true.
		activity.offlineContent = binder.getService();
		activity.bound = true;
		Log.d(activity.LOG_TAG, "Service is bound in org activity");
		// A listener registered before the connection completes is told here once the service is
		// usable.
		if (activity.serviceListener != null) {
			activity.serviceListener.onReady();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Only bound is cleared; offlineContent still holds its last reference.
		activity.bound = false;
		Log.d(activity.LOG_TAG, "Service is unbound in org activity");
	}
}
