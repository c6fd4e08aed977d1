/*
 * Shows the comments at a URL passed in the intent and lets the user post a new one to that same
 * URL. onCreate reads the extras, binds a CommentAdapter over the comments list and starts the
 * first load. Later loads come from pull-to-refresh and from onDismissed. A post swaps the button
 * label for a progress bar, then sends an authenticated form request through AuthErrorListener.
 * Once onDismissed has set commentPosted, leaving by back or up returns RESULT_OK to the caller.
 */
package dradevex.co.nz.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.CommentAdapter;
import dradevex.co.nz.auth.DismissListener;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.module.ModuleComment;
import dradevex.co.nz.network.AuthErrorListener;
import dradevex.co.nz.network.AuthPostRequest;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

public class ModuleCommentsAllActivity extends BaseActivity implements DismissListener, CanScrollUpCallback, RefreshListener {

    /**
     * Attached to both the comment load requests and the comment post requests.
     */
    static final String TAG = ModuleCommentsAllActivity.class.getSimpleName();

    /**
     * The adapter is built over this list in onCreate, so the rows come from it.
     */
    ArrayList<ModuleComment> comments;
    /**
     * Used twice: as the GET address for loading comments and as the POST target for a new
     * comment.
     */
    private String refreshUrl;
    private String title;
    private String background;
    MultiSwipeRefreshLayout swipeRefreshLayout;
    CommentAdapter adapter;
    private ListView listView;
    EditText commentEditText;
    ProgressBar postProgressBar;
    TextView postButtonText;
    /**
     * Becomes true in onDismissed and is never cleared here. Back and up then report RESULT_OK.
     */
    boolean commentPosted;

    private boolean showUserImages;



    boolean isPosting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_comments_all);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() != null) {
            // A missing key gives null for the three strings and false for the user-image flag.
            refreshUrl = getIntent().getExtras().getString("module_comment_refresh_url");
            title = getIntent().getExtras().getString("module_comment_title");
            background = getIntent().getExtras().getString("background");
            showUserImages = getIntent().getExtras().getBoolean("module_comment_show_user_image");
        }
        // A null or empty title falls back to the localised default comments title.
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        } else {
            setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.module_comments_comments)));
        }
        // The background image is only requested when a URL was supplied; otherwise the view keeps
        // its layout default.
        if (!TextUtils.isEmpty(background)) {
            NetworkImageView imageView = (NetworkImageView) findViewById(R.id.activity_module_comments_all_background);
            imageView.setImageUrl(background, ImageLoaderManager.getInstance().getImageLoader());
        }

        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // This activity serves as both the refresh handler (onRefresh) and the scroll check
        // (canScrollUp) for the swipe layout.
        swipeRefreshLayout.setListener(this);
        swipeRefreshLayout.setCanScrollUpCallback(this);

        listView = (ListView) findViewById(R.id.activity_module_comments_all_list_view);
        comments = new ArrayList<ModuleComment>();
        adapter = new CommentAdapter(this, comments, showUserImages);

        listView.setAdapter(adapter);

        commentEditText = (EditText) findViewById(R.id.module_comments_post_comment_edit_text);
        commentEditText.setHint(StringResourceLookup.getString(getResources().getString(R.string.module_comments_comment)));

        postButtonText = (TextView) findViewById(R.id.module_comments_post_comment_button_text);
        postButtonText.setText(StringResourceLookup.getString(getResources().getString(R.string.module_comments_post)));

        postProgressBar = (ProgressBar) findViewById(R.id.module_comments_post_comment_progress_bar);

        RelativeLayout buttonLayout = (RelativeLayout) findViewById(R.id.module_comments_post_comment_button);
        // The click listener gets this activity so it can reach postComment and the views.
        buttonLayout.setOnClickListener(new PostCommentClickListener(this));

        // Loads straight away, so the list fills without a pull.
        loadComments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        swipeRefreshLayout.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up reports RESULT_OK only after a post. Otherwise the result stays at Android's
                // default, RESULT_CANCELED.
                if (commentPosted) {
                    setResult(RESULT_OK);
                }
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean canScrollUp() {
        // An empty list, or the list's first row flush with the top, counts as being at the top.
        // Pull-to-refresh is then allowed.
        if (listView.getChildAt(0) == null || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0)) {
            return false;
        } else {
            return true;
        }
    }

    /** RefreshListener **/

    @Override
    public void onRefresh() {
        loadComments();
    }

    //Reload comments from the refresh URL
    final void loadComments() {
        // The spinner is switched on before queuing, so the first load and pull-to-refresh both
        // show it.
        swipeRefreshLayout.setRefreshing(true);
        try {
            LoggingStringRequest refreshRequest = new LoggingStringRequest(
                    this,
                    refreshUrl,
                    new CommentsLoadListener(this),
                    new CommentsLoadErrorListener(this)
            );
            // Volley adds timeout times multiplier to the timeout on each retry. With 5000 ms, 2
            // retries and 1.0, the three attempts wait 5000, 10000 and 20000 ms.
            RequestManager.getInstance().add(
                    refreshRequest,
                    TAG,
                    new DefaultRetryPolicy(
                            5000,
                            2,
                            1.0F
                    )
            );
        } catch (Exception e) {
            // Errors while building or queuing the request are only printed, so no listener is
            // called on this path.
            e.printStackTrace();
        }
    }

    /** Comment management **/

    final void postComment() {
        // The label is hidden and the spinner shown while the post is in flight; nothing in this
        // method swaps them back.
        postButtonText.setVisibility(View.GONE);
        postProgressBar.setVisibility(View.VISIBLE);
        try {
            FormParams params = new FormParams();
            // Sends the edit text's content as typed, without trimming.
            params.addParam("comment", commentEditText.getText().toString());
            CommentPostErrorListener error = new CommentPostErrorListener(this);
            // Posts to the same URL used for loading, with a Bearer header built from the
            // session's current access token.
            AuthPostRequest request = new AuthPostRequest(
                    refreshUrl,
                    error,
                    new CommentPostListener(this),
                    params,
                    "Bearer",
                    SessionManager.getInstance().getAccessToken()
            );
            request.setTag(TAG);
            // The request is never queued directly here. Calling retry() on this wrapper, which
            // holds the same error listener and token, is the only step that hands it on.
            AuthErrorListener authError = new AuthErrorListener(
                    request,
                    error,
                    "Bearer",
                    SessionManager.getInstance().getAccessToken()
            );
            authError.retry();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismissed() {
        // Marks that a comment was posted so leaving reports RESULT_OK, then reloads so the list
        // includes it.
        commentPosted = true;
        loadComments();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling after a post so the caller receives RESULT_OK.
        if (commentPosted) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
