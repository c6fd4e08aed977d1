/*
 * Caches the four views of an organization likes row, found by id once at inflation, so getView
 * can rebind a recycled row without repeated lookups.
 */
package dradevex.co.nz.likes;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import nz.co.cera.R;

class OrganizationViewHolder {
  final OrganizationLikesAdapter adapter;
  public final NetworkImageView profileImage;
  public final TextView nameView;
  public final TextView descriptionView;
  public final TextView storyCountView;

  OrganizationViewHolder(OrganizationLikesAdapter adapter, View view) {
    this.adapter = adapter;
    // The ids match the exhibit row's; findViewById returns null if the organization layout lacks
    // one, and the cast fails if the view type differs.
    this.profileImage = (NetworkImageView) view.findViewById(R.id.exhibit_profile);
    this.nameView = (TextView) view.findViewById(R.id.exhibit_name);
    this.descriptionView = (TextView) view.findViewById(R.id.exhibit_description);
    this.storyCountView = (TextView) view.findViewById(R.id.story_count);
  }
}
