package dradevex.co.nz.models;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForceUpdateTest {
    @Test
    public void parsedAnswerSurvivesAParcel() {
        ForceUpdate parsed = new Gson().fromJson(
                "{\"minimum\":\"2.0\",\"latest\":\"2.3\",\"force\":true,\"app_name\":\"City Guide\"}", ForceUpdate.class);
        Parcel parcel = Parcel.obtain();
        parsed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ForceUpdate copy = ForceUpdate.CREATOR.createFromParcel(parcel);
        assertEquals("2.0", copy.getMinimum());
        assertEquals("2.3", copy.getLatest());
        assertTrue(copy.getForce());
        assertEquals("City Guide", copy.getAppName());
    }
}
