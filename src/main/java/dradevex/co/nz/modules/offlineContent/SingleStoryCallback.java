/*
 * Handles a batched single-story response whose keys starting with "http" each map to one Entity.
 * Each entity's body is cached and a reference of type "story" is written under its uid, or in
 * delete mode both are removed. Its media links and modules URL are then handed to the owner in
 * both modes. Success, a parse error and a failed request all end in one onStoryRequestDone call
 * with the same pendingUrls.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.models.entity.Entity;

class SingleStoryCallback implements OfflineDownloadCallback {

        final OfflineContentTask owner;
        final ArrayList pendingUrls;

        SingleStoryCallback(OfflineContentTask offlineContentTask, ArrayList pendingUrls) {
            this.owner = offlineContentTask;
            this.pendingUrls = pendingUrls;
        }

        @Override
        public void onDownloaded(String response) {
            try {
                Log.d(OfflineContentTask.TAG, "single Story request success");
                JSONObject jsonObject = new JSONObject(response);
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (key.startsWith("http")) {
                        JSONObject entityJson = jsonObject.getJSONObject(key);
                        Gson gson = new Gson();
                        Entity entity = gson.fromJson(entityJson.toString(), Entity.class);

                        // The uid names the story reference file, so two entities with the same
                        // uid share one file and the later URL wins.
                        String uid = entity.getUid();
                        String modulesUrl = entity.getLinks().getModules();

                        // In delete mode uncacheLink gets the key, type and uid instead of the
                        // body being cached.
                        if (owner.deleteMode == false) {
                            owner.cacheData(key, entityJson.toString());
                            owner.cacheLink(key, "story", uid);
                        } else {
                            owner.uncacheLink(key, "story", uid);
                        }

                        // Runs in both modes, so deleting a story still collects the modules and
                        // media that belong to it.
                        owner.collectMediaLinks(entity);
                        owner.addModuleUrl(modulesUrl);
                    }
                }

            } catch (JSONException e) {
                // A parse error ends the loop; stories handled before it stay cached and their
                // links stay collected.
                e.printStackTrace();
            }

            // Outside the try block so the owner is told even when the body fails to parse.
            owner.onStoryRequestDone(pendingUrls);
        }

        @Override
        public void onDownloadFailed() {
            Log.d(OfflineContentTask.TAG, "single Story request fail");
            owner.onStoryRequestDone(pendingUrls);
        }
    }
