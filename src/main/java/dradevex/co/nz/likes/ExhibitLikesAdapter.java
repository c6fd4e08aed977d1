/*
 * Fetches the session's liked entities with an authorized GET and shows the story-type ones as
 * rows. loadEntities queues the request; ExhibitLikesResponseListener then rebuilds the shared
 * items list and sets the loading and complete flags. getView reads those flags to choose between
 * a placeholder module renderer and an inflated row bound through ExhibitViewHolder. Failures go
 * to ExhibitLikesErrorListener, which dismisses the dialog and calls showConnectionError.
 */
package dradevex.co.nz.likes;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.adapter.story.ExhibitAdapter;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.NoLikesModuleRenderer;
import dradevex.co.nz.modules.OfflineModuleRenderer;
import dradevex.co.nz.network.AuthGetRequest;
import dradevex.co.nz.widget.LoadingDialog;

/**
 * Lists liked entities of type story. While loading or complete is set, a single item is a
 * placeholder rather than a story row.
 */
public class ExhibitLikesAdapter extends ExhibitAdapter {
  /**
   * Package-private so both listeners log under the same tag; also passed as the request tag when
   * queueing.
   */
  static final String TAG = ExhibitLikesAdapter.class.getSimpleName();

  public ExhibitLikesAdapter(Context context, String exhibitListUrl, ArrayList<Entity> items, EntityLoadListener listener) {
    super(context, exhibitListUrl, items, listener);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Log.d(TAG, " mNolikesTrigger is " + complete + " Items size is: " + items.size());

    // One item with loading or complete set is drawn by a module renderer, not the row layout.
    if (loading && items.size() == 1) {
        // While loading, the single item is expected to be a Module; the cast throws
        // ClassCastException if it is an entity instead.
        convertView = new OfflineModuleRenderer().createModuleView(context, convertView, (Module) items.get(0), parent);
    } else if (complete && items.size() == 1) {
      // A response with no stories leaves exactly one no-likes module and sets complete, which
      // lands here.
      convertView =  new NoLikesModuleRenderer().createModuleView(context, convertView, (Module) items.get(0), parent);
    } else {
      // Both flags false, or more than one item: every item is an Entity and position indexes the
      // list directly.
      final Entity entity = (Entity) items.get(position);

      ExhibitViewHolder holder;

      // A recycled view is reused only when its tag is an ExhibitViewHolder, so a view built by a
      // module renderer is replaced by a freshly inflated row.
      if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ExhibitViewHolder)) {
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_exhibit_likes, null);

        holder = new ExhibitViewHolder(this, convertView);
        convertView.setTag(holder);
      } else {
        holder = (ExhibitViewHolder) convertView.getTag();
      }

      // Every field is set on every call, so no text or image from a recycled row survives into
      // the new position.
      holder.profileImage.setDefaultImageResId(R.drawable.ic_default_group);
      holder.profileImage.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
      holder.nameView.setText(entity.getName());
      holder.descriptionView.setText(entity.getDescription());
      holder.storyCountView.setText(entity.getStoriesLocale());
    }

    return convertView;
  }

  /**
   * Builds a GET for the session's like link with the "Bearer" scheme and the session access
   * token, and hands the same dialog to both listeners, which dismiss it when the request ends.
   */
  @Override public void loadEntities(boolean showDialog) {
    final ProgressDialog dialog = LoadingDialog.createDialog(context, false);

    AuthGetRequest authGetRequest =
      new AuthGetRequest(
        SessionManager.getInstance().getLikeLink(),
        new ExhibitLikesErrorListener(this, dialog),
        new ExhibitLikesResponseListener(this, dialog),
        "Bearer",
        SessionManager.getInstance().getAccessToken());

    // Volley retry policy: 5000 ms initial timeout, up to 2 retries, and a backoff multiplier of
    // 1, so each retry's timeout doubles (5000, 10000, 20000 ms).
    RequestManager.getInstance().addToRequestQueue(
      authGetRequest,
      TAG,
      new DefaultRetryPolicy(5000,
        2,
        1f));
  }
}
