/*
 * Base for list adapters that load their items from a URL. It holds the context, the request URL,
 * a shared item list and the loading and complete flags, which subclasses and their Volley
 * listeners read and write directly. On failure, showConnectionError replaces the list with a
 * single error module. Subclasses render that module instead of items when loading is true and
 * exactly one item remains.
 */
package dradevex.co.nz.adapter.story;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import dradevex.co.nz.models.module.Module;

public abstract class EntityListAdapter<T> {

    public final Context context;

    public final EntityLoadListener listener;

    public boolean loading = false;
    public boolean complete = false;


    protected String url;


    public ArrayList<T> items;

    public EntityListAdapter(final Context context,
                             final String url,
                             final ArrayList<T> items,
                             final EntityLoadListener listener) {
        this.items = items;
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    public ArrayList<T> getItems(){
        return items;
    }

    public boolean isLoading(){
        return loading;
    }

    public abstract int getCount();

    public abstract View getView(int position, View localView, ViewGroup parent);

    public abstract void loadEntities(final boolean displayLoading);

    public void showConnectionError() {
        // loading is left true on purpose: subclasses treat loading plus a one-item list as
        // "render the error module".
        loading = true;
        items.clear();
        Module noConnectionModule = new Module();
        noConnectionModule.setType("no_connection_or_error");
        // The Module enters a list of T through an unchecked cast.
        items.add((T) noConnectionModule);
        // A null entity is the signal to the listener that loading failed.
        if (listener != null)
            listener.onEntityLoaded(null);
    }

    public Module createNoLikesModule(String message) {
        Module noLikesModule = new Module();
        noLikesModule.setType("no_likes_module");
        noLikesModule.setDescription(message);

        return noLikesModule;
    }

    public boolean isComplete(){
        return complete;
    }
}
