/*
 * Builds or refreshes the view for a location module. It inflates the module_location layout or
 * reuses a recycled view, then attaches a fresh LocationViewHolder whose listeners open map,
 * address, directions and phone actions. It fills the header, name, address, distance, a static
 * map image and an optional phone row from the module and its parent. Listeners call setBusy
 * before starting another screen, which marks the hosting entity activity as not resumed.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;

public class LocationModuleRenderer extends BaseModuleRenderer implements ModuleViewFactory {

  /**
   * Also used by the location click listeners for their log lines.
   */
  static final String TAG = LocationModuleRenderer.class.getSimpleName();

  @Override
  public View createModuleView(final Context context, final View convertView, final Module module, final ViewGroup parent) {
    View view = convertView;
    LocationViewHolder holder;

    // A recycled view is reused only when its holder was built for a module of the same name. The
    // holder's click listeners capture the module they were built with, so a reused view gets a new
    // holder built for the current module.
    if (view != null && view.getTag() instanceof LocationViewHolder && ((LocationViewHolder) view.getTag()).moduleName.equals(module.getName())) {
      holder = new LocationViewHolder(this, context, view, module);
      view.setTag(holder);
    } else {
      Log.d(TAG, "inflate location");
      view = LayoutInflater.from(context).inflate(R.layout.module_location, parent, false);
      view.setOnClickListener(null);

      holder = new LocationViewHolder(this, context, view, module);

      view.setTag(holder);
    }

    // An empty or null description hides the header container. A non-empty one fills and shows it,
    // which also undoes a GONE left over on a reused view.
    if (TextUtils.isEmpty(module.getDescription())) {
      holder.headerContainer.setVisibility(View.GONE);
    } else {
      holder.headerView.setText(module.getDescription());
      holder.headerContainer.setVisibility(View.VISIBLE);
    }

    holder.moduleNameView.setText(module.getName());
    holder.addressText.setText(module.getDisplayAddress());
    holder.directionText.setText(module.getDistanceText());

    // Requests a static map centred on the module at zoom 17 and 800x200 pixels, with one red
    // marker at the same point; %7C is the URL-encoded pipe between the marker style and its
    // position.
    holder.mapView.setImageUrl("https://maps.google.com/maps/api/staticmap" +
            "?center=" + module.getLatitude() + "," + module.getLongitude() +
            "&zoom=17" +
            "&size=800x200" +
            "&markers=color:red%7C" +
            module.getLatitude() + "," + module.getLongitude()
            , ImageLoaderManager.getInstance().getImageLoader());

    // The phone row is shown only when the parent has a phone. The GONE branch also hides a row
    // left visible on a reused view.
    if (!TextUtils.isEmpty(module.getParent().getPhone())) {
      holder.phoneText.setText(module.getParent().getPhone());
      holder.phoneContainer.setVisibility(View.VISIBLE);
    } else {
      holder.phoneContainer.setVisibility(View.GONE);
    }

    return view;
  }


  /**
   * Requires the context to be an EntityBaseActivity; any other context throws ClassCastException.
   */
  @Override
  protected void setBusy(Context context) {
    ((EntityBaseActivity) context).setResumed(false);
  }
}
