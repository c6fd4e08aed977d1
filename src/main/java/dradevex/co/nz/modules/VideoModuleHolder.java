/*
 * Holds the video module's header, expandable panel, show-more control and per-block holders. The
 * constructor connects the show-more button to VideoShowMoreClickListener and the panel to
 * VideoPanelListener, which later reads videoHolders to fill the rows past the preview.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandablePanel;

class VideoModuleHolder extends ModuleHeaderHolder {
    private Context context;
    View expandableContent;
    TextView showMoreText;
    ImageView showMoreIcon;
    private View showMoreButton;
    final VideoModuleRenderer renderer;
    ExpandablePanel expandablePanel;
    /**
     * Must be filled through addVideoHolder in block order, one per block, because
     * VideoPanelListener fetches holders by block index.
     */
    ArrayList<VideoBlockHolder> videoHolders;

    public VideoModuleHolder(VideoModuleRenderer renderer, Context c, View containerView, Module module) {
        super(containerView, module);
        this.renderer = renderer;
        this.context = c;

        expandablePanel = (ExpandablePanel) containerView.findViewById(R.id.expandable_panel);
        expandableContent = containerView.findViewById(R.id.module_expandable_content);

        //There is no 'collapsed' view, the panel collapses fully
        expandablePanel.setCollapsedHeight(0);
        videoHolders = new ArrayList<>();

        showMoreIcon = (ImageView) containerView.findViewById(R.id.show_more_icon);
        showMoreButton = containerView.findViewById(R.id.show_more_button);
        showMoreText = (TextView) containerView.findViewById(R.id.show_more_text);

        showMoreButton.setOnClickListener(new VideoShowMoreClickListener(this, renderer));
        expandablePanel.setExpandListener(new VideoPanelListener(this, renderer, module));

        // A module whose blocks all fit in the preview has nothing to expand, so the panel is
        // hidden.
        if(module.getBlocks().size() <= module.getPreviewCount()){
            expandablePanel.setVisibility(View.GONE);
        }
    }

    public void addVideoHolder(VideoBlockHolder holder){
        this.videoHolders.add(holder);
    }
}
