/*
 * Builds or reuses the view for a video module and binds titles, durations and thumbnails. It may
 * first drop non-upload blocks from the module. It then reuses a view tagged with a
 * VideoModuleHolder for the same module name, or inflates one with the preview rows in the main
 * content and the remaining rows in the expandable content. Binding fills only preview rows, and
 * setBusy marks the hosting EntityBaseActivity as not resumed.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Iterator;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

public class VideoModuleRenderer extends BaseModuleRenderer implements ModuleViewFactory {

    //Tag
    static final String LOG_TAG = VideoModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(final Context context, View contentView, Module videoModule, ViewGroup viewGroup) {

        // Keep only uploaded videos when the application asks for it
        ApplicationManager am = (ApplicationManager) context.getApplicationContext();
        // Filtering removes blocks from the module's own list, before a view is reused or built.
        // Later calls and every index below see the shorter list. The application context must be
        // an ApplicationManager.
        if (am.isUploadedVideosOnly()) {
            Iterator<ModuleBlock> iterator = videoModule.getBlocks().iterator();
            while (iterator.hasNext()) {
                // getVideoType must not be null. Removing through the iterator allows deleting
                // while looping, provided the block list supports removal.
                if (!iterator.next().getVideoType().equals("upload")) {
                    iterator.remove();
                }
            }
        }

        // instanceof is false for a null tag, so an untagged view falls through to inflation.
        if (contentView != null && contentView.getTag() instanceof VideoModuleHolder &&
                ((VideoModuleHolder) contentView.getTag()).moduleName.equals(videoModule.getName())) {

        } else {
            Log.d(LOG_TAG, "inflate new video module");
            contentView = LayoutInflater.from(context).inflate(R.layout.module_video, viewGroup, false);
            contentView.setOnClickListener(null);

            VideoModuleHolder videoModuleHolder = new VideoModuleHolder(this, context, contentView, videoModule);

            //Add the layouts into the content layout
            LinearLayout moduleContent = (LinearLayout) contentView.findViewById(R.id.module_content);

            for(int i = 0; i < videoModule.getPreviewCount() && i < videoModule.getBlocks().size(); i++) {
                View videoRow = LayoutInflater.from(context).inflate(R.layout.module_video_row, moduleContent, false);

                moduleContent.addView(videoRow);

                VideoBlockHolder videoBlockHolder = new VideoBlockHolder(this, context, videoRow, i, videoModule);
                videoModuleHolder.addVideoHolder(videoBlockHolder);

                // A bottom margin spaces the preview rows apart, except after the last one. For
                // example, a preview count of 3 with 5 blocks gives margins on rows 0 and 1. The
                // cast holds because the row was inflated against a LinearLayout parent.
                if (i < videoModule.getPreviewCount() -1 && i < videoModule.getBlocks().size() -1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoRow.getLayoutParams();
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
                }
            }

            LinearLayout moduleExpandableContent = (LinearLayout) contentView.findViewById(R.id.module_expandable_content);
            // Rows from the preview count onward go into the expandable content, each with a top
            // margin, so the first one also sits apart from the preview rows. For example, 5
            // blocks with a preview count of 3 adds rows 3 and 4 here.
            for(int i = videoModule.getPreviewCount(); i < videoModule.getBlocks().size() && i < videoModule.getBlocks().size(); i++) {
                View videoRow = LayoutInflater.from(context).inflate(R.layout.module_video_row, moduleExpandableContent, false);
                moduleExpandableContent.addView(videoRow);

                VideoBlockHolder videoBlockHolder = new VideoBlockHolder(this, context, videoRow, i, videoModule);
                videoModuleHolder.addVideoHolder(videoBlockHolder);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoRow.getLayoutParams();
                layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.module_padding);
            }

            contentView.setTag(videoModuleHolder);
        }

        // Binding stops at the smallest of the preview count, the block count and the holder
        // count. For example, with a preview count of 3, 2 blocks left after filtering and 3
        // holders from an earlier build, only rows 0 and 1 are filled.
        VideoModuleHolder moduleHolder = (VideoModuleHolder) contentView.getTag();

        //Set name
        moduleHolder.moduleNameView.setText(videoModule.getName());

        // Fill data
        for(int i = 0; i < videoModule.getPreviewCount() && i < videoModule.getBlocks().size() && i < moduleHolder.videoHolders.size(); i++) {
            ModuleBlock block = videoModule.getBlocks().get(i);

            VideoBlockHolder videoBlockHolder = moduleHolder.videoHolders.get(i);

            videoBlockHolder.durationText.setText(block.getDurationLocale());
            videoBlockHolder.thumbnail.setImageUrl(block.getVideoThumbnailLow(), ImageLoaderManager.getInstance().getImageLoader());

            // An empty title hides its view, and a non-empty one shows it again, which matters
            // when a row view is reused.
            if (!TextUtils.isEmpty(block.getTitle())) {
                videoBlockHolder.titleText.setText(block.getTitle());
                videoBlockHolder.titleText.setVisibility(View.VISIBLE);
            } else {
                videoBlockHolder.titleText.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(videoModule.getDescription())) {
            moduleHolder.headerContainer.setVisibility(View.GONE);
        } else {
            moduleHolder.headerContainer.setVisibility(View.VISIBLE);
            moduleHolder.headerView.setText(videoModule.getDescription());
        }

        return contentView;
    }

    /**
     * The context is cast here, so it must be an EntityBaseActivity; for this renderer, being busy
     * means marking that activity as not resumed.
     */
    @Override
    protected void setBusy(Context context) {
        ((EntityBaseActivity)context).setResumed(false);
    }
}
