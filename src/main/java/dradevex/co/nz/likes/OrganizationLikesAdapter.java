/*
 * Lists the session's liked entities of type organization. The constructor starts loadEntities,
 * which queues an authorized GET; OrganizationLikesResponseListener then rebuilds the shared items
 * list and the loading and complete flags, and getView reads them to draw either a placeholder
 * module or a row bound through OrganizationViewHolder. Failures reach
 * OrganizationLikesErrorListener, which dismisses the dialog and calls showConnectionError.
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

import dradevex.co.nz.adapter.story.EntityListAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.NoLikesModuleRenderer;
import dradevex.co.nz.modules.OfflineModuleRenderer;
import dradevex.co.nz.network.AuthGetRequest;
import dradevex.co.nz.widget.LoadingDialog;

public class OrganizationLikesAdapter extends EntityListAdapter {
  static final String TAG = OrganizationLikesAdapter.class.getSimpleName();

  /**
   * The first load starts, with its dialog shown, as soon as the adapter is constructed.
   */
  public OrganizationLikesAdapter(Context context, String storytellerListUrl, ArrayList<Entity> items, EntityLoadListener listener) {
    super(context, storytellerListUrl, items, listener);
    loadEntities(true);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Log.d(TAG, " mNolikesTrigger is " + complete + " Items size is: " + items.size());

    // While loading, a lone item is a placeholder Module; the cast throws ClassCastException if it
    // is an entity.
    if (loading && items.size() == 1) {
      convertView = new OfflineModuleRenderer().createModuleView(context, convertView, (Module) items.get(0), parent);
    } else if (complete && items.size() == 1) {
      convertView = new NoLikesModuleRenderer().createModuleView(context, convertView, (Module) items.get(0), parent);
    } else {
      final Entity entity = (Entity) items.get(position);

      OrganizationViewHolder holder;

      // Only a view tagged with an OrganizationViewHolder is reused; renderer-built placeholder
      // views are replaced by a newly inflated row.
      if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof OrganizationViewHolder)) {
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity_organization_likes, null);

        holder = new OrganizationViewHolder(this, convertView);
        convertView.setTag(holder);
      } else {
        holder = (OrganizationViewHolder) convertView.getTag();
      }

      // The default image is set before the URL so it stays visible while the image loads or when
      // the URL is null.
      holder.profileImage.setDefaultImageResId(R.drawable.ic_default_group);
      holder.profileImage.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
      holder.nameView.setText(entity.getName());
      holder.descriptionView.setText(entity.getDescription());
      holder.storyCountView.setText(entity.getStoriesLocale());
    }

    return convertView;
  }

  @Override public void loadEntities(boolean showDialog) {
    final ProgressDialog dialog = LoadingDialog.createDialog(context, false);
    // showDialog only decides whether the dialog appears; the listeners dismiss it in every
    // outcome.
    if (showDialog) {
      dialog.show();
    }

    AuthGetRequest authGetRequest =
      new AuthGetRequest(
        SessionManager.getInstance().getLikeLink(),
        new OrganizationLikesErrorListener(this, dialog),
        new OrganizationLikesResponseListener(this, dialog),
        "Bearer",
        SessionManager.getInstance().getAccessToken());

    // Volley retry policy: 5000 ms initial timeout, up to 2 retries, and a multiplier of 1, so
    // each retry's timeout doubles.
    RequestManager.getInstance().addToRequestQueue(
      authGetRequest,
      TAG,
      new DefaultRetryPolicy(5000,
        2,
        1f));
  }

  /**
   * Counts every item, so the lone placeholder module counts as one row.
   */
  @Override public int getCount() {

    return items.size();
  }
}
