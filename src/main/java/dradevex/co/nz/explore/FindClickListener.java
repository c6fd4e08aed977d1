/*
 * Find-button listener that submits the typed query; submitSearch ignores an empty input.
 */
package dradevex.co.nz.explore;

import android.view.View;

class FindClickListener implements View.OnClickListener {
    final SearchMainFragment fragment;

    FindClickListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitSearch();
    }
}
