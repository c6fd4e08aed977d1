/*
 * FrameLayout that wraps a child ListView whose first row is an inflated header holding a parallax
 * cover image and a tab strip, and tints the support action bar as the list scrolls. The
 * constructor reads the header layout, list id, bar drawable and bar colour from XML;
 * onFinishInflate finds the list, adds the header and measures it to fix the scroll range;
 * onScroll uses that range to set the bar's alpha, the cover's offset and whether a second, sticky
 * tab strip outside the list is shown. Outside edit mode the host context must be an
 * ActionBarActivity.
 */
package dradevex.co.nz.views.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;


import nz.co.cera.R;

import dradevex.co.nz.views.ParallaxImageView;

public class DradevexProfileView extends FrameLayout implements ListView.OnScrollListener
{
    private int headerLayoutId;
    private int listViewId;
    private View headerView;
    private ListView listView;
    private HorizontalScrollView stickyTabScrollView;
    private HorizontalScrollView headerStickyTab;
    private ParallaxImageView coverView;
    /**
     * Pixels the header scrolls before the sticky strip takes its place: header height minus
     * sticky strip height, or the full header height when there is no sticky strip.
     */
    private float headerScrollRange;
    /**
     * Only the RGB of this colour is used; its alpha is replaced by one derived from the scroll
     * position.
     */
    private int actionBarColor;
    /**
     * Records which strip is on show so the scroll position is copied only when the shown strip
     * changes.
     */
    private boolean stickyTabShown = false;
    /**
     * One drawable shared with the action bar; its colour filter is changed in place on every
     * scroll and the drawable is set on the bar again.
     */
    private Drawable actionBarBackground;

