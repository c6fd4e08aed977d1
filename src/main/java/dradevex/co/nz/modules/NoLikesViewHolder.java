/*
 * Finds the no-likes layout's description text and profile image once, so NoLikesModuleRenderer
 * can refill them on each bind; the context parameter is accepted but not stored.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.views.NetworkImageView;

class NoLikesViewHolder extends ModuleHeaderHolder {
    final NoLikesModuleRenderer owner;

    TextView descriptionText;
    NetworkImageView profileImage;

    public NoLikesViewHolder(NoLikesModuleRenderer _owner, final Context context, final View view, final Module module) {
        super(view, module);
        this.owner = _owner;

        descriptionText = (TextView) view.findViewById(R.id.no_likes_description);
        profileImage = (NetworkImageView) view.findViewById(R.id.no_likes_profile);
    }
}
