/*
 * Holds the views of one text module and works out how tall its panel is when collapsed. The
 * renderer adds one row per block, tags the view, then calls measureHeight. That method estimates
 * each row's lines at the screen width less 50 dp, adds up their heights, and records the height,
 * row and line at which the preview line count is first exceeded. The expand listener reads
 * firstHiddenRow and firstHiddenLine to limit or release that row's lines.
 */
package dradevex.co.nz.modules;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.widget.ExpandablePanel;

/**
 * Holder for the text module views.
 */
class TextHolder extends ModuleHeaderHolder {

    /**
     * This is the row holding the first line past the preview count, or null when measuring never
     * goes past it. The expand listener reads it.
     */
    TextRow firstHiddenRow;
    /**
     * This is the one-based line within firstHiddenRow at which the preview count is first
     * exceeded. The expand listener uses it as that row's max lines while collapsing.
     */
    int firstHiddenLine = 0;
    public TextView showMoreText;
    ImageView showMoreIcon;
    ArrayList<TextRow> rows;

    final TextModuleRenderer renderer;
    private View showMoreButton;
    private ExpandablePanel panel;
    private Context context;

    public TextHolder(TextModuleRenderer renderer, Context context, View view, Module textModule) {
        super(view, textModule);

        this.renderer = renderer;
        this.context = context;
        showMoreText = (TextView) view.findViewById(R.id.show_more_text);
        showMoreIcon = (ImageView) view.findViewById(R.id.show_more_icon);
        headerView = (TextView) view.findViewById(R.id.module_header);

        rows = new ArrayList<>();

        panel = (ExpandablePanel) view.findViewById(R.id.expandable_panel);
        showMoreButton = view.findViewById(R.id.show_more_button);

        panel.setExpandListener(new TextExpandListener(this, renderer, textModule));
    }

    //Add each row
    public void addRow(View contentView, View separatorView) {
        TextRow textRow = new TextRow(this, contentView, separatorView);
        rows.add(textRow);
    }

    /**
     * The context must be an Activity for the display lookup. There must be no more rows than
     * blocks, since block i is read for row i. The renderer calls this only when it builds a new
     * view.
     */
    final void measureHeight(Module textModule) {
        // Get the screen width for maximum width
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }

        // The text width is estimated from the screen width less 50 dp converted to pixels. For
        // example, if 50 dp comes to 150 px, a 1080 px wide screen gives 930.
        int width = (int) (size.x - UiUtils.dpToPx(context, 50));

        int collapsedHeight = 0;
        int totalHeight = 0;
        int totalVisibleLineCount = 0;

        //Loop through each row
        for(int i = 0; i < rows.size(); i++) {

            TextRow row = rows.get(i);
            ModuleBlock textContent = textModule.getBlocks().get(i);

            // getRowHeader must not be null. A non-empty header counts as one visible line toward
            // the preview count however far it wraps, but its height uses the wrapped count. For
            // example, a text width of 1400 over a width of 930 rounds up to 2 lines of height.
            if (!textContent.getRowHeader().equals("")) {
                //Get the header line size
                Paint textPaintHeader = row.header.getPaint();
                Rect headerBounds = new Rect();
                textPaintHeader.getTextBounds(textContent.getRowHeader(), 0, textContent.getRowHeader().length(), headerBounds);
                float headerTextWidth = textPaintHeader.measureText(textContent.getRowHeader());

                Log .d(TextModuleRenderer.LOG_TAG, "Header measureText: " + headerTextWidth);

                double headerLineCount = Math.ceil(headerTextWidth / width);

                Log.d(TextModuleRenderer.LOG_TAG, "Header lineCount: " + headerLineCount);

                totalVisibleLineCount++;
                totalHeight += row.header.getLineHeight() * headerLineCount;
            }
            double rowLineCount = UiUtils.measureTextSpan(row.body, width, textContent.getBody());

            //Loop through each line
            int currentLine = 0;
            for(int j = 0; j < rowLineCount; j++) {
                // Add the line height with a 5% padding (line.Height * 1.05)
                totalHeight += row.body.getLineHeight() * 1.05;

                totalVisibleLineCount += 1;
                currentLine += 1;

                //The first line beyond the preview count sets the collapsed height
                if (totalVisibleLineCount > textModule.getPreviewCount() && collapsedHeight == 0) {
                    //Remember the first hidden line and row
                    firstHiddenLine = currentLine;
                    firstHiddenRow = row;
                    collapsedHeight = totalHeight;
                }
            }

            // Only rows other than the last have a separator, so the fixed separator height is
            // added between rows only.
            if (row.separator != null) {
                totalHeight += context.getResources().getDimensionPixelSize(R.dimen.text_module_separator_height);
            }
        }

        //if is not worth it to add a "show more" button
        if (totalHeight - collapsedHeight < UiUtils.dpToPx(context, 50) || totalVisibleLineCount <= textModule.getPreviewCount()) {
            collapsedHeight = -1;
            showMoreButton.setVisibility(View.GONE);
        }

        Log.d(TextModuleRenderer.LOG_TAG, "final Height: " + collapsedHeight + "total height: " + totalHeight);
        //Set it for the panel
        panel.setCollapsedHeight(collapsedHeight);
    }

}
