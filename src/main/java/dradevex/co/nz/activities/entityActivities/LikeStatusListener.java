/*
 * Handles a reloaded entity after an unlike. It parses the String body with Gson into an Entity
 * and copies its like count onto the activity's entity. It then updates the count view, drops the
 * like from LikeManager and switches the menu icon back to like. Any exception is logged and the
 * remaining steps are skipped.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;

import nz.co.cera.R;

import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.models.entity.Entity;

class LikeStatusListener implements Response.Listener {
	EntityBaseActivity activity;
	LikeStatusListener(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		handleLikeStatus((String) resp);
	}

	public void handleLikeStatus(final String response) {
		try {
			Gson gs = new Gson();
			Entity reloadedEntity = gs.fromJson(response, Entity.class);
			// The display string comes from getLikeCountLocale on the reloaded entity and is
			// stored through setLikeCountString.
			String likeCountLocale = reloadedEntity.getLikeCountLocale();
			int likeCountInt = reloadedEntity.getLikeCountInt();
			activity.entity.setLikeCountInt(likeCountInt);
			activity.entity.setLikeCountString(likeCountLocale);
			if (activity.likesTextView != null && activity.likesContainer != null) {
				// A count of 0 hides the container and leaves its text alone; for example, a count
				// of 3 sets the text to its display string and leaves the container's visibility
				// unchanged.
				if (likeCountInt == 0) {
					activity.likesContainer.setVisibility(View.GONE);
				} else {
					activity.likesTextView.setText(likeCountLocale);
				}
			}
			// The stored like is removed by uid before the icon is reset, so the manager's state
			// matches the like icon.
			LikeManager.getInstance().removeLike(activity.entity.getUid());
			activity.menu.findItem(R.id.action_like).setIcon(R.drawable.ic_action_like);
			activity.menu.findItem(R.id.action_like).setEnabled(true);
			activity.menu.findItem(R.id.action_like).setVisible(true);
		} catch (Exception e) {
			Log.d(activity.LOG_TAG, String.valueOf(e.getMessage()));
		}
	}
}
