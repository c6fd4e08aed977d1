/*
 * Base screen for a single entity, extended by subclass activities. It keeps the action bar like
 * item in step with LikeManager, sends like and unlike requests carrying the session's Bearer
 * token, and shares the entity as plain text. It also starts, shows and closes an audio player
 * fragment over the entity's modules. Subclasses must assign entity in onCreate, because
 * onPostCreate reads its reporting information, and must pass their module list and playlist
 * adapter through setModules and setPlaylist. The audio panel's expand and collapse callbacks turn
 * the fly-out off and on.
 */
package dradevex.co.nz.activities.entityActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.activities.FlyOutActivity;
import dradevex.co.nz.adapter.story.ModuleAdapter;
import dradevex.co.nz.auth.NotifyListener;
import dradevex.co.nz.dialogs.SignInDialog;
import dradevex.co.nz.fragment.audio.player.AudioFragment;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.like.Like;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.network.AuthDeleteRequest;
import dradevex.co.nz.network.AuthErrorListener;
import dradevex.co.nz.network.AuthPostRequest;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.reporting.ReportingInformation;
import dradevex.co.nz.utils.CollectionUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.widget.PanelSlideListener;

public class EntityBaseActivity extends FlyOutActivity implements View.OnTouchListener, NotifyListener, PanelSlideListener {
    static final String LOG_TAG = EntityBaseActivity.class.getSimpleName();
    /**
     * Set by the subclass before onPostCreate and possibly replaced later by a freshly loaded
     * copy; the like, share, menu and reporting code all read it.
     */
    protected Entity entity;
    protected Menu menu;
    View likeView;
    /**
     * Null until startAudio finds an audio module or onTouch recovers the fragment tagged
     * audio_fragment; handleBack and navigateBack set it back to null after closing the player.
     */
    AudioFragment audioFragment;
    TextView likesTextView;
    View likesContainer;
    protected ReportingInformation reportingInfo;
    private ArrayList<Module> modules;
    private ModuleAdapter playlist;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This runs before super.onPostCreate, so entity must already be non-null here; onResume
        // puts this saved reporting info back onto whichever entity is current.
        reportingInfo = entity.getReportingInformation();
        // Set before the superclass's onPostCreate runs, so the name is already in place at that
        // point.
        super.setScreenName(AppUtils.getEntityLayoutName(entity));
        super.onPostCreate(savedInstanceState);
        likeView = findViewById(R.id.liked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_entity, menu);
        // Kept so refreshMenu and the like requests can reach the items; refreshMenu does nothing
        // while this is still null.
        this.menu = menu;
        refreshMenu();
        // This runs after refreshMenu, so share ends up hidden whatever refreshMenu decided.
        menu.findItem(R.id.action_share).setVisible(false);
        return true;
    }

    public void showLoginDialog(String type) {
        // showFlyOut(false) is called before the dialog opens; the type, such as "like" from
        // toggleLike, is handed to SignInDialog.newInstance.
        showFlyOut(false);

        SignInDialog.newInstance(type).show(getSupportFragmentManager().beginTransaction(), "login_dialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_like:
                toggleLike(item);
                break;
            case R.id.action_share:
                shareEntity(false);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected void toggleLike(MenuItem item) {
        // Liking requires a signed-in user
        if (!SessionManager.getInstance().isLoggedIn()) {
            showLoginDialog("like");
        } else {
            // The like item ends up visible but disabled. sendLike and sendUnlike then hide it
            // behind the loading item, and sendUnlike re-enables it when no stored Like exists.
            item.setVisible(false);
            menu.findItem(R.id.action_like).setEnabled(false);
            menu.findItem(R.id.action_like).setVisible(true);
            // LikeManager's current state picks the direction: a liked entity gets a DELETE and an
            // unliked one gets a POST.
            if (LikeManager.getInstance().isLiked(entity.getUid())) {
                sendUnlike();
            } else {
                sendLike();
            }
        }
    }

    protected void animateLikeView() {
        // Scales from zero to full size around the view's centre (pivot 0.5, 0.5 of its own size)
        // over 300 ms; likeView must have been found in onPostCreate.
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(new LikeAnimationEndListener(this));
        likeView.setVisibility(View.VISIBLE);
        likeView.startAnimation(animation);
    }

    public void shareEntity(boolean twitter) {

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        if (twitter) {
            // The shared text is the chosen share text, a newline, then the share link; twitter
            // picks the Twitter text, otherwise the email text is used.
            share.putExtra(Intent.EXTRA_TEXT, entity.getShareTwitterText() + "\n" + entity.getShareLink());
        } else {
            share.putExtra(Intent.EXTRA_TEXT, entity.getShareEmailText() + "\n" + entity.getShareLink());
        }
        // The action_share resource string is passed through StringResourceLookup before it
        // becomes the chooser title.
        startActivity(Intent.createChooser(share, StringResourceLookup.getString(getResources().getString(R.string.action_share))));
    }

    private void sendLike() {
        Log.d(LOG_TAG, "sending like request");

        LikeErrorListener errorListener = new LikeErrorListener(this);
        // The POST goes to the entity's like URL with the session's access token as a Bearer
        // token, and it reports to LikeResponseListener or LikeErrorListener.
        AuthPostRequest likeRequest = new AuthPostRequest(entity.getLike(), errorListener, new LikeResponseListener(this), null, "Bearer", SessionManager.getInstance().getAccessToken());
        // No queue call is made here. The request is given to AuthErrorListener with the same
        // scheme and token, and its retry method is called.
        new AuthErrorListener(likeRequest, errorListener, "Bearer", SessionManager.getInstance().getAccessToken()).retry();
        // While the request is pending, the like item is swapped for the loading item.
        menu.findItem(R.id.action_like).setVisible(false);
        menu.findItem(R.id.action_loading).setVisible(true);
    }

    private void sendUnlike() {
        Log.d(LOG_TAG, "sending unlike request");

        // The stored Like supplies the unlike URL. If none is stored for this uid, the button is
        // restored and no request is sent.
        Like like = LikeManager.getInstance().getLike(entity.getUid());
        if (like == null) {
            menu.findItem(R.id.action_like).setEnabled(true);
            menu.findItem(R.id.action_like).setVisible(true);
        } else {
            UnlikeErrorListener errorListener = new UnlikeErrorListener(this);
            AuthDeleteRequest unlikeRequest = new AuthDeleteRequest(like.getUnlike(), errorListener, new UnlikeResponseListener(this), "Bearer", SessionManager.getInstance().getAccessToken());
            new AuthErrorListener(unlikeRequest, errorListener, "Bearer", SessionManager.getInstance().getAccessToken()).retry();
            menu.findItem(R.id.action_like).setVisible(false);
            menu.findItem(R.id.action_loading).setVisible(true);
        }
    }

    public void setLikeViews(TextView likesTextView, View likesContainer) {
        this.likesTextView = likesTextView;
        this.likesContainer = likesContainer;
    }

    public void refreshMenu() {
        if (menu != null) {
            if (LikeManager.getInstance().isLiked(entity.getUid())) {
                menu.findItem(R.id.action_like).setIcon(R.drawable.ic_action_unlike);
                menu.findItem(R.id.action_like).setVisible(true);
            } else {
                menu.findItem(R.id.action_like).setIcon(R.drawable.ic_action_like);
                menu.findItem(R.id.action_like).setVisible(true);
            }
            // For entities of type "exhibit" or "event", both actions are hidden, overriding the
            // visibility set just above; getType must not return null.
            if (entity.getType().equals("exhibit") || entity.getType().equals("event")) {
                menu.findItem(R.id.action_like).setVisible(false);
                menu.findItem(R.id.action_share).setVisible(false);
            }
        }

    }

    /**
     * A new player is built when none is held or the held one is no longer attached under the
     * audio_fragment tag. Otherwise the attached player is expanded, shown with the push_up
     * animation if it is hidden, and told to play. The fly-out is disabled in all three cases.
     */
    public void playAudioTrack(int startingTrack) {
        if (audioFragment == null) {
            startAudio(modules, startingTrack);
        } else if (getSupportFragmentManager().findFragmentByTag("audio_fragment") == null) {
            startAudio(modules, startingTrack);
        } else {
            if (!audioFragment.isPanelExpanded()) {
                audioFragment.expand();
            }
            if (audioFragment.isHidden()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.push_up, R.anim.push_up);
                transaction.show(audioFragment);
                transaction.commit();
            }
            audioFragment.playTrack(startingTrack);
        }
        super.setFlyOutEnabled(false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Forward touches to the audio player while it is attached
        if (getSupportFragmentManager().findFragmentByTag("audio_fragment") != null) {
            // After the activity is recreated the field is taken from the restored tagged fragment.
            // Returning false leaves the touch unconsumed, so the view still handles it.
            if (audioFragment == null) {
                audioFragment = (AudioFragment) getSupportFragmentManager().findFragmentByTag("audio_fragment");
            }
            audioFragment.onTouch(view, event);
        }
        return false;
    }

    private void startAudio(ArrayList<Module> audioModules, int startingTrack) {
        // Takes the first module that ModuleTypeMatcher accepts for "audio"; if none is found,
        // nothing happens and audioFragment keeps its old value.
        Module audioModule = CollectionUtils.findFirst(audioModules, "audio", new ModuleTypeMatcher(this));
        if (audioModule != null) {
            audioFragment = new AudioFragment();
            // The Handler is bound to the calling thread's looper, so AudioFragmentRunnable runs
            // after the current message finishes rather than inside this call.
            Handler handler = new Handler();
            handler.post(new AudioFragmentRunnable(this, audioModule, startingTrack));
        }
    }

    @Override
    public void onResume() {
        // A subclass may have replaced entity since onPostCreate. This puts the original reporting
        // info onto the current entity before the view is reported, and a new view is set only
        // while the superclass holds no unreported one.
        entity.setReportingInfo(reportingInfo);
        if(!super.hasUnreportedView()) {
            setEntity(entity);
        }
        super.onResume();
        // This is checked after super.onResume so that an expanded player keeps the fly-out
        // disabled.
        if (audioFragment != null && audioFragment.isPanelExpanded()) {
            super.setFlyOutEnabled(false);
        }
        // Refreshed here so the like icon matches LikeManager after the user returns from another
        // screen.
        refreshMenu();
    }

    @Override
    public void onPause() {
        // The playlist's drawn count goes to setModuleId before the superclass pauses; this is
        // skipped when no playlist was set.
        if (playlist != null) {
            super.setModuleId(playlist.getDrawnCount());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is closed after the superclass teardown. A null field means no player was
        // started or handleBack already closed it.
        if (audioFragment != null) {
            audioFragment.close();
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        Log.d(LOG_TAG, "onPanelCollapsed");
        // Collapsing the panel re-enables the fly-out and expanding disables it, so the fly-out
        // can be used only while the player panel is not expanded.
        super.setFlyOutEnabled(true);
    }

    @Override
    public void onPanelExpanded(View panel) {
        Log.d(LOG_TAG, "onPanelExpanded");
        super.setFlyOutEnabled(false);
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 100 with RESULT_OK plays the track in the "audio_track" extra; a code 100 without
        // that extra is the sign-in dialog's Facebook login and goes to the superclass, as does
        // any other code but 200, which reloads the playlist.
        if (requestCode == 100 && data != null && data.hasExtra("audio_track")) {
            if (resultCode == RESULT_OK) {
                // Example: code 100 with audio_track 3 and RESULT_OK plays track 3; with
                // RESULT_CANCELED nothing happens and the superclass is not called.
                playAudioTrack(data.getIntExtra("audio_track", 0));
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Code 200 reloads only on RESULT_OK; any other result code for 200 is dropped.
                reloadPlaylist(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setModules(ArrayList<Module> modules) {
        // Read only when startAudio runs, so it must be set before the first playAudioTrack call.
        this.modules = modules;
    }

    public void setPlaylist(ModuleAdapter _moduleAdapter) {
        playlist = _moduleAdapter;
    }


    private void reloadPlaylist(boolean uncollapse) {
        // Needs setPlaylist to have been called first; notifyChanged also ends up here.
        playlist.loadEntities(false);
    }

    void loadSelf() {
        try {
            // Fetches the entity's self URL through the shared request queue under LOG_TAG, with
            // LikeStatusListener taking the reply. An exception while building the request is
            // printed and otherwise ignored.
            LoggingStringRequest request = new LoggingStringRequest(this, entity.getSelf(), new LikeStatusListener(this), new EntityErrorListener(this));
            RequestManager.getInstance().addToRequestQueue(request, LOG_TAG, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void notifyChanged() {
        reloadPlaylist(true);
    }

    public void handleBack() {
        // With a player open, back only closes it and clears the field, so the screen stays.
        // Otherwise super.onBackPressed runs directly, bypassing this class's fly-out check.
        if (audioFragment != null) {
            audioFragment.close();
            audioFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    public void navigateBack(String animation) {
        if (audioFragment != null) {
            audioFragment.close();
            audioFragment = null;
        } else {
            super.onBackPressed();
            // animation must be non-null. "forward" slides the screen out to the right and any
            // other value slides it out to the left; no transition is set when only the player was
            // closed.
            if (animation.equals("forward")) {
                overridePendingTransition(R.anim.nothing, R.anim.slideouttoright);
            } else {
                overridePendingTransition(R.anim.nothing, R.anim.slideouttoleft);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Close the fly-out first, then the audio player, then the screen
        if (isFlyOutOpen()) {
            closeFlyOut();
        } else {
            handleBack();
        }

    }
}
