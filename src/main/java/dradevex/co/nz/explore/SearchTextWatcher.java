package dradevex.co.nz.explore;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps pull to refresh and the clear button in step with the search text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchMainFragment fragment;

    SearchTextWatcher(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field restores the organization types.
        if (s.length() == 0) {
            //disable the pull to refresh
            fragment.refreshLayout.setEnabled(false);

            //reset the previous search results
            fragment.resetResults();

            //hide the clear button
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            //allow the pull to refresh to show if we are at the top of the results list
            fragment.refreshLayout.setEnabled(true);

            //show the clear button
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
