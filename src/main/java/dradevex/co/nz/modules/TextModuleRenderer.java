/*
 * Builds or reuses the view for a text module and binds each block's header and body. A fresh view
 * gets one content row per block with a separator between rows, is tagged with a TextHolder, and
 * is then measured so the panel knows its collapsed height. Reuse needs a TextHolder tag for a
 * module with the same name, and it skips measuring.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class TextModuleRenderer implements ModuleViewFactory {

    //Tag
    static final String LOG_TAG = TextModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(final Context context, View contentView, Module textModule, ViewGroup viewGroup) {

        if (contentView != null && contentView.getTag() != null && contentView.getTag() instanceof TextHolder &&
                ((TextHolder) contentView.getTag()).moduleName.equals(textModule.getName())) {

        } else {
            Log.d(LOG_TAG, "inflate new textview");
            contentView = LayoutInflater.from(context).inflate(R.layout.module_text, viewGroup, false);
            contentView.setOnClickListener(null);

            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.text_module_content);

            TextHolder textHolder = new TextHolder(this, context, contentView, textModule);

            for(int i = 0; i < textModule.getBlocks().size(); i++) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.module_text_content, layout, false);
                layout.addView(rowView);

                View separatorView = null;
                if (i < textModule.getBlocks().size() -1) {
                    separatorView = LayoutInflater.from(context).inflate(R.layout.module_text_separator, layout, false);
                    layout.addView(separatorView);
                }

                // The last row is given null as its separator, which lets measureHeight skip
                // adding separator height for it.
                textHolder.addRow(rowView, separatorView);
            }

            contentView.setTag(textHolder);

            // Measuring comes after tagging and row creation because it walks the holder's rows.
            // It runs before any text is set here, measuring each block's own body text rather
            // than the views' content.
            textHolder.measureHeight(textModule);
        }

        final TextHolder textHolder = (TextHolder) contentView.getTag();

        //Set name
        textHolder.moduleNameView.setText(textModule.getName());

        // Row i is paired with block i. Rows beyond the end of the block list are skipped.
        for(int i = 0; i < textHolder.rows.size() && i < textModule.getBlocks().size(); i++) {
            // getRowHeader must not be null. An empty header hides its view, and a non-empty one
            // makes the view visible again in case it is being reused.
            if (textModule.getBlocks().get(i).getRowHeader().equals("")) {
                textHolder.rows.get(i).header.setVisibility(View.GONE);
            } else {
                textHolder.rows.get(i).header.setVisibility(View.VISIBLE);
                textHolder.rows.get(i).header.setText(textModule.getBlocks().get(i).getRowHeader());
            }

            String htmlText = textModule.getBlocks().get(i).getBody();
            //Format here the text

            htmlText = htmlText.replaceAll("\n", "<br>");

            textHolder.rows.get(i).body.setText(Html.fromHtml(htmlText));
        }

        if (TextUtils.isEmpty(textModule.getDescription())) {
            textHolder.headerContainer.setVisibility(View.GONE);
        } else {
            textHolder.headerContainer.setVisibility(View.VISIBLE);
            textHolder.headerView.setText(textModule.getDescription());
        }

        return contentView;
    }

}
