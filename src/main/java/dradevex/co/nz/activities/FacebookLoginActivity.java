package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.Session;
import com.facebook.Session.OpenRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import nz.co.cera.R;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.network.AuthGetRequest;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.network.params.UrlBatcher;
import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Facebook login activity class
 * which allows the user to log in to the server with Facebook credentials.
 */
public class FacebookLoginActivity extends BaseActivity {

    static final String TAG = FacebookLoginActivity.class.getSimpleName();
    /**
     * Only the email read permission is requested.
     */
    private static final List<String> readPermissions = Arrays.asList("email");
    private StatusCallback sessionCallback = new FacebookSessionCallback(this);
    ProgressDialog progressDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);
        super.setScreenName("activity_login_facebook");

        progressDialog = ProgressDialog.show(this, "", StringResourceLookup.getString(getResources().getString(R.string.login_in)));

        // attempt to get the active session
        Session session = Session.getActiveSession();
        // The session comes from the active session, then from saved state, then a new one is
        // created, in that order. A restored or new session becomes active before any call below
        // relies on getActiveSession.
        if (session == null) {
            if (savedInstanceState != null) {
                // restore the session from the saved instance state
                session = Session.restoreSession(this, null, sessionCallback, savedInstanceState);
            }
            if (session == null) {
                // Create a new active session
                session = new Session(this);
            }
            // Set up an active session
            Session.setActiveSession(session);

            // If a cached token was loaded, open the session
            // with the Request.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new OpenRequest(this)
                        .setPermissions(readPermissions)
                        .setCallback(sessionCallback));
            }
        }

        startFacebookLogin();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The callback is attached only while the activity is started. This keeps it from firing
        // into a stopped activity.
        Session.getActiveSession().addCallback(sessionCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(sessionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The session must receive the login activity's result, or the open never completes.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that restoreSession in onCreate can pick the session up after recreation.
        Session.saveSession(Session.getActiveSession(), outState);
    }

    /**
     * Opens the active Facebook session to log in.
     */
    private void startFacebookLogin() {
        // start Facebook Login
        Session session = Session.getActiveSession();

        // A session that is neither opened nor closed is opened in place. Otherwise
        // openActiveSession replaces it, and true allows the login UI.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new OpenRequest(this)
                    .setPermissions(readPermissions)
                    .setCallback(sessionCallback));
        } else {
            Session.openActiveSession(this, true, sessionCallback);
        }
    }

    /**
     * Makes an auth call to the server with the facebook token.
     * The response is the auth object, which allows the user to make other web calls
     * with the token provided.
     *
     * @param session the open Facebook session
     */
    final void authenticateFacebook(Session session) {

        FormParams params = new FormParams();
        // The server exchanges this Facebook token for its own authentication.
        params.addParam("access_token", session.getAccessToken());
        params.addParam("grant_type", "facebook");
        PostFormRequest req = new PostFormRequest(
                AppConstants.API_URL + "oauth",
                new FacebookLoginErrorListener(this),
                new FacebookLoginResponseListener(this), params);
        // Queued under TAG so the back key can cancel it.
        RequestManager.getInstance().addToRequestQueue(req, TAG, null);
    }

    /**
     * Requests the user, like and product data from the server
     * with the authentication received after the facebook login.
     *
     * @param auth the authentication from the server
     */
    final void tryToGetLoginVerifyResponse(Authentication auth) {

        try {

            // The user, like and product ids go into one batched request.
            String url = UrlBatcher.getInstance().buildIdsUrl(AppConstants.API_URL,
                    auth.getUser(), auth.getLike(), auth.getProduct());

            // The server's access token is sent as a Bearer authorization.
            AuthGetRequest req = new AuthGetRequest(
                    url,
                    new FacebookLoginFailListener(this),
                    new FacebookLoginSuccessListener(this, auth),
                    "Bearer",
                    auth.getAccessToken());

            RequestManager.getInstance().addToRequestQueue(req, TAG, null);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels both the token exchange and the batched request, since both are queued
        // under TAG.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RequestManager.getInstance().cancelRequests(TAG);
        }
        return super.onKeyDown(keyCode, event);
    }

}
