/*
 * Caches the four views of an exhibit likes row, found by id once at inflation, so getView can
 * rebind a recycled row without looking them up again.
 */
package dradevex.co.nz.likes;

import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.NetworkImageView;

class ExhibitViewHolder {
  final ExhibitLikesAdapter adapter;
  public final NetworkImageView profileImage;
  public final TextView nameView;
  public final TextView descriptionView;
  public final TextView storyCountView;

  ExhibitViewHolder(ExhibitLikesAdapter adapter, View view) {
    this.adapter = adapter;
    // findViewById returns null if the inflated layout lacks the id, and the cast fails if the
    // view is another type.
    this.profileImage = (NetworkImageView) view.findViewById(R.id.exhibit_profile);
    this.nameView = (TextView) view.findViewById(R.id.exhibit_name);
    this.descriptionView = (TextView) view.findViewById(R.id.exhibit_description);
    this.storyCountView = (TextView) view.findViewById(R.id.story_count);
  }
}
