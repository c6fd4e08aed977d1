package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.ReauthTask;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.manager.UserLocationManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.modules.offlineContent.OfflineCache;
import dradevex.co.nz.network.AuthGetRequest;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.network.params.UrlBatcher;
import dradevex.co.nz.network.params.UrlBuilder;
import dradevex.co.nz.utils.StringResourceLookup;

/**
 * The launcher. It waits for a location fix, loads the organization types, the nearby, map and
 * featured entities and the app version in one batched request, checks the stored login (renewing
 * its token if needed), then fades out and hands all of it to MainActivity. Without a network it
 * starts from the content saved for offline use, and a restored network or the retry button
 * starts over.
 */
public class SplashScreenActivity extends BaseActivity {

    static final String TAG = SplashScreenActivity.class.getSimpleName();

    boolean loadingStarted;
    ArrayList<OrganizationType> organizationTypes;
    Entities entities;
    final Handler handler = new Handler();
    final Runnable locationPoll = new LocationPollRunnable(this);
    int pollAttempts;
    View locationTroubleText;
    int loadedCount;
    final ArrayList<Entity> loadedEntities = new ArrayList<>();
    View progressBar;
    View logoImage, logoPartTwo;

    private View noConnectionView;
    private int offlineRequests;
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();

        logoImage = findViewById(R.id.splash_logo);
        logoPartTwo = findViewById(R.id.splash_logo_part_two);
        progressBar = findViewById(R.id.splash_progress);
        locationTroubleText = findViewById(R.id.splash_location_trouble);
        noConnectionView = findViewById(R.id.splash_no_connection);
        findViewById(R.id.splash_retry).setOnClickListener(new RetryClickListener(this));

        // Connectivity broadcasts reach NetworkChangeListener, which starts over once the network
        // is back and nothing is loading.
        final NetworkChangeListener networkListener = new NetworkChangeListener(this);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                networkListener.onReload();
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        handler.post(new RetryPostRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        handler.removeCallbacksAndMessages(null);
        RequestManager.getInstance().cancelRequests(TAG);
    }

    /**
     * Polls the location again from the start, as on launch.
     */
    void onNetworkRestored() {
        noConnectionView.setVisibility(View.GONE);
        handler.removeCallbacks(locationPoll);
        pollAttempts = 0;
        handler.post(new RetryPostRunnable(this));
    }

    /**
     * One request for the organization types, the nearby list and the map around the fix, the
     * featured organizations and the app version; InitResponseListener reads each part under the
     * URL it was asked by.
     */
    void loadNearbyContent() {
        loadingStarted = true;
        ((ApplicationManager) getApplicationContext()).setLoading(true);
        String latitude = Double.toString(UserLocationManager.getInstance().getLatitude());
        String longitude = Double.toString(UserLocationManager.getInstance().getLongitude());

        UrlBuilder nearbyUrl = new UrlBuilder(AppConstants.API_URL + "search/entity?");
        UrlBuilder mapUrl = new UrlBuilder(AppConstants.API_URL + "search/entity?");
        for (UrlBuilder url : new UrlBuilder[]{nearbyUrl, mapUrl}) {
            url.addParam("entity_type", "organization,exhibit,story");
            url.addParam("near_latitude", latitude);
            url.addParam("near_longitude", longitude);
            url.addParam("sort", "distance");
            url.addParam("offset", "0");
        }
        nearbyUrl.addParam("limit", "20");
        nearbyUrl.addParam("context", "nearby");
        mapUrl.addParam("limit", "100");
        mapUrl.addParam("context", "map");
        UrlBuilder featuredUrl = new UrlBuilder(AppConstants.API_URL + "featured_organization?");
        featuredUrl.addParam("latitude", latitude);
        featuredUrl.addParam("longitude", longitude);

        try {
            String url = UrlBatcher.getInstance().buildIdsUrl(AppConstants.API_URL,
                    AppConstants.API_URL + "organization_type", nearbyUrl.buildUrl(), mapUrl.buildUrl(),
                    featuredUrl.buildUrl(), AppConstants.API_URL + "apps/version/dradevex-android");
            RequestManager.getInstance().addRequest(new LoggingStringRequest(this, url,
                    new InitResponseListener(this, nearbyUrl, mapUrl, featuredUrl),
                    new InitErrorListener(this)), TAG, null);
        } catch (UnsupportedEncodingException e) {
            loadingStarted = false;
            loadOfflineContent();
        }
    }

