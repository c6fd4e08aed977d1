/*
 * Opens the preview activity when a gallery item is tapped. It passes the whole crowd source list,
 * the tapped position, the gallery title, and the module's share URL, share text and share-enabled
 * flag as extras.
 */
package dradevex.co.nz.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final CrowdSourceGalleryActivity activity;

    GalleryItemClickListener(CrowdSourceGalleryActivity crowdSourceGalleryActivity) {
        activity = crowdSourceGalleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CrowdSourcePreviewActivity.class);
        intent.putParcelableArrayListExtra("cs_gallery", activity.crowdSources);
        // The position indexes the list as displayed, which is the reversed order the response
        // listener set, so the same list is sent to keep the two in step.
        intent.putExtra("cs_current", position);
        intent.putExtra("module_cs_gallery_title", activity.title);
        intent.putExtra("crowdsource_module_shares_url", activity.shareUrl);
        intent.putExtra("crowdsource_module_share_text", activity.shareText);
        intent.putExtra("crowdsource_module_share_enabled", activity.shareEnabled);

        activity.startActivity(intent);
    }
}
