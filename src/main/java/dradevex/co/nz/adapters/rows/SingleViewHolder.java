/*
 * Caches the views of a single-entry explore row. They are looked up once by id in the inflated
 * view, so adapters bind through the fields instead of repeating lookups.
 */
package dradevex.co.nz.adapters.rows;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.RoundedCornerImageView;

public class SingleViewHolder {

    /**
     * Outer layout whose padding adapters set from the row's position.
     */
    public LinearLayout allContainer;
    public FrameLayout container;
    public RoundedCornerImageView background;
    public TextView header;
    public TextView subHeader;
    public NetworkImageView icon;
    public ProgressBar progress;

    /**
     * The view must come from the single layout. Any id it lacks leaves that field null.
     */
    public SingleViewHolder(View view){
        allContainer = (LinearLayout) view.findViewById(R.id.exploremap_double_all_container);
        container = (FrameLayout) view.findViewById(R.id.exploremap_single_container);
        background = (RoundedCornerImageView) view.findViewById(R.id.exploremap_single_container_background_image);
        header = (TextView) view.findViewById(R.id.exploremap_single_container_header_text);
        subHeader = (TextView) view.findViewById(R.id.exploremap_single_container_sub_header_text);
        icon = (NetworkImageView) view.findViewById(R.id.exploremap_single_container_icon);
        progress = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

}
