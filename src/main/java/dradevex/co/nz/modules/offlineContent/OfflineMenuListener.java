package dradevex.co.nz.modules.offlineContent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.MenuItem;

import java.io.File;

import nz.co.cera.R;

import dradevex.co.nz.auth.RetryListener;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.models.entity.Entity;

/**
 * The organization page's offline item. It starts OfflineContentDownloader on the organization
 * (the service's notifications show the progress, and its messenger reports the end here), or,
 * once the organization is downloaded, runs a delete-mode task that removes its responses and
 * media.
 */
public class OfflineMenuListener extends Handler implements MenuItem.OnMenuItemClickListener, RetryListener {

    final Context context;
    final Entity entity;
    final MenuItem item;

    public OfflineMenuListener(Context context, Entity entity, MenuItem item) {
        this.context = context;
        this.entity = entity;
        this.item = item;
        onRetry();
    }

    /**
     * The download leaves a reference file named by the organization's uid.
     */
    boolean isDownloaded() {
        return new File(context.getFilesDir() + File.separator + AppConstants.ORGANIZATION_PATH
                + File.separator + entity.getUid()).exists();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Bundle bundle = new Bundle();
        bundle.putString("offline_content_base_url", entity.getSelf());
        bundle.putString("offline_content_base_url_type", entity.getType());
        bundle.putString("offline_content_entity_name", entity.getName());
        bundle.putString("offline_content_entity_uid", entity.getUid());
        if (isDownloaded()) {
            Message message = Message.obtain();
            message.setData(bundle);
            // A delete-mode task ends in onRetry and never calls its service callback.
            new OfflineContentTask(context, message, true, this, null).start();
        } else {
            bundle.putParcelable("offline_content_messenger", new Messenger(this));
            context.startService(new Intent(context, OfflineContentDownloader.class).putExtra("offline_content_bundle", bundle));
        }
        return true;
    }

    /**
     * what 0: the download is complete. Progress (what 1) is left to the notification.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            onRetry();
        }
    }

    /**
     * Titles the item for what it will do: delete once downloaded, else download. Also runs when a
     * delete-mode task is done.
     */
    @Override
    public void onRetry() {
        item.setTitle(isDownloaded() ? R.string.offline_content_delete : R.string.offline_content_download);
    }
}
