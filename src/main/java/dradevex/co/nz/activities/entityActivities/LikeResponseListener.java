/*
 * Handles a successful like request. It parses the String body with Gson into a LikeResponse and
 * copies its like count, as a number and as a display string, onto the activity's entity. It then
 * shows the count, runs the like animation, records the unlike link in LikeManager and switches
 * the menu to its unlike state. Any exception logs and restores the menu items but leaves the icon
 * as it is.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;

import nz.co.cera.R;

import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.models.like.LikeResponse;

// Success
class LikeResponseListener implements Response.Listener {
	EntityBaseActivity activity;
	LikeResponseListener(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		handleLikeResponse((String) resp);
	}
	public void handleLikeResponse(final String response) {
		Log.d(activity.LOG_TAG, "onResponse: " + response);
		Gson gs = new Gson();
		try {
			// A malformed body throws here and goes straight to the catch, so no entity field has
			// been changed yet.
			dradevex.co.nz.models.like.LikeResponse likeResponse = gs.fromJson(response, LikeResponse.class);
			String likeCountLocale = likeResponse.getLikeCountString();
			int numberOfLikes = likeResponse.getLikeCountInt();
			// The count is stored on the entity both as an int and as the server's display string,
			// so later screens read the updated value.
			activity.entity.setLikeCountInt(numberOfLikes);
			activity.entity.setLikeCountString(likeCountLocale);
			// The count views may be absent from the layout; they are updated only when both
			// exist, and the container is made visible here.
			if (activity.likesTextView != null && activity.likesContainer != null) {
				activity.likesTextView.setText(likeCountLocale);
				activity.likesContainer.setVisibility(View.VISIBLE);
			}
			activity.animateLikeView();
			// Keeps the unlike link under the entity's uid so a later unlike can use it.
			LikeManager.getInstance().addLike(likeResponse.getUnlikeLink(), activity.entity.getUid());
			// Switching the icon to unlike marks the entity as liked; the item is re-enabled and
			// the loading item is hidden.
			activity.menu.findItem(R.id.action_like).setIcon(R.drawable.ic_action_unlike);
			activity.menu.findItem(R.id.action_like).setEnabled(true);
			activity.menu.findItem(R.id.action_like).setVisible(true);
			activity.menu.findItem(R.id.action_loading).setVisible(false);
		} catch (Exception e) {
			Log.d(activity.LOG_TAG, "*" + e.getMessage());
			activity.menu.findItem(R.id.action_like).setEnabled(true);
			activity.menu.findItem(R.id.action_like).setVisible(true);
			activity.menu.findItem(R.id.action_loading).setVisible(false);
		}
	}
}
