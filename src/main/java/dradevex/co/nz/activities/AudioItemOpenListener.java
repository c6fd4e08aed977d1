package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped track back to the entity page that opened the gallery, which plays it (request
 * code 100, extra "audio_track").
 */
class AudioItemOpenListener implements AdapterView.OnItemClickListener {

    final AudioGalleryActivity activity;

    AudioItemOpenListener(AudioGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("audio_track", position));
        activity.finish();
    }
}
