/*
 * Fills grid cells for audio blocks, showing each block's low-resolution image and its localized
 * duration. getView either builds an AudioGalleryHolder over a newly inflated cell or takes the
 * holder from a reused cell's tag, then binds the block at that position.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.ModuleBlock;

public class AudioGalleryAdapter extends ArrayAdapter<ModuleBlock> {

    private final Context context;
    private final ArrayList<ModuleBlock> blocks;

    public AudioGalleryAdapter(Context context, ArrayList<ModuleBlock> values) {
        super(context, R.layout.grid_item_activity_audio_gallery, values);
        this.context = context;
        this.blocks = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleBlock moduleBlock = this.blocks.get(position);
        AudioGalleryHolder audioHolder;
        // A reused cell is only trusted when it carries a tag; otherwise a new cell and holder are
        // made.
        if (convertView == null || convertView.getTag() == null) {
            View gridView = LayoutInflater.from(context).inflate(R.layout.grid_item_activity_audio_gallery, parent, false);
            audioHolder = new AudioGalleryHolder(this, gridView);
            convertView = gridView;
        } else {
            audioHolder = (AudioGalleryHolder) convertView.getTag();
        }
        // Both views are rebound on every call, so a reused cell never keeps showing an earlier
        // block's image or duration.
        audioHolder.image.setImageUrl(moduleBlock.getAudioImageLow(), ImageLoaderManager.getInstance().getImageLoader());
        audioHolder.duration.setText(moduleBlock.getDurationLocale());

        return convertView;
    }

}