    /**
     * Throws when the header layout or list id is missing, or when not in edit mode and the
     * context is not an ActionBarActivity; the finally block recycles the typed array in every
     * case.
     */
    public DradevexProfileView(Context context, AttributeSet attrs) throws Exception
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DradevexProfileView);

        try
        {
            this.headerLayoutId = a.getResourceId(R.styleable.DradevexProfileView_headerLayout, -1);
            if (this.headerLayoutId == -1)
            {
                throw new Exception("Unable to find header resource");
            }

            this.listViewId = a.getResourceId(R.styleable.DradevexProfileView_listView, -1);
            if (this.listViewId == -1)
            {
                throw new Exception("Unable to find ListView as a child");
            }

            int actionBarDrawableId = a.getResourceId(R.styleable.DradevexProfileView_actionBarDrawable, -1);
            if (actionBarDrawableId == -1)
            {
                this.actionBarBackground = getResources().getDrawable(R.drawable.ab_solid_black);
            }
            else
            {
                this.actionBarBackground = getResources().getDrawable(actionBarDrawableId);
            }


            // The layout editor has no activity, so edit mode passes this check and skips the bar
            // setup.
            if( isInEditMode() || (getContext() instanceof ActionBarActivity))
            {
                if (!isInEditMode())
                {
                    ((ActionBarActivity) getContext()).getSupportActionBar().setBackgroundDrawable(this.actionBarBackground);
                }
            }
            else
            {
                throw new Exception("Parent activity need to extend ActionBarActivity");
            }

            // Defaults to opaque black when the attribute is absent.
            this.actionBarColor = a.getColor(R.styleable.DradevexProfileView_actionBarColor, 0xff000000);

        }
        finally
        {
            a.recycle();
        }
    }

    public DradevexProfileView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The list must be a child of this layout; the header layout must hold cover_view, which
        // onScroll uses without a null check, while either tab strip may be missing.
        this.listView = (ListView) findViewById(listViewId);
        this.headerView = LayoutInflater.from(getContext()).inflate(headerLayoutId, null);
        this.coverView = (ParallaxImageView) this.headerView.findViewById(R.id.cover_view);
        this.headerStickyTab = (HorizontalScrollView) this.headerView.findViewById(R.id.header_sticky_tab);
        this.stickyTabScrollView = (HorizontalScrollView) findViewById(R.id.sticky_tab_scroll_view);
        // The header becomes row 0 of the list so it scrolls with the content; on older platform
        // levels this has to happen before setAdapter.
        this.listView.addHeaderView(this.headerView);
        this.listView.setOnScrollListener(this);
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Measured now so its height is known for the scroll range before any layout pass, at the
        // screen's width and its own full height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.headerView.measure(widthSpec, heightSpec);
        int tabHeight = 0;
        if (stickyTabScrollView != null)
        {
            this.stickyTabScrollView.measure(widthSpec, heightSpec);
            tabHeight = this.stickyTabScrollView.getMeasuredHeight();
            // E.g. a 600 px header with a 48 px sticky strip gives a range of 552.
            this.headerScrollRange = this.headerView.getMeasuredHeight() - tabHeight;
        }
        else
        {
            this.headerScrollRange = headerView.getMeasuredHeight();
        }

    }

    public View getHeaderView()
    {
        return this.headerView;
    }

    /**
     * Makes the view visible and plays push_up over 600 ms, overriding any duration in the
     * animation resource.
     */
    public void showWithAnimation()
    {
        Animation bottomUp = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_up);

        setVisibility(View.VISIBLE);
        bottomUp.setDuration(600);
        startAnimation(bottomUp);
    }

    public void setAdapter(BaseAdapter customAdapter)
    {
        // Works only after onFinishInflate has found the list.
        this.listView.setAdapter(customAdapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // With no rows laid out, getChildAt(0) below would be null.
        if (visibleItemCount == 0)
        {
            return;
        }

        boolean showStickyTab = false;

        // Past the first row the header is off screen, so the sticky tab shows and the bar is
        // opaque.
        if (firstVisibleItem == 0)
        {
            View v = listView.getChildAt(0);
            // The first row's top is zero or negative while it scrolls off, and the cover's
            // parallax offset follows it.
            int top = v.getTop();

            this.coverView.setParallaxOffset(top);

            // If the header is no longer the current view, then obviously we need to show the sticky tab element
            if (view.getChildAt(0) != this.headerView)
            {
                showStickyTab = true;
            }
            else
            {

                int headerTop = headerView.getTop();

                int stickyTabHeight = (this.stickyTabScrollView != null) ? this.stickyTabScrollView.getMeasuredHeight() : 0;
                float heightToScroll = this.headerView.getMeasuredHeight() - stickyTabHeight;
                // diff is how far the header's bottom, less the sticky strip height, still sits
                // below the list top; e.g. range 552 with headerTop -300 gives 252, so alpha is
                // 255 - 252/552*255, about 138 after the int cast.
                float diff = heightToScroll + headerTop;
                if (diff < 0)
                {
                    showStickyTab = true;
                }
                // At headerTop 0 diff equals the range and alpha is 0; once diff goes negative the
                // value clamps to 255.
                float alpha = Math.max(0, Math.min(255, (int) (255 - (diff / headerScrollRange) * 255)));

                int color = Color.argb((int) alpha, Color.red(this.actionBarColor), Color.green(this.actionBarColor), Color.blue(this.actionBarColor));
                // SRC_OVER paints the colour over the drawable, so alpha 0 leaves the drawable as
                // it is and 255 covers it with the solid colour.
                this.actionBarBackground.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
                ((ActionBarActivity) getContext()).getSupportActionBar().setBackgroundDrawable(this.actionBarBackground);
            }

        }
        else
        {
            showStickyTab = true;
            int color = Color.argb(255, Color.red(this.actionBarColor), Color.green(this.actionBarColor), Color.blue(this.actionBarColor));
            this.actionBarBackground.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            ((ActionBarActivity) getContext()).getSupportActionBar().setBackgroundDrawable(this.actionBarBackground);
        }

        // A layout without both tab strips has nothing to swap.
        if (this.stickyTabScrollView == null || this.headerStickyTab == null)
        {
            return;
        }

        if (showStickyTab && (!this.stickyTabShown))
        {
            this.stickyTabShown = true;
            // The sticky strip takes the header strip's scroll so the tabs appear not to move when
            // swapped; the reverse copy below does the same on the way back.
            this.stickyTabScrollView.scrollTo(this.headerStickyTab.getScrollX(), this.headerStickyTab.getScrollY());
            this.stickyTabScrollView.setVisibility(View.VISIBLE);
        }
        else if ((!showStickyTab) && this.stickyTabShown)
        {
            this.stickyTabShown = false;
            this.headerStickyTab.scrollTo(this.stickyTabScrollView.getScrollX(), this.stickyTabScrollView.getScrollY());
            this.stickyTabScrollView.setVisibility(View.INVISIBLE);
        }
    }
}
