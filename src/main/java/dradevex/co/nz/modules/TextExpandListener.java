package dradevex.co.nz.modules;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandListener;

/**
 * Keeps the show-more label and chevron in step with the panel. It also sets body line limits
 * around the collapse point.
 */
class TextExpandListener implements ExpandListener {
    final TextModuleRenderer renderer;
    final TextHolder holder;
    final Module module;

    TextExpandListener(TextHolder moduleHolder, TextModuleRenderer renderer, Module module) {
        this.holder = moduleHolder;
        this.renderer = renderer;
        this.module = module;
    }

    @Override
    public void onExpanded(View v, View contentView) {
        holder.showMoreText.setText(module.getShrinkText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_up_blue);

        // Remove the line limit of the first row's body and of the first hidden row's body.
        holder.rows.get(0).body.setMaxLines(Integer.MAX_VALUE);
        if (holder.firstHiddenRow != null) {
            holder.firstHiddenRow.body.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onExpanding(View v, View contentView) {

    }

    /**
     * firstHiddenRow is null when measureHeight found no line past the preview count. In that case
     * no limit is set.
     */
    @Override
    public void onCollapsing(View v, View contentView) {
        // Limit the first hidden row to the lines up to the collapse point
        if (holder.firstHiddenRow != null) {
            holder.firstHiddenRow.body.setMaxLines(holder.firstHiddenLine);
        }
    }

    @Override
    public void onCollapsed(View v, View contentView) {
        holder.showMoreText.setText(module.getExpandText());
        holder.showMoreIcon.setImageResource(R.drawable.ic_chevron_down_blue);
    }
}
