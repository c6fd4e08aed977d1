package dradevex.co.nz.explore;

import android.view.View;

/**
 * Location header click.
 */
class ChooseLocationClickListener implements View.OnClickListener {
    final SearchMainFragment fragment;

    ChooseLocationClickListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //set the last query
        fragment.lastQuery = fragment.searchInput.getText().toString();

        //navigate to the choose location search fragment
        fragment.callback.onLocationHeaderClicked();
    }
}
