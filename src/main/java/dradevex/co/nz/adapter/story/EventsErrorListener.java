/*
 * Handles a failed event request by logging the Volley error message under EventAdapter's tag and
 * then calling the adapter's showConnectionError.
 */
package dradevex.co.nz.adapter.story;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EventsErrorListener implements Response.ErrorListener
{
    final EventAdapter adapter;

    EventsErrorListener(EventAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.d(EventAdapter.TAG, "onErrorResponse: " + error.getMessage());
        adapter.showConnectionError();
    }
}
