/*
 * Exercises SessionManager against the application. setUp parses an Authentication with access and
 * refresh tokens, expiry and user, like and product links, stores it and marks the session logged
 * in. One test runs SessionManager.init again, as a restart would, and expects the same values
 * back. The other checks that HttpHeaders.addAuthHeaders sends the bearer token while logged in,
 * and Basic credentials with the device id after logout.
 */
package dradevex.co.nz.manager;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.utils.HttpHeaders;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private ApplicationManager app;

    @Before
    public void setUp() {
        app = (ApplicationManager) RuntimeEnvironment.getApplication();
        // A null activity is passed; nothing in these tests needs one.
        app.initialize(null, true);
        Authentication login = new Gson().fromJson("{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600,"
                + "\"_links\":{\"user\":\"http://api/user/7\",\"like\":\"http://api/user/7/like\",\"product\":\"http://api/user/7/product\"}}",
                Authentication.class);
        SessionManager.getInstance().setAuthentication(login);
        SessionManager.getInstance().setLoggedIn(true);
    }

    @Test
    public void loginSurvivesARestart() {
        // Runs init again on the same application after the session was stored.
        SessionManager.init(app);
        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("a1", session.getAccessToken());
        assertEquals("r1", session.getRefreshToken());
        assertEquals("http://api/user/7", session.getUserLink());
        assertEquals("http://api/user/7/like", session.getLikeLink());
    }

    @Test
    public void requestsCarryTheTokenUntilLogoutThenTheClientCredentials() {
        // Read before logout, so the test can check that clearing the session keeps the same
        // device id.
        String deviceId = RequestManager.getInstance().getDeviceInfo().getDeviceId();
        HashMap<String, String> headers = new HashMap<>();
        // The same map is filled twice, so the second call's values replace the first ones.
        HttpHeaders.addAuthHeaders(headers);
        assertEquals("Bearer a1", headers.get("Authorization"));

        SessionManager.getInstance().setLoggedIn(false);
        SessionManager.getInstance().clearSessionData();
        HttpHeaders.addAuthHeaders(headers);
        assertTrue(headers.get("Authorization").startsWith("Basic "));
        assertEquals(deviceId, headers.get("X-Device-Id"));
        assertEquals(deviceId, SessionManager.getInstance().getDeviceId());
    }
}
