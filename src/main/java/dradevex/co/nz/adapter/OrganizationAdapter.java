/*
 * Shows organization types as rows of a network-loaded icon and a name. Each row keeps an
 * OrganizationViewHolder in its tag so a recycled row skips the view lookups. getView overwrites
 * both the icon URL and the text on every call.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.viewholder.OrganizationViewHolder;
import dradevex.co.nz.views.NetworkImageView;

public class OrganizationAdapter extends ArrayAdapter<OrganizationType>
{
    /**
     * The same list passed to the superclass; getView indexes into it directly.
     */
    private ArrayList<OrganizationType> organizations;
    private final Context context;
    public OrganizationAdapter(Context context, ArrayList<OrganizationType> aValues)
    {
        super(context, android.R.layout.simple_list_item_1, aValues);
        organizations = aValues;
        this.context = context;

    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {

        // Get values
        OrganizationType organization = organizations.get(aPosition);

        OrganizationViewHolder viewHolder;
        // A tagged convert view is assumed to hold an OrganizationViewHolder. Otherwise the
        // pre-search row layout is inflated without a parent, and its icon and text views are
        // stored in a new holder.
        if (aConvertView != null && aConvertView.getTag() != null)
        {
            viewHolder = (OrganizationViewHolder)aConvertView.getTag();
        }
        else
        {
            viewHolder = new OrganizationViewHolder();
            aConvertView = LayoutInflater.from(context).inflate(R.layout.listview_search_main_pre_search, null);
            viewHolder.setIcon((NetworkImageView) aConvertView.findViewById(R.id.search_main_pre_search_icon));
            viewHolder.setText((TextView)aConvertView.findViewById(R.id.search_main_pre_search_text));
            aConvertView.setTag(viewHolder);
        }


        String iconUrl = organization.getIcon();
        String name = organization.getName();

        // Loads the icon URL through the shared image loader from ImageLoaderManager.
        viewHolder.getIcon().setImageUrl(iconUrl,ImageLoaderManager.getInstance().getImageLoader());
        viewHolder.getText().setText(name);

        return aConvertView;
    }
}
