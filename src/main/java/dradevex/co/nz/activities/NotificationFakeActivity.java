/*
 * Closes itself straight away in onCreate without setting any content view.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.os.Bundle;

public class NotificationFakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
