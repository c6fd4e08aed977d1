/*
 * Supplies one full-screen image fragment per module block to a ViewPager. For each page it works
 * out whether the page is current, first and/or last, and passes those flags to the new fragment.
 */
package dradevex.co.nz.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dradevex.co.nz.fragments.module.ModuleImageDetailFragment;

/**
 * pageCount comes in separately, but positions index activity.moduleBlocks, so it must not exceed
 * moduleBlocks.size().
 */
class FullScreenImagePagerAdapter extends FragmentStatePagerAdapter {

    private final int pageCount;
    private final ModuleImageFullScreenActivity activity;

    public FullScreenImagePagerAdapter(ModuleImageFullScreenActivity activity, FragmentManager fm, int pageCount) {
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
        // isCurrent, isFirst and isLast are shared fields on the activity, overwritten on every
        // getItem call. They only hold for the fragment being built in this call, because they are
        // passed straight to newInstance.
        if (activity.currentPosition == position) {
            activity.isCurrent = true;
        } else {
            activity.isCurrent = false;
        }
        // With one block, position 0 is both first and last. With three blocks, 0 is first, 2 is
        // last, and 1 is neither.
        if (position == 0 && position == activity.moduleBlocks.size() - 1) {
            activity.isFirst = true;
            activity.isLast = true;
        } else if (position == 0) {
            activity.isFirst = true;
            activity.isLast = false;
        } else if (position == activity.moduleBlocks.size() - 1) {
            activity.isLast = true;
            activity.isFirst = false;
        } else {
            activity.isFirst = false;
            activity.isLast = false;
        }

        return ModuleImageDetailFragment.newInstance(activity.moduleBlocks.get(position), activity.isFirst, activity.isLast, activity.isCurrent, activity.moduleBlocks.size(), position);
    }
}
