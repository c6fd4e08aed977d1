/*
 * Click handler that starts AudioGalleryActivity for a result, passing the module's blocks under
 * "audio_module_blocks" and its name under "title"; the answer reaches the hosting activity's
 * onActivityResult.
 */
package dradevex.co.nz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.AudioGalleryActivity;
import dradevex.co.nz.models.module.Module;

/**
 * Opens the audio module's gallery. The entity page plays the track it hands back (request code
 * 100).
 */
public class AudioGalleryOpenListener implements View.OnClickListener {

    /**
     * Must be an Activity, because onClick casts it to start the gallery for a result.
     */
    private final Context context;
    private final Module module;

    public AudioGalleryOpenListener(Context context, Module module) {
        this.context = context;
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AudioGalleryActivity.class);
        intent.putParcelableArrayListExtra("audio_module_blocks", module.getBlocks());
        intent.putExtra("title", module.getName());
        ((Activity) context).startActivityForResult(intent, 100);
    }
}