    /**
     * Without a network: the organizations and story groups saved for offline use are asked for
     * by their URLs, and MainActivity starts once every answer is in. With none saved, the
     * no-connection text and its retry button stay.
     */
    void loadOfflineContent() {
        handler.removeCallbacks(locationPoll);
        ((ApplicationManager) getApplicationContext()).setOfflineMode(true);
        noConnectionView.setVisibility(View.VISIBLE);
        OfflineCache cache = new OfflineCache(this);
        ArrayList<String> urls = cache.listCachedUrls(getFilesDir() + File.separator + AppConstants.ORGANIZATION_PATH);
        urls.addAll(cache.listCachedUrls(getFilesDir() + File.separator + AppConstants.EXHIBIT_PATH));
        loadedCount = 0;
        loadedEntities.clear();
        offlineRequests = urls.size();
        for (String url : urls) {
            RequestManager.getInstance().addRequest(new LoggingStringRequest(this, url,
                    new OfflineInitResponseListener(this), new OfflineInitErrorListener(this)), TAG, null);
        }
    }

    void onOfflineFileLoaded() {
        if (loadedCount == offlineRequests) {
            entities = new Entities();
            entities.addEntitiesToExploreList(loadedEntities);
            fadeOutAndProceed(SessionManager.getInstance().isLoggedIn());
        }
    }

    void showForceUpdateDialog() {
        progressBar.setVisibility(View.GONE);
        new AlertDialog.Builder(this)
                .setTitle(StringResourceLookup.getString(getString(R.string.force_update_title)))
                .setMessage(StringResourceLookup.getString(getString(R.string.force_update_message)))
                .setPositiveButton(StringResourceLookup.getString(getString(R.string.alert_dialog_ok)),
                        new FinishClickListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * The stored access token is tried on the user, like and product links; with no stored login
     * the app starts logged out.
     */
    void verifyStoredUser() {
        SessionManager session = SessionManager.getInstance();
        if (session.getAccessToken() == null || session.getUserLink() == null) {
            fadeOutAndProceed(false);
            return;
        }
        sendIdsRequest(session.getAccessToken(), session.getUserLink(), session.getLikeLink(), session.getProductLink(),
                new SplashTokenErrorListener(this), new SplashTokenResponseListener(this, session.getUserLink(),
                        session.getLikeLink(), session.getProductLink()));
    }

    void verifyAuthentication(Authentication authentication) {
        sendIdsRequest(authentication.getAccessToken(), authentication.getUser(), authentication.getLike(),
                authentication.getProduct(), new SplashValidateErrorListener(this),
                new SplashValidateResponseListener(this, authentication));
    }

    private void sendIdsRequest(String token, String user, String like, String product,
                                com.android.volley.Response.ErrorListener errorListener,
                                com.android.volley.Response.Listener<String> listener) {
        try {
            String url = UrlBatcher.getInstance().buildIdsUrl(AppConstants.API_URL, user, like, product);
            RequestManager.getInstance().addRequest(new AuthGetRequest(url, errorListener, listener, "Bearer", token), TAG, null);
        } catch (UnsupportedEncodingException e) {
            fadeOutAndProceed(false);
        }
    }

    void refreshSession() {
        RequestManager.getInstance().addRequest(ReauthTask.refreshRequest(new SplashRefreshErrorListener(this),
                new SplashRefreshResponseListener(this)), TAG, null);
    }

    /**
     * The spinner and the logos fade out, then MainActivity starts, logged in or not.
     */
    void fadeOutAndProceed(boolean loggedIn) {
        SessionManager.getInstance().setLoggedIn(loggedIn);
        Animation progressFade = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        progressFade.setAnimationListener(new SplashAnimationListener(this));
        progressBar.startAnimation(progressFade);
        Animation logoFade = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        logoFade.setAnimationListener(new LogoFadeListener(this));
        logoImage.startAnimation(logoFade);
        logoPartTwo.startAnimation(logoFade);
        handler.postDelayed(new MainLaunchRunnable(this, loggedIn), logoFade.getDuration());
    }
}
