/*
 * Handles the no-results notice's try-another-search link by clearing the input and asking for the
 * soft keyboard on it.
 */
package dradevex.co.nz.explore;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TryAnotherSearchClickListener implements View.OnClickListener {
    final SearchMainFragment fragment;

    TryAnotherSearchClickListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //clear the search input
        fragment.clearSearchInput();

        //show keyboard for the user
        InputMethodManager inputMethodManager = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Clearing fires SearchTextWatcher, which restores the organization types; SHOW_IMPLICIT
        // marks the keyboard request as not explicitly made by the user.
        inputMethodManager.showSoftInput(fragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
