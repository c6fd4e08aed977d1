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
		// The cast holds only for a binder from ServiceBinder. downloader is set before serviceBound
		// turns true.
		activity.downloader = binder.getService();
		activity.serviceBound = true;
		Log.d(activity.LOG_TAG, "Service is bound in org activity");
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Only serviceBound is cleared; downloader still holds its last reference.
		activity.serviceBound = false;
		Log.d(activity.LOG_TAG, "Service is unbound in org activity");
	}
}
