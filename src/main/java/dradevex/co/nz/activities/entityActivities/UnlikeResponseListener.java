/*
 * Handles a successful unlike. It logs the body and calls the activity's loadSelf. It then drops
 * the entity's like from LikeManager and resets the menu to its idle like state.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;

import nz.co.cera.R;

import dradevex.co.nz.manager.LikeManager;

class UnlikeResponseListener implements Response.Listener{
	EntityBaseActivity activity;
	UnlikeResponseListener(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		handleUnlikeResponse((String) resp);
	}
	public void handleUnlikeResponse(final String response) {
		Log.d(activity.LOG_TAG, "unlike " + "onResponse" + response);
		// loadSelf is called before the stored like is removed and the menu items are reset.
		activity.loadSelf();
		LikeManager.getInstance().removeLike(activity.entity.getUid());
		// The icon goes back to like and the loading item is hidden, so the user can like the
		// entity again.
		activity.menu.findItem(R.id.action_like).setIcon(R.drawable.ic_action_like);
		activity.menu.findItem(R.id.action_like).setEnabled(true);
		activity.menu.findItem(R.id.action_like).setVisible(true);
		activity.menu.findItem(R.id.action_loading).setVisible(false);
	}
}
