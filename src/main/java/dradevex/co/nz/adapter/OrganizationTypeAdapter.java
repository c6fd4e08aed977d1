/*
 * Lists organization types as map key rows, each with a name and an icon loaded over the network.
 * A row is reused when its tag already holds an OrganizationHolder; otherwise the map key layout
 * is inflated and a holder is made and tagged. Then the name and icon URL of the type at that
 * position are set.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.OrganizationType;

public class OrganizationTypeAdapter extends ArrayAdapter<OrganizationType> {

    private final Context context;
    private final ArrayList<OrganizationType> types;

    public OrganizationTypeAdapter(Context context, ArrayList<OrganizationType> types) {
        super(context, android.R.layout.simple_list_item_1, types);
        this.context = context;
        this.types = types;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		  // The item comes from the list passed in, which is the same list the superclass counts.
		  OrganizationType item = types.get(position);

		OrganizationHolder holder;

		if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_map_key, null);
			holder = new OrganizationHolder(this);
			holder.setIcon((NetworkImageView) convertView.findViewById(R.id.organization_type_icon));
			holder.setName((TextView) convertView.findViewById(R.id.organization_type_name));
			convertView.setTag(holder);
        } else {
            holder = (OrganizationHolder) convertView.getTag();
        }

        // fill data
		holder.getName().setText(item.getName());
        String icon = item.getIcon();
        // The icon URL is set on every bind, so a reused row shows this type's image instead of
        // the last one.
        holder.getIcon().setImageUrl(icon, ImageLoaderManager.getInstance().getImageLoader());

        return convertView;
    }
}
