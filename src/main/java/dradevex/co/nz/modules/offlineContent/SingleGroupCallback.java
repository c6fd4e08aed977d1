/*
 * Handles a batched single-group response whose keys starting with "http" each map to one Entity.
 * Each entity's body is cached and a reference of type "exhibit" is written under its uid, or in
 * delete mode both are removed. Its media links and modules URL are then handed to the owner in
 * both modes. Success, a parse error and a failed request all end in one onSingleGroupRequestDone
 * call with the same pendingUrls.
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

class SingleGroupCallback implements OfflineDownloadCallback {

        final OfflineContentTask owner;
        final ArrayList pendingUrls;

        SingleGroupCallback(OfflineContentTask offlineContentTask, ArrayList pendingUrls) {
            this.owner = offlineContentTask;
            this.pendingUrls = pendingUrls;
        }

        @Override
        public void onDownloaded(String response) {

            try {
                Log.d(OfflineContentTask.TAG, "single Group request success");
                JSONObject jsonObject = new JSONObject(response);
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (key.startsWith("http")) {
                        JSONObject entityJson = jsonObject.getJSONObject(key);
                        Gson gson = new Gson();
                        Entity entity = gson.fromJson(entityJson.toString(), Entity.class);

                        // The uid names the reference file, so two entities with the same uid
                        // share one reference and the later one wins.
                        String uid = entity.getUid();
                        String modulesUrl = entity.getLinks().getModules();

                        // In delete mode uncacheLink gets the key, type and uid instead of the
                        // body being written.
                        if (owner.deleteMode == false) {
                            owner.cacheData(key, entityJson.toString());
                            owner.cacheLink(key, "exhibit", uid);
                        } else {
                            owner.uncacheLink(key, "exhibit", uid);
                        }

                        // Runs in both modes, so a delete run reaches the same modules and media
                        // as a download run.
                        owner.collectMediaLinks(entity);
                        owner.addModuleUrl(modulesUrl);
                    }
                }

            } catch (JSONException e) {
                // A parse error stops the loop, but entities already handled keep their cache
                // entries and collected links.
                e.printStackTrace();
            }
            // Placed after the try block so the next stage is also started after a JSON error.
            owner.onSingleGroupRequestDone(pendingUrls);
        }

        @Override
        public void onDownloadFailed() {
            Log.d(OfflineContentTask.TAG, "single Group request fail");
            owner.onSingleGroupRequestDone(pendingUrls);
        }
    }
