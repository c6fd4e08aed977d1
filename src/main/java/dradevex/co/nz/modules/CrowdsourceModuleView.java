/*
 * Renders a crowdsource module as blocks laid out two per row: up to maxVisibleBlocks go in the
 * main content and the rest in an expandable panel. The view is rebuilt unless the recycled tag is
 * a CrowdsourceViewHolder for the same module name with the same block count. Each call then binds
 * the name, header, visible blocks and listen-to-others link. Hidden blocks are filled by
 * ExpandablePanelListener on expand, and putCrowdsourceExtras supplies the extras for the gallery
 * activity.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

/**
 * Class that will be responsible for creating a module view
 */
public class CrowdsourceModuleView extends BaseModuleRenderer implements ModuleViewFactory {
    private static final String TAG = CrowdsourceModuleView.class.getSimpleName();

    /**
     * Number of blocks shown before expanding. The view holder and ExpandablePanelListener read
     * it, and its even value of 4 makes the expandable loop start on a new row.
     */
    int maxVisibleBlocks = 4;

    @Override
    public View createModuleView(Context context, View convertView, final Module module, ViewGroup parent) {

        // The block-count check keeps blockRows the same size as module.getBlocks(), so the index
        // lookups below and in ExpandablePanelListener stay in range.
        if (convertView == null || !(convertView.getTag() instanceof CrowdsourceViewHolder) || !((CrowdsourceViewHolder) convertView.getTag()).moduleName.equals(module.getName())
                || ((CrowdsourceViewHolder) convertView.getTag()).blockRows.size() != module.getBlocks().size()) {

            convertView = LayoutInflater.from(context).inflate(R.layout.module_crowdsource_2, parent, false);

            CrowdsourceViewHolder viewHolder = new CrowdsourceViewHolder(this, context, convertView, module);

            LinearLayout content = (LinearLayout) convertView.findViewById(R.id.module_content);

            // row carries over between iterations, so an odd index places its block in the row
            // created for the index before it.
            View row = null;
            for (int i = 0; i < maxVisibleBlocks && i < module.getBlocks().size(); i++) {
                if (i % 2 == 0) {
                    //Need to create a new row
                    row = LayoutInflater.from(context).inflate(R.layout.module_crowdsource_row, content, false);
                    // Only the first visible row can get a bottom margin, since 4 / 2 - 1 is 1,
                    // and only when there are at least 4 blocks. With 4 blocks, i = 0 passes both
                    // tests; with 3 blocks, 3 / 2 - 1 is 0, so no row gets it.
                    if (i < maxVisibleBlocks / 2 - 1 && i < module.getBlocks().size() / 2 - 1) {
                        //Set the row bottom margin layoutParams
                        ((LinearLayout.LayoutParams) row.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                    }
                    content.addView(row);
                }

                // i % 2 is 0 for even and 1 for odd blocks and is passed as the block's position
                // within the shared row.
                CrowdSourceBlockHolder blockHolder = new CrowdSourceBlockHolder(this, context, row, i % 2, module, module.getBlocks().get(i));
                viewHolder.addRow(blockHolder);

            }

            LinearLayout expandableContent = (LinearLayout) convertView.findViewById(R.id.module_expandable_content);

            // Starts at index 4, an even number, so a row is inflated before the first block uses
            // it, and every row here gets a top margin. With 7 blocks, the rows hold blocks 4 and
            // 5, then 6 alone.
            for (int i = maxVisibleBlocks; i < module.getBlocks().size() && i < module.getBlocks().size(); i++) {
                if (i % 2 == 0) {
                    //need to create a new row
                    row = LayoutInflater.from(context).inflate(R.layout.module_crowdsource_row, expandableContent, false);
                    ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                    expandableContent.addView(row);
                }

                CrowdSourceBlockHolder blockHolder = new CrowdSourceBlockHolder(this, context, row, i % 2, module, module.getBlocks().get(i));
                viewHolder.addRow(blockHolder);
            }

            convertView.setTag(viewHolder);
        }

        CrowdsourceViewHolder viewHolder = (CrowdsourceViewHolder) convertView.getTag();

        viewHolder.moduleNameView.setText(module.getName());

        TextView title = (TextView) convertView.findViewById(R.id.module_crowdsource_listen_to_others_text);
        title.setText(module.getExpandText()); //Get expand text from module
        LinearLayout expand = (LinearLayout) convertView.findViewById(R.id.module_crowdsource_listen_to_others_container);
        // A new listener on each bind replaces the old one, so the tap uses the module just bound.
        expand.setOnClickListener(new CrowdsourceListenListener(this, context, module));

        //Set up the crowd source blocks with text and images
        for (int i = 0; i < maxVisibleBlocks && i < module.getBlocks().size(); i++) {
            ModuleBlock block = module.getBlocks().get(i);

            // The blockRows index matches the block index because holders are added in block
            // order.
            CrowdSourceBlockHolder blockHolder = viewHolder.blockRows.get(i);
            blockHolder.text.setText(block.getQuestion());

            // When the image link is empty, the thumbnail is left as it was.
            if (!TextUtils.isEmpty(block.getLinks().getCrowdsourceImage())) {
                blockHolder.thumbnail.setImageUrl(block.getLinks().getCrowdsourceImage(), ImageLoaderManager.getInstance().getImageLoader());
            }
        }

        viewHolder.showMoreText.setText(module.getExpandText());

        if (TextUtils.isEmpty(module.getDescription())) {
            viewHolder.headerContainer.setVisibility(View.GONE);
        } else {
            viewHolder.headerContainer.setVisibility(View.VISIBLE);
            viewHolder.headerView.setText(module.getDescription());
        }

        return convertView;
    }


    /**
     * Fills the gallery intent: the question and upload link only when a block is given, then the
     * module's links, texts, audio time, share flag and an organisation id.
     */
    final void putCrowdsourceExtras(Intent intent, Module module, ModuleBlock block) {
        intent.putExtra("cs_gallery", false);

        if (block != null) {
            intent.putExtra("crowdsource_module_question", block.getQuestion());

        }
        if (block != null) {
            intent.putExtra("crowdsource_module_upload_link", block.getLinks().getSelf());
        }

        intent.putExtra("crowdsource_module_shares_url", module.getLinks().getShares());

        intent.putExtra("crowdsource_module_share_text", module.getShareText());

        intent.putExtra("crowdsource_module_audio_time", module.getAudioTime());

        intent.putExtra("crowdsource_module_terms", module.getTerms());

        intent.putExtra("crowdsource_module_terms_url", module.getLinks().getTerms());

        intent.putExtra("crowdsource_module_share_enabled", module.getShareable());

        intent.putExtra("module_cs_gallery_title", module.getName());

        String uid;

        // For a parent of type story or exhibit, the id comes from the parent's parent uid; for
        // any other type it is the parent's own uid.
        if (module.getParent().getType().equals("story") || module.getParent().getType().equals("exhibit")) {
            uid = module.getParent().getParentUid();
        } else {
            uid = module.getParent().getUid();
        }
        intent.putExtra("crowdsource_module_organization_id", uid);

        Log.d(TAG, "using uid : " + uid);

    }

    /**
     * Casts context to EntityBaseActivity and marks it not resumed before another screen opens.
     */
    @Override
    protected void setBusy(Context context) {
        ((EntityBaseActivity) context).setResumed(false);
    }
}
