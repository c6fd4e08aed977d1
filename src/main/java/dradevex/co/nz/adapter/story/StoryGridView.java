package dradevex.co.nz.adapter.story;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The story grid of a story_profile list row. A ListView measures its rows with no height limit,
 * where a GridView is only one row high, so this grid measures itself with all its rows.
 */
public class StoryGridView extends GridView {
    public StoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
