/*
 * Handles a batched group-story response, a JSON object whose keys starting with "http" each map
 * to an Entities list. For each such key the body is cached, or in delete mode uncached, and every
 * entity's self link is added to the owner's stories list in both modes. Success, a JSON parse
 * error and a failed request all end in one call to onGroupStoryRequestDone with the same
 * pendingUrls, so the owner is told once per request whatever the outcome.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;

class GroupStoryCallback implements OfflineDownloadCallback {

        final OfflineContentTask owner;
        final ArrayList pendingUrls;

        GroupStoryCallback(OfflineContentTask offlineContentTask, ArrayList pendingUrls) {
            this.owner = offlineContentTask;
            this.pendingUrls = pendingUrls;
        }

        @Override
        public void onDownloaded(String response) {

            Log.d(OfflineContentTask.TAG, "groups story success");

            try {
                JSONObject jsonObject = new JSONObject(response);
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (key.startsWith("http")) {
                        JSONObject entityJson = jsonObject.getJSONObject(key);
                        Gson gson = new Gson();
                        Entities entities = gson.fromJson(entityJson.toString(), Entities.class);

                        // In delete mode the body is not written. uncacheLink gets the key with
                        // no type or uid.
                        if (owner.deleteMode == false) {
                            owner.cacheData(key, entityJson.toString());
                        } else {
                            owner.uncacheLink(key, null, null);
                        }

                        // Story links are gathered even in delete mode, so a delete run walks the
                        // same stories as a download run.
                        ArrayList<Entity> entitiesList = entities.getEntitiesList();
                        if (entitiesList != null) {
                            for (int i = 0; i < entitiesList.size(); i++) {
                                String storyUrl = entitiesList.get(i).getLinks().getSelf();
                                owner.stories.add(storyUrl);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse error ends the key loop early; entries handled before it stay cached and
                // their stories stay added.
                e.printStackTrace();
            }
            // Placed after the try block so it also runs after a JSON error.
            owner.onGroupStoryRequestDone(pendingUrls);
        }

        @Override
        public void onDownloadFailed() {
            Log.d(OfflineContentTask.TAG, "groups story fail");
            owner.onGroupStoryRequestDone(pendingUrls);
        }
    }
