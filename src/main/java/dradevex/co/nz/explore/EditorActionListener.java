/*
 * Handles the keyboard's search action on the search input by submitting the current query.
 */
package dradevex.co.nz.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchMainFragment fragment;

    EditorActionListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true only for IME_ACTION_SEARCH consumes that action; any other action returns
        // false so the input's default handling still runs.
        boolean handled = false;

        //check to see if the user pressed search
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.submitSearch();

            handled = true;
        }

        return handled;
    }
}
