package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3 Session (a sign-in service, not rebuilt here). Opening a new
 * session goes to OPENING, then, on the main looper, to OPENED with an access token: the system
 * property facebook.token if set, else a token made up for this session. The token is cached in
 * the app's preferences, so a later new Session starts CREATED_TOKEN_LOADED and opens at once;
 * closeAndClearTokenInformation closes the session and drops the cache. Each state change reaches
 * the session's callbacks on the main looper. No login activity is started, so onActivityResult
 * leaves results alone. The active session is a static of this class and lives on across tests.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {

        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        /**
         * Read permissions need no grant here.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static final String CACHE = "com.facebook.stand_in";
    private static final String TOKEN = "access_token";

    private static Session activeSession;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final SharedPreferences cache;
    private SessionState state;
    private String accessToken;

    public Session(Context context) {
        this(context, null);
    }

    private Session(Context context, String restoredToken) {
        cache = context.getApplicationContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        accessToken = restoredToken != null ? restoredToken : cache.getString(TOKEN, null);
        state = accessToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(new OpenRequest(activity).setCallback(callback));
        }
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && session.accessToken != null) {
            bundle.putString(CACHE, session.accessToken);
        }
    }

    /**
     * The token caching strategy is not used (the app passes null).
     */
    public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback,
                                         Bundle bundle) {
        String token = bundle.getString(CACHE);
        if (token == null) {
            return null;
        }
        Session session = new Session(context, token);
        session.addCallback(callback);
        return session;
    }

    public void openForRead(OpenRequest request) {
        if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open a session that is " + state);
        }
        if (request.callback != null) {
            addCallback(request.callback);
        }
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            changeState(SessionState.OPENED);
            return;
        }
        changeState(SessionState.OPENING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == SessionState.OPENING) {
                    accessToken = System.getProperty("facebook.token", "stand-in-" + UUID.randomUUID());
                    cache.edit().putString(TOKEN, accessToken).apply();
                    changeState(SessionState.OPENED);
                }
            }
        });
    }

    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        cache.edit().remove(TOKEN).apply();
        accessToken = null;
        changeState(SessionState.CLOSED);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void changeState(final SessionState newState) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, null);
                }
            });
        }
    }
}
