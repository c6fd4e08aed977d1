/*
 * Builds two matching tab strips, one per container, from the same tab layout so each tab exists
 * twice and the strips stay in step. addTab inflates both copies, gives them the same click
 * listener and label, puts a separator before every tab but the first, and records the pair under
 * its id; selection, text size and padding then act on both views of every recorded pair. Labels
 * pass through StringResourceLookup before display.
 */
package dradevex.co.nz.views.profile;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;

public class DualTabController
{
    private final Context context;
    private final ViewGroup leftTabContainer;
    private final ViewGroup rightTabContainer;
    private final int tabLayoutId;
    private final int separatorLayoutId;
    /**
     * Maps each tab id to its left and right views; a HashMap keeps no order, which the loops
     * below do not need since they treat all tabs alike.
     */
    HashMap<Integer, Pair<View, View>> tabViews;

    public DualTabController(Context c, ViewGroup leftTabContainer, ViewGroup rightTabContainer, int tabLayoutId, int separatorLayoutId)
    {
        this.leftTabContainer = leftTabContainer;
        this.rightTabContainer = rightTabContainer;
        this.separatorLayoutId = separatorLayoutId;
        this.context = c;
        this.tabLayoutId = tabLayoutId;
        this.tabViews = new HashMap<Integer, Pair<View, View>>();
    }

    /**
     * A repeated tabId adds new views to both containers but replaces the map entry, so the
     * earlier pair stays on screen yet no longer takes part in selection, sizing or padding.
     */
    public void addTab(final int tabId, String label, View.OnClickListener listener)
    {
        // Inflated against the container for its layout params but not attached, so the separator
        // can be added first.
        View leftTab = LayoutInflater.from(context).inflate(this.tabLayoutId, this.leftTabContainer, false);
        View rightTab = LayoutInflater.from(context).inflate(this.tabLayoutId, this.rightTabContainer, false);

        leftTab.setOnClickListener(listener);
        rightTab.setOnClickListener(listener);

        ((TextView) leftTab.findViewById(R.id.tab_name)).setText(StringResourceLookup.getString(label));
        ((TextView) rightTab.findViewById(R.id.tab_name)).setText(StringResourceLookup.getString(label));

        // Counted before this tab is added, so separators fall only between tabs: three tabs give
        // five children per container.
        if (this.leftTabContainer.getChildCount() > 0)
        {
            this.leftTabContainer.addView(LayoutInflater.from(context).inflate(this.separatorLayoutId, this.leftTabContainer, false));
        }

        if (this.rightTabContainer.getChildCount() > 0)
        {
            this.rightTabContainer.addView(LayoutInflater.from(context).inflate(this.separatorLayoutId, this.rightTabContainer, false));
        }

        this.leftTabContainer.addView(leftTab);
        this.rightTabContainer.addView(rightTab);
        this.tabViews.put(tabId, new Pair<View, View>(leftTab, rightTab));
    }

    private void clearSelection()
    {
        for (Map.Entry<Integer, Pair<View, View>> tabV : this.tabViews.entrySet())
        {
            Pair<View, View> p = tabV.getValue();

            p.first.setSelected(false);
            p.second.setSelected(false);
        }
    }

    public void selectTab(int id)
    {
        // An id never added gives null here, and after clearSelection has run the next line
        // throws.
        Pair<View, View> tab = this.tabViews.get(id);
        clearSelection();
        tab.first.setSelected(true);
        tab.second.setSelected(true);
    }

    public void setTabTextSize(int fontSpSize)
    {
        for (Map.Entry<Integer, Pair<View, View>> tabV : this.tabViews.entrySet())
        {
            Pair<View, View> p = tabV.getValue();
            ((TextView) p.first).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSpSize);
            ((TextView) p.second).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSpSize);
        }
    }

    public void setTabPadding(Context c, int dpValuePadding)
    {
        Iterator<Map.Entry<Integer, Pair<View, View>>> tabsIterator = this.tabViews.entrySet().iterator();
        // Converted once via UiUtils.dpToPx and truncated to whole pixels.
        int paddingPx = (int) UiUtils.dpToPx(c, dpValuePadding);

        while (tabsIterator.hasNext())
        {
            Map.Entry<Integer, Pair<View, View>> tabV = tabsIterator.next();
            Pair<View, View> p = tabV.getValue();
            // Only left and right padding is kept; top and bottom are set to 0, overwriting any
            // from the tab layout.
            p.first.setPadding(paddingPx, 0, paddingPx, 0);
            p.second.setPadding(paddingPx, 0, paddingPx, 0);
        }
    }
}
