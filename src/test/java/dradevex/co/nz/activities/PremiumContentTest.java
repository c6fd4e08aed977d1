/*
 * Runs the purchase of the premium story group from an organization's Stories tab while signed in.
 * The organization entity is loaded over HTTP from the API base URL and opened as its detail page.
 * A tap on the vault row must start PaidPremiumContentFullScreenActivity for a result. One test
 * keeps AppRun's default billing and expects an error toast, no posted purchase and a row that
 * stays locked. The other registers a fresh user, installs PaidBilling and hands the paywall a
 * purchase result, then checks that the token is posted, consumed and recorded and that the group
 * opens. Tests share AppRun's API object and the singleton managers.
 */
package dradevex.co.nz.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.entityActivities.ExhibitActivity;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;
import nz.co.cera.R;

/**
 * The premium story group (vault-collection) from the museum's stories tab: its paywall, and buying it
 * through Play billing (the stand-in, unpaid; or this test's own paid service) and the API.
 * Logged out it asks for login: EntityPagesTest.premiumStoryGroupAsksForLoginThenOpensThePaywall.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumContentTest {
    /**
     * Row label of the premium group; the paywall's slides must also show "Unlock " followed by
     * this name.
     */
    private static final String VAULT = "The Vault Collection";

    /**
     * Singletons outlive a test, so each one starts logged out with no user info in LikeManager;
     * otherwise a login or purchase from an earlier test would carry over.
     */
    @Before
    public void start() {
        AppRun.device();
        SessionManager.getInstance().setLoggedIn(false);
        LikeManager.getInstance().setUserInfo(null);
    }

    /** Play's billing for a user who pays: the buy flow completes with this token, which it then consumes. */
    private static class PaidBilling extends IInAppBillingService.Stub {
        /**
         * The nanoTime suffix makes the token differ between instances; the second test tells the
         * API to accept exactly this token before buying.
         */
        final String token = "play-" + System.nanoTime();
        /**
         * Every token passed to consumePurchase, in call order, whether or not it matched.
         */
        final List<String> consumed = new ArrayList<>();
        /**
         * Null until the app asks getBuyIntent for a product; the paid test then checks it is
         * "vault_collection".
         */
        String sku;

        /**
         * 0 is the billing API's OK code, so billing counts as supported for any version and type.
         */
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        /**
         * No RESPONSE_CODE and no details are returned for any query.
         */
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return new Bundle();
        }

        /**
         * Records the requested sku and answers OK with a buy PendingIntent. The test never fires
         * it; it only reads the IntentSender request the paywall makes with it.
         */
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            this.sku = sku;
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("play.buy").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        /**
         * An empty bundle carries no owned items for any query.
         */
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuation) {
            return new Bundle();
        }

        /**
         * Returns 0 only for this instance's token and 8 (item not owned in the billing API's
         * codes) for any other. Either way the token is recorded first.
         */
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return purchaseToken.equals(token) ? 0 : 8;
        }
    }

    /**
     * Opens the organization page as a keyword search row would, with reporting info set, and
     * switches it to its Stories tab. The started page is returned.
     */
    private static Activity organization() throws Exception {
        try (InputStream in = new URL(AppRun.api().baseUrl() + "entity/organization/riverside-museum").openStream()) {
            // The "\\A" delimiter makes Scanner return the whole response body as one token.
            Entity e = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Entity.class);
            e.setReportingInfo(AppUtils.buildReportingInfo("search", e.getSelf(), "keyword", "museum", "", "0"));
            Intent intent = AppUtils.buildDetailIntent(RuntimeEnvironment.getApplication(), e);
            // The activity class is taken from the intent's component, so the test follows
            // whichever page buildDetailIntent picks for an organization.
            Activity org = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            ViewGroup tabs = (ViewGroup) org.findViewById(R.id.header_tab).findViewById(R.id.tab_container);
            // Every tab whose texts include "Stories" is clicked; the loop does not stop at the
            // first match.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (AppRun.texts(tabs.getChildAt(i), new ArrayList<String>()).contains("Stories")) {
                    tabs.getChildAt(i).performClick();
                }
            }
            return org;
        }
    }

    /** The list row that shows the text, once it is there. */
    private static int row(Activity page, String text) throws Exception {
        // Waits until some row of the wrapped adapter shows the text, then returns that row's
        // index (header excluded).
        ListView list = (ListView) page.findViewById(R.id.dradevex_list_view);
        // One-element array so the lambda can write the found index.
        int[] row = {-1};
        AppRun.idleUntil(() -> {
            // The list wraps its rows in a HeaderViewListAdapter; indices here are positions of
            // the wrapped adapter and do not count header views.
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // Each poll builds fresh row views with a null convertView; if several rows match,
                // the last index wins.
                if (AppRun.texts(rows.getView(i, null, list), new ArrayList<String>()).contains(text)) {
                    row[0] = i;
                }
            }
            // -1 means the row has not appeared yet, so polling goes on.
            return row[0] >= 0;
        }, 10000);
        return row[0];
    }

    /**
     * The +1 turns a wrapped-adapter index into a list position past a single header row.
     */
    private static void tapRow(Activity page, String text) throws Exception {
        ((ListView) page.findViewById(R.id.dradevex_list_view)).performItemClick(null, row(page, text) + 1, 0);
    }

    /**
     * Signs in through the real login screen and returns once SessionManager reports logged in.
     */
    private static void signIn(String email, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        AppRun.idleUntil(() -> SessionManager.getInstance().isLoggedIn(), 10000);
    }

    /** The paywall that the tap on the vault's row opens for its result, built, its billing bound. */
    private static ShadowActivity.IntentForResult paywall(Activity org) throws Exception {
        // Taps the vault row and takes the activity started for a result. getNext removes that
        // entry, so each call needs a new start from a new tap.
        tapRow(org, VAULT);
        AppRun.idleUntil(() -> shadowOf(org).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(org).getNextStartedActivityForResult();
        // 8888 is the request code the organization page uses for the paywall; the test later
        // returns the result against that same intent.
        assertEquals(8888, started.requestCode);
        assertEquals(PaidPremiumContentFullScreenActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static Activity build(Intent intent) throws Exception {
        // Robolectric records started activities without launching them, so the paywall is built
        // here from the captured intent.
        Activity paywall = Robolectric.buildActivity(PaidPremiumContentFullScreenActivity.class, intent).setup().get();
        AppRun.idleUntil(() -> true, 0);
        List<String> slides = AppRun.texts(paywall.findViewById(R.id.activity_full_screen_view_pager), new ArrayList<String>());
        // The slide texts are put in the failure message, so a mismatch shows what was drawn.
        assertTrue(slides.toString(), slides.contains("Rare objects") && slides.contains("$2.99")
                && slides.contains("Unlock The Vault Collection"));
        return paywall;
    }

    @Test
    public void buyingWithBillingUnpaidLeavesTheStoryGroupLocked() throws Exception {
        // Bob signs in through the form; no test here records a vault purchase for bob, so this
        // path hits the billing failure.
        signIn("bob@example.com", "builder123");
        Activity org = organization();
        Activity paywall = build(paywall(org).intent);
        // Number of purchases the API holds before the tap; it must not grow.
        int posted = AppRun.api().purchases().size();

        paywall.findViewById(R.id.paid_premium_content_button_one).performClick();
        AppRun.idleUntil(() -> true, 0);
        // With billing that does not pay, the paywall shows the purchasing error and stays open.
        assertEquals(paywall.getString(R.string.paid_premium_content_error_purchasing), ShadowToast.getTextOfLatestToast());
        assertFalse(paywall.isFinishing());
        assertEquals(posted, AppRun.api().purchases().size());
        paywall.findViewById(R.id.paid_premium_content_close_button).performClick();
        // Closing without a purchase returns RESULT_CANCELED to the organization page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).getResultCode());

        // Still locked: the next tap asks for the product again.
        paywall(org);
    }

    @Test
    public void buyingWithBillingPaidPostsTheTokenRecordsThePurchaseAndOpensTheStoryGroup() throws Exception {
        // A new address per run, so registration returns 201 and the user owns no earlier
        // purchase.
        String email = "buyer" + System.nanoTime() + "@example.com";
        // setDoOutput turns the request into a POST with a form-encoded body that creates the
        // user.
        HttpURLConnection register = (HttpURLConnection) new URL(AppRun.api().baseUrl() + "user").openConnection();
        register.setDoOutput(true);
        register.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=secret1&passwordVerify=secret1&first_name=Pat&last_name=Buyer").getBytes("UTF-8"));
        assertEquals(201, register.getResponseCode());
        signIn(email, "secret1");
        PaidBilling play = new PaidBilling();
        // Billing and the accepted token are set before the organization and paywall are built, so
        // the paywall binds PaidBilling and the API accepts the token it posts.
        AppRun.billing(play);
        AppRun.api().acceptStoreToken(play.token);
        Activity org = organization();
        ShadowActivity.IntentForResult started = paywall(org);
        Activity paywall = build(started.intent);

        paywall.findViewById(R.id.paid_premium_content_button_one).performClick();
        // The buy button calls startIntentSenderForResult with the PendingIntent from
        // getBuyIntent; the shadow keeps that request instead of launching it.
        ShadowActivity.IntentSenderRequest buy = shadowOf(paywall).getLastIntentSenderRequest();
        assertEquals(10001, buy.requestCode);
        assertEquals("vault_collection", play.sku);
        // A purchase result shaped like the billing API's: response 0, an empty signature, and
        // purchase data JSON carrying the product id and this instance's token.
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"vault_collection\",\"purchaseToken\":\"" + play.token + "\"}");
        // Delivered by hand with the request code the paywall used, so its own result handler
        // runs.
        shadowOf(paywall).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, bought);
        AppRun.idleUntil(paywall::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        // Exactly one consume means the purchase was consumed once and no other token was tried.
        assertEquals(1, play.consumed.size());
        // The newest purchase must carry the Play token and the API's product name, which differs
        // from the Play sku.
        Map<String, String> purchase = AppRun.api().purchases().get(AppRun.api().purchases().size() - 1);
        assertEquals(play.token, purchase.get("purchase_token"));
        assertEquals("vault-collection-pass", purchase.get("product"));
        // The purchase is recorded locally under the group exhibit's entity URL, which unlocks the
        // row without refetching.
        assertTrue(LikeManager.getInstance().isPurchased(AppRun.api().baseUrl() + "entity/exhibit/vault-collection"));

        // Hands the paywall's OK back to the organization page against the intent it started. The
        // page answers with the thank-you toast.
        shadowOf(org).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(org.getString(R.string.paid_premium_content_thank_you), ShadowToast.getTextOfLatestToast());
        // Unlocked now, the same row opens the group itself instead of the paywall.
        tapRow(org, VAULT);
        Activity group = AppRun.follow(org);
        assertTrue(group instanceof ExhibitActivity);
        // Waits for the group's story row, which fails the test if it never appears.
        row(group, "The Hidden Vault");
    }
}
