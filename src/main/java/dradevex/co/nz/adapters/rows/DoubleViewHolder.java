/*
 * Caches the child views of a two-half explore row so that adapters find them once per inflated
 * row instead of on every bind. The constructor looks up each view by resource id in the inflated
 * layout. Adapters keep the holder as the row's tag and bind each half through the public fields.
 * showContainer and hideContainer switch one half's visibility by index, where 0 is half one and
 * any other value is half two.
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

public class DoubleViewHolder {

    /**
     * Outer layout of the row, whose padding adapters set from the row's list position.
     */
    public LinearLayout allContainer;

    // Frame layout one
    public FrameLayout containerOne;
    public RoundedCornerImageView backgroundOne;
    public TextView headerOne;
    public TextView subHeaderOne;
    public NetworkImageView iconOne;
    public ProgressBar progressOne;

    // Frame layout two
    public FrameLayout containerTwo;
    public RoundedCornerImageView backgroundTwo;
    public TextView headerTwo;
    public TextView subHeaderTwo;
    public NetworkImageView iconTwo;
    public ProgressBar progressTwo;

    /**
     * The view must be inflated from the double layout. A missing id makes findViewById return
     * null, and the cast passes on null, so that field stays null until it is first used.
     */
    public DoubleViewHolder(View view){

        allContainer = (LinearLayout) view.findViewById(R.id.exploremap_double_all_container);

        // Container one
        containerOne = (FrameLayout) view.findViewById(R.id.exploremap_double_container_one);
        backgroundOne = (RoundedCornerImageView) view.findViewById(R.id.exploremap_double_container_one_background_image);
        headerOne = (TextView) view.findViewById(R.id.exploremap_double_container_one_header_text);
        subHeaderOne = (TextView) view.findViewById(R.id.exploremap_double_container_one_sub_header_text);
        iconOne = (NetworkImageView) view.findViewById(R.id.exploremap_double_container_one_icon);
        progressOne = (ProgressBar) view.findViewById(R.id.progress_bar_one);

        // Container two
        containerTwo = (FrameLayout) view.findViewById(R.id.exploremap_double_container_two);
        backgroundTwo = (RoundedCornerImageView) view.findViewById(R.id.exploremap_double_container_two_background_image);
        headerTwo = (TextView) view.findViewById(R.id.exploremap_double_container_two_header_text);
        subHeaderTwo = (TextView) view.findViewById(R.id.exploremap_double_container_two_sub_header_text);
        iconTwo = (NetworkImageView) view.findViewById(R.id.exploremap_double_container_two_icon);
        progressTwo = (ProgressBar) view.findViewById(R.id.progress_bar_two);
    }

    /**
     * Hides the frame layout with the given position.
     * @param position The position of the container.
     */
    public void hideContainer(int position){
        // INVISIBLE keeps the half's space in the layout, so the other half keeps its width
        // instead of widening to fill the row.
        if (position == 0){
            containerOne.setVisibility(View.INVISIBLE);
        } else {
            containerTwo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the frame layout with the given position.
     * @param position The position of the container.
     */
    public void showContainer(int position){
        // Called before each half is bound, so a half hidden on an earlier use of this recycled
        // row shows again.
        if (position == 0){
            containerOne.setVisibility(View.VISIBLE);
        } else {
            containerTwo.setVisibility(View.VISIBLE);
        }
    }

}
