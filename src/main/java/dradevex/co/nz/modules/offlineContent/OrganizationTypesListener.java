/*
 * Handles the organization types response, the first request of each task. It reads the "data"
 * array, queues every type's mini image URL and then starts the chain from the task's base URL.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.models.OrganizationType;

class OrganizationTypesListener implements OfflineDownloadCallback {
    final OfflineContentTask owner;

    OrganizationTypesListener(OfflineContentTask task) {
        super();
        owner = task;
    }

    @Override
    public void onDownloaded(String response) {
        try {
            Log.d(OfflineContentTask.TAG, "organization types success");
            JSONObject jsonObject = new JSONObject(response);
            // Only the data array is passed to Gson, turned back into a string so that it parses
            // as a list of OrganizationType.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Gson jsonObjectMapper = new Gson();
            ArrayList<OrganizationType> organizationTypes = jsonObjectMapper.fromJson(jsonArray.toString(), OrganizationType.getArrayType());
            for (int i = 0; i < organizationTypes.size(); i++) {
                String miniUrl = organizationTypes.get(i).getMini();
                owner.addImageUrl(miniUrl);
            }

            //Done adding organization type images
            if (owner.baseUrlType.equals("organization")) {
                owner.requestOrganization(owner.baseUrl);
                //Otherwise start from an exhibit
            } else if (owner.baseUrlType.equals("exhibit")) {
                owner.requestInitialGroup(owner.baseUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFailed() {
        Log.d(OfflineContentTask.TAG, "organization types fail");
        // A failure here ends the task at once, so the queue moves on.
        owner.finish();
    }
}
