package dradevex.co.nz.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.Session;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import nz.co.cera.R;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

/**
 * Sign-in, registration (with its terms page), Facebook and the forgotten password, each from the
 * logged-out drawer of MainActivity as the splash starts it (or from a story page's sign-in
 * dialog); a finished screen's result goes back to the activity that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /** The activity whose drawer the test taps: MainActivity, or a story page. */
    private Activity host;
    /**
     * The intent the host started last, which receiveResult matches the result to; fromDrawer sets
     * it, and so does the story-page test, by hand.
     */
    private Intent request;

    @Before
    public void startApp() throws Exception {
        AppRun.device();
        // Clears any Facebook session left by an earlier test, so the host starts in the
        // logged-out drawer the tests expect.
        Session.setActiveSession(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // idleUntil only runs tasks already due, so the condition also moves the clock on 100 ms
        // per check; without that, a delayed start of the next activity would never come due.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000);
        host = AppRun.follow(splash);
    }

    private Activity fromDrawer(int button) {
        // The button is looked up inside the left drawer, because sign_in_button is also the id of
        // the submit button on LoginActivity and RegisterActivity.
        host.findViewById(R.id.left_drawer).findViewById(button).performClick();
        // Peeking leaves the intent in place for AppRun.follow to take next; the copy kept here is
        // what returnToHost passes to receiveResult.
        request = shadowOf(host).peekNextStartedActivity();
        return AppRun.follow(host);
    }

    private void returnToHost(Activity screen) throws Exception {
        // Waits for the screen to call finish, so the result code and intent read next are the
        // ones it set before closing.
        AppRun.idleUntil(screen::isFinishing, 10000);
        shadowOf(host).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private String drawerName() {
        TextView name = (TextView) host.findViewById(R.id.left_drawer).findViewById(R.id.profile_name);
        // Null when the drawer has no profile_name view, as in the logged-out drawer.
        return name == null ? null : name.getText().toString();
    }

    private static int posts(String path) {
        // Matches by prefix, so every path that starts with the given one counts; the tests
        // compare a count taken before with one taken after, not absolute numbers.
        return (int) AppRun.api().requests().stream().filter(r -> r.startsWith("POST /" + path)).count();
    }

    private LoginActivity signIn(String email, String password) {
        LoginActivity login = (LoginActivity) fromDrawer(R.id.sign_in_button);
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        // The click only sends the sign-in; each caller waits for the answer itself, through
        // returnToHost or the progress dialog.
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void seedUserSignsInAndTheDrawerShowsThem() throws Exception {
        // Checked before signing in, so the name asserted afterwards can only have come from this
        // sign-in.
        assertNull(drawerName());
        returnToHost(signIn("alice@example.com", "walker123"));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Alice Walker", drawerName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = signIn("alice@example.com", "wrong-password");
        // The progress dialog closes once the answer arrives, so the alert read next carries the
        // server's own message.
        AppRun.idleUntil(() -> !login.progressDialog.isShowing(), 10000);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid username and password combination", shadowOf(error).getMessage().toString());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() throws Exception {
        int before = posts("oauth");
        LoginActivity login = signIn("", "walker123");
        // One idle runs any work the click posted; an unchanged oauth count and a progressDialog
        // still null show that the check stopped the click before any request or progress dialog
        // was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, posts("oauth"));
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
        // The address field is emptied once the reset has gone through.
        assertEquals("", email.getText().toString());
    }

    private RegisterActivity register(String first, String email, String password, String confirm) throws Exception {
        RegisterActivity register = (RegisterActivity) fromDrawer(R.id.register_email);
        // The country list and the terms text both load from the API; the form can't be filled
        // until countriesLoaded and termsLoaded are both true.
        AppRun.idleUntil(() -> register.countriesLoaded && register.termsLoaded, 10000);
        register.findViewById(R.id.country_button).performClick();
        ((ListView) register.countryDialog.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        register.findViewById(R.id.birthday_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) register.findViewById(R.id.female_radio)).setChecked(true);
        ((EditText) register.findViewById(R.id.first_name_edit)).setText(first);
        ((EditText) register.findViewById(R.id.last_name_edit)).setText("Tester");
        ((EditText) register.findViewById(R.id.email_edit)).setText(email);
        ((EditText) register.findViewById(R.id.password_edit)).setText(password);
        ((EditText) register.findViewById(R.id.confirm_edit)).setText(confirm);
        // The register form's submit button has the sign_in_button id.
        register.findViewById(R.id.sign_in_button).performClick();
        return register;
    }

    @Test
    public void newUserRegistersAndTheDrawerShowsThem() throws Exception {
        String email = "erin" + System.nanoTime() + "@example.com";
        RegisterActivity register = register("Erin", email, "secret1", "secret1");
        assertEquals("New Zealand", register.countryText.getText().toString());
        assertFalse(register.countryDialog.isShowing());
        assertEquals(register.getResources().getColor(R.color.white), register.femaleRadio.getCurrentTextColor());
        // Each gender label reads on its own background: the checked one on another colour than the other's.
        for (RadioButton radio : new RadioButton[]{register.femaleRadio, register.maleRadio}) {
            assertNotEquals(radio.getCurrentTextColor(), ((ColorDrawable) radio.getBackground().getCurrent()).getColor());
        }
        // The two backgrounds differ from each other, so the checked and unchecked labels can be
        // told apart by colour.
        assertNotEquals(((ColorDrawable) register.maleRadio.getBackground().getCurrent()).getColor(),
                ((ColorDrawable) register.femaleRadio.getBackground().getCurrent()).getColor());
        returnToHost(register);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Erin Tester", drawerName());
        Map<String, String> sent = AppRun.api().user(email);
        assertEquals("NZ", sent.get("country"));
        assertEquals("1990", sent.get("dob"));
        assertEquals("f", sent.get("gender"));
    }

    @Test
    public void takenEmailShowsTheServersFieldMessage() throws Exception {
        RegisterActivity register = register("Alice", "alice@example.com", "secret1", "secret1");
        // errorDialog shows the server's message for the email field, and the screen stays open.
        AppRun.idleUntil(() -> register.errorDialog.isShowing(), 10000);
        assertEquals("A user with this email address already exists", shadowOf(register.errorDialog).getMessage().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnyRequest() throws Exception {
        int before = posts("user");
        RegisterActivity register = register("Dan", "dan@example.com", "short", "short");
        // The length rule fails first, on "short" (5 characters); with the password changed to
        // "secret1" and the confirmation left at "short", the match rule fails next, and the user
        // POST count never moves.
        assertEquals(register.getString(R.string.wrong_password_length), shadowOf(register.errorDialog).getMessage().toString());
        ((EditText) register.findViewById(R.id.password_edit)).setText("secret1");
        register.findViewById(R.id.sign_in_button).performClick();
        assertEquals(register.getString(R.string.wrong_password_match), shadowOf(register.errorDialog).getMessage().toString());
        assertEquals(before, posts("user"));
    }

    @Test
    public void termsLinkOpensTheAgreementInTheWebView() throws Exception {
        RegisterActivity register = (RegisterActivity) fromDrawer(R.id.register_email);
        AppRun.idleUntil(() -> register.termsLoaded, 10000);
        TextView consent = (TextView) register.findViewById(R.id.dradevex_policy_text);
        Spanned text = (Spanned) consent.getText();
        // The first clickable span in the consent text is the terms link; calling its onClick
        // stands for a tap on it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(consent);
        WebViewActivity page = (WebViewActivity) AppRun.follow(register);
        WebView web = (WebView) page.findViewById(R.id.web_view_page);
        assertEquals(AppRun.api().baseUrl() + "agreement/terms_of_use/lite", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms of use", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void signInDialogOfAStoryPageSwitchesItsDrawer() throws Exception {
        Entity story;
        try (InputStream in = new URL(AppRun.api().baseUrl() + "entity/story/the-cathedral").openStream()) {
            story = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Entity.class);
        }
        Intent open = AppUtils.buildDetailIntent(host, story);
        // host becomes the story page, so the result and drawerName below act on its drawer.
        host = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        // Liking while logged out brings up the fragment tagged login_dialog; the idle lets its
        // transaction commit, so the tag can be found.
        host.onOptionsItemSelected(new RoboMenuItem(R.id.action_like));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("login_dialog");
        dialog.getView().findViewById(R.id.sign_in_button).performClick();
        // Set by hand, since this start comes from the dialog and not from fromDrawer.
        request = shadowOf(host).peekNextStartedActivity();
        LoginActivity login = (LoginActivity) AppRun.follow(host);
        ((EditText) login.findViewById(R.id.email_edit)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.password_edit)).setText("builder123");
        login.findViewById(R.id.sign_in_button).performClick();
        returnToHost(login);
        assertEquals("Bob Builder", drawerName());
    }

    @Test
    public void facebookLoginArrivesLoggedIn() throws Exception {
        // A fresh token for each run, cleared in finally so that no later test sees it, even when
        // returnToHost fails.
        System.setProperty("facebook.token", "fb-" + System.nanoTime());
        try {
            returnToHost(fromDrawer(R.id.facebook_connect));
        } finally {
            System.clearProperty("facebook.token");
        }
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Facebook User", drawerName());
    }
}
