/*
 * Supplies one paid premium content fragment per slide to a ViewPager. For each page it works out
 * first/last flags and builds the fragment from the activity's content and the slide at that
 * position.
 */
package dradevex.co.nz.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dradevex.co.nz.explore.PaidPremiumContentFragment;

class PremiumContentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns this value, but positions index activity.slides, so it must not exceed
     * slides.size() or get() throws.
     */
    private final int pageCount;
    private final PaidPremiumContentFullScreenActivity activity;

    public PremiumContentPagerAdapter(PaidPremiumContentFullScreenActivity activity, FragmentManager fm, int pageCount) {
        super(fm);
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // isCurrent, isFirst and isLast are shared activity fields, rewritten on each getItem
        // call. Only the values from the current call apply to the fragment built here.
        if (activity.currentPosition == position) {
            activity.isCurrent = true;
        } else {
            activity.isCurrent = false;
        }

        // With two slides, position 0 is first only and position 1 is last only. With a single
        // slide, position 0 is both.
        if (position == 0 && position == activity.slides.size() - 1) {
            activity.isFirst = true;
            activity.isLast = true;
        } else if (position == 0) {
            activity.isFirst = true;
            activity.isLast = false;
        } else if (position == activity.slides.size() - 1) {
            activity.isLast = true;
            activity.isFirst = false;
        } else {
            activity.isFirst = false;
            activity.isLast = false;
        }
        return PaidPremiumContentFragment.newInstance(activity.content, activity.slides.get(position), activity.isFirst, activity.isLast, activity.slides.size(), position);
    }
}
