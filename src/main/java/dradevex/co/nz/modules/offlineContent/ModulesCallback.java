/*
 * Handles a batched modules response whose keys starting with "http" each map to one module list.
 * Each list is cached, or uncached in delete mode, and its media links go to the owner in both
 * modes. Image modules give a low and a high image URL. Audio modules give the audio URL plus two
 * cover images. Video modules give a file URL and thumbnail only when their type is "upload".
 * Success, a parse error and a failed request each raise modulesDownloaded by exactly one before
 * onModulesFetched gets the unchanged pendingUrls.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.models.module.Modules;

class ModulesCallback implements OfflineDownloadCallback {

        final OfflineContentTask owner;
        final ArrayList pendingUrls;

        ModulesCallback(OfflineContentTask offlineContentTask, ArrayList pendingUrls) {
            this.owner = offlineContentTask;
            this.pendingUrls = pendingUrls;
        }

        @Override
        public void onDownloaded(String response) {
            try {
                Log.d(OfflineContentTask.TAG, "modules request success");
                JSONObject jsonObject = new JSONObject(response);
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {

                    String key = (String) keys.next();
                    if (key.startsWith("http")) {
                        JSONObject moduleJson = jsonObject.getJSONObject(key);
                        Gson gson = new Gson();
                        Modules modules = gson.fromJson(moduleJson.toString(), Modules.class);

                        // In delete mode uncacheLink gets the key with no type or uid, and the
                        // body is not written.
                        if (owner.deleteMode == false) {
                            owner.cacheData(key, moduleJson.toString());
                        } else {
                            owner.uncacheLink(key, null, null);
                        }

                        // A null module list skips the media scan, but the body above was already
                        // cached or uncached.
                        if (modules.getModulesList() != null) {
                            for (int i = 0; i < modules.getModulesList().size(); i++) {

                                String type = modules.getModulesList().get(i).getType();

                                // Type names are matched case-sensitively; any other type, or
                                // "Image", adds no URL.
                                if (type.equals("image")) {
                                    ArrayList<ModuleBlock> blocks = modules.getModulesList().get(i).getBlocks();

                                    for (int j = 0; j < blocks.size(); j++) {
                                        // Both sizes go through addImageUrl, so each image block
                                        // adds two entries to the owner's image list.
                                        owner.addImageUrl(blocks.get(j).getLinks().getImages().getLow());
                                        owner.addImageUrl(blocks.get(j).getLinks().getImages().getHigh());
                                    }
                                } else if (type.equals("audio")) {
                                    ArrayList<ModuleBlock> blocks = modules.getModulesList().get(i).getBlocks();

                                    for (int j = 0; j < blocks.size(); j++) {
                                        // The audio URL goes straight into the owner's audio list,
                                        // while its two images go through addImageUrl.
                                        owner.audio.add(blocks.get(j).getAudioUrl());
                                        owner.addImageUrl(blocks.get(j).getAudioImageLow());
                                        owner.addImageUrl(blocks.get(j).getAudioImageNormal());
                                    }

                                } else if (type.equals("video")) {
                                    ArrayList<ModuleBlock> blocks = modules.getModulesList().get(i).getBlocks();
                                    for (int j = 0; j < blocks.size(); j++) {
                                        // only uploaded videos are downloaded for offline use
                                        if (blocks.get(j).getVideoType().equals("upload")) {
                                            owner.videos.add(blocks.get(j).getVideoUploadUrl());
                                            owner.addImageUrl(blocks.get(j).getVideoThumbnailLow());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse error stops the loop partway; modules already handled stay cached and
                // their URLs stay collected.
                e.printStackTrace();
            }

            // Kept outside the try block so the counter still rises when the body fails to parse.
            owner.modulesDownloaded++;
            owner.onModulesFetched(pendingUrls);

        }

        @Override
        public void onDownloadFailed() {
            Log.d(OfflineContentTask.TAG, "modules request fail");
            owner.modulesDownloaded++;
            owner.onModulesFetched(pendingUrls);
        }
    }
