/*
 * Clear-button listener: delegates to clearSearchInput, which empties the search input and hides
 * this button.
 */
package dradevex.co.nz.explore;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchMainFragment fragment;

    ClearSearchClickListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearSearchInput();
    }
}
