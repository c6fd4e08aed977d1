package dradevex.co.nz.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nz.co.cera.R;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity register;

    @Before
    public void openForm() throws Exception {
        AppRun.device();
        SessionManager.getInstance().setLoggedIn(false);
        register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        AppRun.idleUntil(() -> register.countriesLoaded && register.termsLoaded, 10000);
    }

    private void submit(String first, String email, String password, String confirm) {
        ((EditText) register.findViewById(R.id.first_name_edit)).setText(first);
        ((EditText) register.findViewById(R.id.last_name_edit)).setText("Tester");
        ((EditText) register.findViewById(R.id.email_edit)).setText(email);
        ((EditText) register.findViewById(R.id.password_edit)).setText(password);
        ((EditText) register.findViewById(R.id.confirm_edit)).setText(confirm);
        register.findViewById(R.id.sign_in_button).performClick();
    }

    private static int posts() {
        return (int) AppRun.api().requests().stream().filter(r -> r.startsWith("POST")).count();
    }

    @Test
    public void newUserIsRegisteredAndSignedIn() throws Exception {
        submit("Carol", "carol" + System.nanoTime() + "@example.com", "secret1", "secret1");
        AppRun.idleUntil(register::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(shadowOf(register).getResultIntent().getBooleanExtra("logged_in", false));
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Carol", LikeManager.getInstance().getUserInfo().getFirstName());
    }

    @Test
    public void takenEmailShowsTheServersFieldMessage() throws Exception {
        submit("Alice", "alice@example.com", "secret1", "secret1");
        AppRun.idleUntil(() -> register.errorDialog.isShowing(), 10000);
        assertEquals("A user with this email address already exists", shadowOf(register.errorDialog).getMessage().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnyRequest() throws Exception {
        int before = posts();
        submit("Dan", "dan@example.com", "short", "short");
        assertEquals(register.getString(R.string.wrong_password_length), shadowOf(register.errorDialog).getMessage().toString());
        submit("Dan", "dan@example.com", "secret1", "secret2");
        assertEquals(register.getString(R.string.wrong_password_match), shadowOf(register.errorDialog).getMessage().toString());
        assertEquals(before, posts());
    }

    @Test
    public void pickersFillCountryBirthYearAndGender() {
        register.findViewById(R.id.country_button).performClick();
        ((ListView) register.countryDialog.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        assertEquals("New Zealand", register.countryText.getText().toString());
        assertFalse(register.countryDialog.isShowing());
        register.findViewById(R.id.birthday_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990", register.birthdayText.getText().toString());
        ((RadioButton) register.findViewById(R.id.female_radio)).setChecked(true);
        assertEquals(register.getResources().getColor(R.color.white), register.femaleRadio.getCurrentTextColor());
    }

    @Test
    public void termsLinkOpensTheAgreementInTheWebView() {
        Spanned text = (Spanned) ((TextView) register.findViewById(R.id.dradevex_policy_text)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(register.findViewById(R.id.dradevex_policy_text));
        WebViewActivity page = (WebViewActivity) AppRun.follow(register);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_page)).getLastLoadedUrl();
        assertEquals(AppRun.api().baseUrl() + "agreement/terms_of_use/lite", url);
        assertEquals("Terms of use", page.getSupportActionBar().getTitle().toString());
    }
}
