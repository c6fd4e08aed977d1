/*
 * Shows a grid inside a swipe-to-refresh layout and hands both views to callers, who supply the
 * grid's adapter and the background image. The fragment registers itself as the swipe layout's
 * listener, so the layout can call canScrollUp to ask whether the grid is scrolled away from its
 * top before it starts a refresh. Callers must wait until onCreateView has run, because the grid,
 * swipe layout and root view are all assigned there and the other methods use them directly.
 */
package dradevex.co.nz.explore;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import nz.co.cera.R;

import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

public class ModuleGalleryFragment extends TrackedFragment implements RefreshListener {
    private static final String TAG = ModuleGalleryFragment.class.getSimpleName();

    private GridView gridView;
    private View rootView;
    private MultiSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_module_gallery, container, false);
        gridView = (GridView) rootView.findViewById(R.id.module_gallery_gridview);

        // Now find the Swipe Refresh Layout
        swipeRefreshLayout = (MultiSwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh_layout);

        // Let the swipe layout ask this fragment whether the grid can still scroll up
        swipeRefreshLayout.setListener(this);

        return rootView;
    }

    public void setGridAdapter(ArrayAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public GridView getGridView() {
        return gridView;
    }

    public MultiSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public boolean canScrollUp() {
        // True only when the grid has at least one child and either the first visible item is past
        // position 0 or the top child is offset from the top edge, for example a top of -12 after
        // a partial scroll. An empty grid reports false.
        return gridView.getChildAt(0) != null && (gridView.getFirstVisiblePosition() > 0
                || gridView.getChildAt(0).getTop() != 0);
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundImage(BitmapDrawable bitmap) {
        // Sets the background of the whole fragment root, not just the grid, and uses the older
        // setter, hence the suppressed warning.
        rootView.setBackgroundDrawable(bitmap);
    }
}
