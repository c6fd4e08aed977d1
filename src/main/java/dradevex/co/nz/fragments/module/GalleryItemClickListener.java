/*
 * Opens the full-screen image activity when a grid cell is tapped, passing the whole block list
 * and the tapped position so the viewer can page through every image.
 */
package dradevex.co.nz.fragments.module;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dradevex.co.nz.activities.ModuleImageFullScreenActivity;
import dradevex.co.nz.utils.AppUtils;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final
    ModuleGalleryFragment fragment;

    GalleryItemClickListener(ModuleGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Open the ModuleImageFullScreenActivity
        Intent intent = new Intent(fragment.getActivity(), ModuleImageFullScreenActivity.class);
        intent.putExtra("module_block_array_list", fragment.moduleBlocks); // pass entire moduleBlock list
        // Position indexes into the list passed above; tapping the third cell sends 2.
        intent.putExtra("selected_image_position", position); // pass current image

        // makeScaleUpAnimation only exists from Jelly Bean onward, so older devices start the
        // activity without animation options.
        if(AppUtils.isJellyBeanOrLater()) {
            // Scale the activity up from the thumbnail that was clicked
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
            fragment.getActivity().startActivity(intent, options.toBundle());
        }
        else {
            fragment.getActivity().startActivity(intent);
        }
    }
}
