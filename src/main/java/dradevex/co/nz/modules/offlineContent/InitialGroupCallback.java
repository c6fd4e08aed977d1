/*
 * Handles the first group-list response. The body is parsed as Entities and cached under groupUrl,
 * or uncached in delete mode. Each entity's story link then goes to owner.groups and its self link
 * to owner.organizations. A non-empty organizations list is batched by UrlBatcher into request
 * URLs for requestSingleGroups. An empty list or a failed request goes straight to
 * onSingleGroupRequestDone with the organizations list.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.params.UrlBatcher;

class InitialGroupCallback implements OfflineDownloadCallback {

    final OfflineContentTask owner;
    final String groupUrl;

    InitialGroupCallback(OfflineContentTask offlineContentTask, String groupUrl) {
        this.owner = offlineContentTask;
        this.groupUrl = groupUrl;
    }

    @Override
    public void onDownloaded(String response) {

        Log.d(OfflineContentTask.TAG, "initial Group success");
        Gson gson = new Gson();
        // Parsing happens before the cache step, so a body Gson can't parse throws here and
        // nothing is cached or added.
        Entities entities = gson.fromJson(response, Entities.class);

        // In delete mode the body is not written. uncacheLink gets the same URL, with no type
        // or uid.
        if (owner.deleteMode == false) {
            owner.cacheData(groupUrl, response);
        } else {
            owner.uncacheLink(groupUrl, null, null);
        }

        ArrayList<Entity> entitiesList = entities.getEntitiesList();
        if (entitiesList != null) {
            for (int i = 0; i < entitiesList.size(); i++) {
                String organizationUrl = entitiesList.get(i).getLinks().getSelf();
                String storyUrl = entitiesList.get(i).getLinks().getStory();
                // Both lists grow by one per entity, so the story link and the organization link
                // of an entity share the same index.
                owner.groups.add(storyUrl);
                owner.organizations.add(organizationUrl);
            }

            try {
                // This tests the owner's whole list, so entries added before this call also count.
                if (!owner.organizations.isEmpty()) {
                    // combine the collected entity links into batched request urls
                    ArrayList<String> urls = UrlBatcher.getInstance().buildBatchedIdsUrls(AppConstants.API_URL, owner.organizations);
                    owner.requestSingleGroups(urls);
                } else {
                    owner.onSingleGroupRequestDone(owner.organizations);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request logs and calls the done handler directly so the next stage still runs.
     */
    @Override
    public void onDownloadFailed() {
        Log.d(OfflineContentTask.TAG, "initial Group fail");
        // With no response, the organizations list as it stands becomes the pending list for the
        // next stage.
        owner.onSingleGroupRequestDone(owner.organizations);
    }
}
