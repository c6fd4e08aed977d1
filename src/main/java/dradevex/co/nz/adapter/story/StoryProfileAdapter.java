/*
 * Presents a story list as a single row containing a grid, and starts loading from the entity's
 * story link as soon as it is constructed. loadEntities can show a progress dialog, then queues a
 * LoggingStringRequest whose listeners either fill items or switch to the error module, and
 * dismiss the dialog in both cases. getView renders the error module when loading is true with
 * exactly one item. Otherwise it binds a fresh StoryGridAdapter over items and sends grid taps to
 * onItemClick, which opens StoryActivity for the tapped story.
 */
package dradevex.co.nz.adapter.story;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.OfflineModuleRenderer;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.ReportingUtils;
import dradevex.co.nz.widget.LoadingDialog;

public class StoryProfileAdapter extends EntityListAdapter implements AdapterView.OnItemClickListener {
    final static String logTag = StoryProfileAdapter.class.getSimpleName();

    private final Entity entity;

    public StoryProfileAdapter(final Context context, final Entity entity, final ArrayList<Entity> storyList,
                               final EntityLoadListener listener) {
        super(context,
                entity.getLinks().getStory(),
                storyList,
                listener);
        this.entity = entity;
        // Loading starts during construction, before any subclass constructor body runs.
        loadEntities(true);
    }

    @Override
    public View getView(int position, View localView, ViewGroup parent) {
        StoryGridHolder holder;
        // loading is only set true by showConnectionError, so in that state the single item is the
        // error Module.
        if (loading && items.size() == 1) {
            OfflineModuleRenderer renderer = new OfflineModuleRenderer();
            localView = renderer.createModuleView(context, localView, (Module) items.get(0), parent);
        } else {
            // A recycled view is reused only if its tag is a StoryGridHolder, because the same row
            // may last have shown the offline module view.
            if (localView != null && localView.getTag() != null && localView.getTag() instanceof StoryGridHolder) {
                holder = (StoryGridHolder) localView.getTag();
            } else {
                localView = LayoutInflater.from(context).inflate(R.layout.story_profile, parent, false);
                holder = new StoryGridHolder(this, localView);
                localView.setTag(holder);
            }
            // A new grid adapter is built on every bind, over the same shared items list.
            holder.storiesGrid.setAdapter(new StoryGridAdapter(context, items));
            holder.storiesGrid.setOnItemClickListener(this);
        }
        return localView;
    }

    @Override
    public int getCount() {
        // The whole list is a single row; the stories scroll inside its grid.
        return 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the loaded items are ignored.
        if (position < items.size()) {
            Intent intent = new Intent(context, StoryActivity.class);
            Entity entity = (Entity) items.get(position);
            // The tapped story records this profile entity's self link as its reporting source
            // before being passed to StoryActivity.
            entity.setReportingInfo(ReportingUtils.buildReportingInfo("entity", this.entity.getSelf(), null, null, null, null));
            intent.putExtra("story", entity);
            context.startActivity(intent);
        }
    }

    @Override
    public void loadEntities(final boolean displayLoading) {
        try {
            // Show a progress spinner and request the entities in the background.
            final ProgressDialog dialog = LoadingDialog.createDialog(context, false);
            if (displayLoading) {
                dialog.show();
            }

            LoggingStringRequest strReq = new LoggingStringRequest(
                    context,
                    url,
                    new StoryProfileResponseListener(this, dialog),
                    new EntitiesErrorListener(this, dialog)
            );
            // Adding request to volley request queue
            RequestManager.getInstance().addRequest(strReq, logTag, null);
        } catch (Exception e) {
            // Failures while building or queuing the request are only printed, and no listener is
            // notified.
            e.printStackTrace();
        }
    }

}
