/*
 * Opens the full-screen image activity for a tapped thumbnail. It marks the renderer busy first,
 * then passes the whole block list and the tapped block's position, so the activity can start at
 * that image.
 */
package dradevex.co.nz.modules;

import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.ModuleImageFullScreenActivity;

class ImageBlockClickListener implements View.OnClickListener {

    final ImageBlockHolder holder;
    final ImageModuleRenderer renderer;

    ImageBlockClickListener(ImageBlockHolder holder, ImageModuleRenderer renderer) {
        this.holder = holder;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        holder.renderer.setBusy(holder.context);
        Intent intent = new Intent(holder.context, ModuleImageFullScreenActivity.class);
        intent.putExtra("module_block_array_list", holder.blocks);
        intent.putExtra("selected_image_position", holder.position);
        holder.context.startActivity(intent);
    }
}
