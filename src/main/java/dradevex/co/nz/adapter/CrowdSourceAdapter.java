/*
 * Shows crowd-sourced items as square grid images, each bound to the item's low-resolution image
 * URL. A cell's SquareImageHolder is made once with the inflated view and kept in its tag. Later
 * calls for a reused cell skip the inflate and lookup and only change the image URL.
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
import dradevex.co.nz.models.crowdsource.CrowdSource;
import dradevex.co.nz.views.SquareImageView;

public class CrowdSourceAdapter extends ArrayAdapter<CrowdSource> {

    private ArrayList<CrowdSource> crowdSources;
    private final Context context;

    public CrowdSourceAdapter(Context activity, ArrayList<CrowdSource> values) {
        super(activity, android.R.layout.simple_list_item_1, values);
        this.crowdSources = values;
        this.context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CrowdSource item = crowdSources.get(position);

        SquareImageHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            // The inflater comes from the stored context, so cells are built with that context.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_crowdsource_galley, null);
            holder = new SquareImageHolder();
            holder.setImage((SquareImageView) convertView.findViewById(R.id.crowdsource_image));
            convertView.setTag(holder);
        } else {
            holder = (SquareImageHolder) convertView.getTag();
        }

        // fill data
        String image = item.getLinks().getImages().getUrlLow();
        // The URL is reached through links and then images; each step must be non-null, or the
        // bind throws before the image is set.
        holder.getImage().setImageUrl(image, ImageLoaderManager.getInstance().getImageLoader());

        return convertView;
    }
}
