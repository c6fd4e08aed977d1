package dradevex.co.nz.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.cera.R;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.manager.SessionManager;

/**
 * Sign-in, registration, Facebook and the forgotten password, each from the logged-out drawer of
 * MainActivity as the splash starts it; a finished screen's result goes back to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private Activity main;
    private Intent request;

    @Before
    public void startApp() throws Exception {
        AppRun.device();
        Session.setActiveSession(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000);
        main = AppRun.follow(splash);
    }

    private Activity fromDrawer(int button) {
        main.findViewById(R.id.left_drawer).findViewById(button).performClick();
        request = shadowOf(main).peekNextStartedActivity();
        return AppRun.follow(main);
    }

    private void returnToMain(Activity screen) throws Exception {
        AppRun.idleUntil(screen::isFinishing, 10000);
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private String drawerName() {
        TextView name = (TextView) main.findViewById(R.id.left_drawer).findViewById(R.id.profile_name);
        return name == null ? null : name.getText().toString();
    }

    private static int posts() {
        return (int) AppRun.api().requests().stream().filter(r -> r.startsWith("POST")).count();
    }

    private LoginActivity signIn(String email, String password) {
        LoginActivity login = (LoginActivity) fromDrawer(R.id.sign_in_button);
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void seedUserSignsInAndTheDrawerShowsThem() throws Exception {
        assertNull(drawerName());
        returnToMain(signIn("alice@example.com", "walker123"));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Alice Walker", drawerName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = signIn("alice@example.com", "wrong-password");
        AppRun.idleUntil(() -> !login.progressDialog.isShowing(), 10000);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid username and password combination", shadowOf(error).getMessage().toString());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() throws Exception {
        int before = posts();
        LoginActivity login = signIn("", "walker123");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, posts());
        assertNull(login.progressDialog);
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordPostsTheAddress() throws Exception {
        LoginActivity login = (LoginActivity) fromDrawer(R.id.sign_in_button);
        login.findViewById(R.id.forgotten_password).performClick();
        EditText email = (EditText) login.findViewById(R.id.email_forgotten_edit);
        email.setText("bob@example.com");
        login.findViewById(R.id.reset_password_button).performClick();
        AppRun.idleUntil(() -> !login.progressDialog.isShowing(), 10000);
        assertTrue(AppRun.api().passwordResets().contains("bob@example.com"));
        assertEquals(login.getString(R.string.reset_password_done), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", email.getText().toString());
    }

    @Test
    public void newUserRegistersAndTheDrawerShowsThem() throws Exception {
        RegisterActivity register = (RegisterActivity) fromDrawer(R.id.register_email);
        AppRun.idleUntil(() -> register.countriesLoaded && register.termsLoaded, 10000);
        ((EditText) register.findViewById(R.id.first_name_edit)).setText("Erin");
        ((EditText) register.findViewById(R.id.last_name_edit)).setText("Tester");
        ((EditText) register.findViewById(R.id.email_edit)).setText("erin" + System.nanoTime() + "@example.com");
        ((EditText) register.findViewById(R.id.password_edit)).setText("secret1");
        ((EditText) register.findViewById(R.id.confirm_edit)).setText("secret1");
        register.findViewById(R.id.sign_in_button).performClick();
        returnToMain(register);
        assertEquals("Erin Tester", drawerName());
    }

    @Test
    public void facebookLoginArrivesLoggedIn() throws Exception {
        System.setProperty("facebook.token", "fb-" + System.nanoTime());
        try {
            returnToMain(fromDrawer(R.id.facebook_connect));
        } finally {
            System.clearProperty("facebook.token");
        }
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Facebook User", drawerName());
    }
}
