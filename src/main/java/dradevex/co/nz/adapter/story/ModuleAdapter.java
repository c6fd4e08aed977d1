/*
 * Shows the modules of an event or exhibit by passing each item to a renderer chosen by its type
 * string. The constructor registers the renderers and queues the request. ModuleResponseListener
 * later replaces items with the fetched or offline module list and puts a description module
 * first, while ModuleErrorListener reports failure. The adapter also tracks which type and
 * description pairs have been drawn, exposed through getDrawnCount.
 */
package dradevex.co.nz.adapter.story;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.modules.AudioModuleRenderer;
import dradevex.co.nz.modules.CalendarModuleRenderer;
import dradevex.co.nz.modules.CommentsModuleView;
import dradevex.co.nz.modules.CrowdsourceModuleView;
import dradevex.co.nz.modules.DescriptionModuleRenderer;
import dradevex.co.nz.modules.ImageModuleRenderer;
import dradevex.co.nz.modules.LinksModuleRenderer;
import dradevex.co.nz.modules.LocationModuleRenderer;
import dradevex.co.nz.modules.NoLikesModuleRenderer;
import dradevex.co.nz.modules.OfflineModuleRenderer;
import dradevex.co.nz.modules.OpenHoursModuleRenderer;
import dradevex.co.nz.modules.PriceModuleRenderer;
import dradevex.co.nz.modules.TextModuleRenderer;
import dradevex.co.nz.modules.VideoModuleRenderer;
import dradevex.co.nz.modules.VoteModuleRenderer;
import dradevex.co.nz.network.ApiRequest;
import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.widget.LoadingDialog;

/**
 * Adapter for ListView which displays the modules inside of an event or a exhibit.
 */
public class ModuleAdapter extends EntityListAdapter<Module>
{
    final static String TAG = ModuleAdapter.class.getSimpleName();

    //Renderers
    private HashMap<String, ModuleViewFactory> renderers;

    //The entity whose modules are shown
    final Entity entity;

    //Keys of the modules drawn so far
    private HashSet<String> drawnKeys;


    private HashMap<String, ModuleHeaderHolder> cache;

    public ModuleAdapter(final Context context, final Entity inEntity, final ArrayList<Module> inItems, final EntityLoadListener inListener)
    {
        // The entity's modules link is the URL that loadEntities requests.
        super(context, inEntity.getLinks().getModules(), inItems, inListener);

        //Keep hold of Entity
        entity = inEntity;

        drawnKeys = new HashSet<String>();
        cache = new HashMap<String, ModuleHeaderHolder>();
        
        //Setup Renderers
        renderers = new HashMap<String, ModuleViewFactory>();
        // Keys are module type strings, and getView draws only the types found here. isKnownType
        // lists the same fifteen keys, so both must change together.
        renderers.put("text", new TextModuleRenderer());
        renderers.put("link", new LinksModuleRenderer());
        renderers.put("audio", new AudioModuleRenderer());
        renderers.put("image", new ImageModuleRenderer());
        renderers.put("video", new VideoModuleRenderer());
        renderers.put("price", new PriceModuleRenderer());
        renderers.put("location", new LocationModuleRenderer());
        renderers.put("calendar", new CalendarModuleRenderer());
        renderers.put("open", new OpenHoursModuleRenderer());
        renderers.put("description", new DescriptionModuleRenderer());
        renderers.put("cs", new CrowdsourceModuleView());

        //Special renderers for offline / error states
        renderers.put("no_connection_or_error", new OfflineModuleRenderer());

        renderers.put("vote", new VoteModuleRenderer());
        renderers.put("no_likes_module", new NoLikesModuleRenderer());
        renderers.put("comment",  new CommentsModuleView());
        // Queued last, after entity and the renderers are in place, because the response handler
        // reads entity and getView needs the renderers.
        loadEntities(true);
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        //Get the item
        final Module objModule = items.get(aPosition);
        Log.d(TAG, objModule.getType());

        // A type without a renderer gets no view built: the convert view is returned exactly as it
        // was passed in.
        if (renderers.containsKey(objModule.getType()))
        {
            Log.d(TAG, "drawing: " + objModule.getType());
            // Keys combine type and description, so redrawing a module, or drawing another with
            // equal type and description, does not grow the count. For example, text_Intro and
            // image_Intro count as two.
            drawnKeys.add(objModule.getType() + "_" + objModule.getDescription());
            aConvertView = renderers.get(objModule.getType()).createModuleView(context, aConvertView, objModule, aParent);
        }
        Log.d(TAG, "size is: " + drawnKeys.size());
        return aConvertView;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public void loadEntities(boolean showDialog)
    {
        try
        {
            // The dialog is created even when it is not shown, because both response listeners
            // dismiss it when the request ends.
            final ProgressDialog dialog = LoadingDialog.createDialog(context, false);
            if (showDialog)
            {
                dialog.show();
            }
            ApiRequest request = new ApiRequest(context, url, new ModuleResponseListener(this, dialog), new ModuleErrorListener(this, dialog));
            RequestManager.getInstance().addToRequestQueue(request, TAG, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Inserts a description item at the top of the list if a description is supplied for the given entity.
     */
    final void addDescriptionModule()
    {
        //Add description module if entity has description.
        if (!TextUtils.isEmpty(entity.getDescription()))
        {
            // The module carries only its type and the parent entity, not the description text
            // itself.
            Module descriptionModule = new Module();
            descriptionModule.setType("description");
            descriptionModule.setParent(entity);
            // Inserted at index 0, so it must run after the fetched modules are added; the
            // response handler calls it right after filling items.
            items.add(0, descriptionModule);
        }
    }

    /**
     * Matches the renderer keys exactly; a null type throws NullPointerException.
     */
    public static boolean isKnownType(String type)
    {
        return type.equals("text") ||
               type.equals("link") ||
               type.equals("audio") ||
               type.equals("image") ||
               type.equals("video") ||
               type.equals("price") ||
               type.equals("location") ||
               type.equals("calendar") ||
               type.equals("open") ||
               type.equals("description") ||
               type.equals("cs") ||
               type.equals("no_connection_or_error") ||
               type.equals("vote") ||
               type.equals("comment") ||
               type.equals("no_likes_module");
    }

    /**
     * Number of distinct type and description pairs drawn so far. It never decreases, since keys
     * are only added.
     */
    public int getDrawnCount()
    {
        return drawnKeys.size();
    }
}
