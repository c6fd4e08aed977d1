/*
 * Loads a page of comments into ModuleCommentsAllActivity. The body is expected to be an object
 * whose "data" array holds the comments, and it is parsed with Gson through CommentListTypeToken.
 */
package dradevex.co.nz.activities;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.models.module.ModuleComment;

class CommentsLoadListener implements Response.Listener {

    private final ModuleCommentsAllActivity activity;

    CommentsLoadListener(ModuleCommentsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCommentsResponse((String) response);
    }

    public void handleCommentsResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            Gson gson = new Gson();
            Type listType = new CommentListTypeToken(this).getType();
            // If the body is not JSON or has no "data" array, JSONException is thrown and the list
            // is left untouched.
            ArrayList<ModuleComment> loadedComments = gson.fromJson(jsonResponse.getJSONArray("data").toString(), listType);
            // Clearing and refilling the existing list, rather than replacing it, keeps the
            // adapter bound to the same instance, so notifyDataSetChanged shows the new items.
            activity.comments.clear();
            activity.comments.addAll(loadedComments);
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits after the catch, so the spinner also stops when parsing throws JSONException.
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
