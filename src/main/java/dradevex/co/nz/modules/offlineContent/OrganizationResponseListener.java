/*
 * Handles the organization response for a task. It parses the response into an Entity, stores or
 * removes its cache entries depending on delete mode, collects its media and module links, and
 * starts the initial group request on its exhibit link.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.google.gson.Gson;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.models.entity.Entity;

class OrganizationResponseListener implements OfflineDownloadCallback {
    final OfflineContentTask owner;
    final String organizationUrl;

    OrganizationResponseListener(OfflineContentTask owner, String organizationUrl) {
        super();
        this.owner = owner;
        this.organizationUrl = organizationUrl;
    }

    @Override
    public void onDownloaded(String response) {
        Log.d(OfflineContentTask.TAG, "Organization request success");
        Gson jsonObjectMapper = new Gson();
        Entity result = jsonObjectMapper.fromJson(response, Entity.class);
        String exhibitUrl = result.getLinks().getExhibit();
        String modulesUrl = result.getLinks().getModules();
        String entityId = result.getUid();
        // The raw JSON is cached under the request URL and linked to the entity's uid as an
        // organization.
        if (!owner.deleteMode) {
            owner.cacheData(organizationUrl, response);
            owner.cacheLink(organizationUrl, "organization", entityId);
        } else {
            //Remove from cache
            owner.uncacheLink(organizationUrl, "organization", entityId);
        }
        // Media and modules are still gathered in delete mode, so the later file cleanup knows
        // what to remove.
        owner.collectMediaLinks(result);
        owner.addModuleUrl(modulesUrl);
        owner.requestInitialGroup(exhibitUrl);
    }

    @Override
    public void onDownloadFailed() {
        // Failure path: it is logged and the task finishes, so the queued downloads go on.
        Log.d(OfflineContentTask.TAG, "Organization request fail");
        owner.finish();
    }
}
