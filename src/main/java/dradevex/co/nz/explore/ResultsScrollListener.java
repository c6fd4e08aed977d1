package dradevex.co.nz.explore;

import android.view.View;
import android.widget.AbsListView;

class ResultsScrollListener implements AbsListView.OnScrollListener {
    final SearchMainFragment fragment;

    ResultsScrollListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //disable pull to refresh if we are not at the top!
        int top = (fragment.resultsList != null && fragment.resultsList.getChildCount() != 0) ? fragment.resultsList.getChildAt(0).getTop() : 0;

        if(fragment.searchInput != null) {
            // Pull to refresh is allowed only at the top of the list with some text entered.
            boolean isAtTopAndInputHasSomeText = firstVisibleItem == 0 && top >= 0 && fragment.searchInput.getText().toString().length() > 0;

            fragment.refreshLayout.setEnabled(isAtTopAndInputHasSomeText);
        }

        // True once the last item, which includes the footer, is on screen.
        if(totalItemCount == (firstVisibleItem + visibleItemCount)) {
            if (fragment.canLoadMore && !fragment.loadingMore) {
                // Blocks paging before the first page arrives and for an empty list. loadingMore
                // stays set until setRefreshing clears it.
                if(fragment.pageLoaded && view.getCount() > 0) {
                    //show the progress bar
                    fragment.footerProgress.setVisibility(View.VISIBLE);

                    //stop any more loading occurring
                    fragment.loadingMore = true;

                    //fire callback to show new page of results and do repeat search
                    fragment.callback.onNextPageRequested();
                }
            }
        }
    }
}
