/*
 * Feeds a side menu list in which each row pairs a label with the icon at the same index in the
 * menu_array_icon resource array. The selected position decides which row gets the selected
 * background; it is zero until setSelectedPosition changes it.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.cera.R;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private String[] labels;
	private int[] iconIds;
	private int selectedPosition = 0;

	public MenuAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;

		// The icon array must have an entry for every label, because getView indexes iconIds by
		// the label position.
		TypedArray menuIconArrays = context.getResources().obtainTypedArray(R.array.menu_array_icon);
		iconIds = new int[menuIconArrays.length()];
		for (int i = 0; i < iconIds.length; i++) {
			// An entry that is not a resource reference comes back as -1.
			iconIds[i] = menuIconArrays.getResourceId(i, -1);
		}
		// Recycling hands the TypedArray back for reuse; only the copied ids are kept.
		menuIconArrays.recycle();
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	public String getLabel(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell menu entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;

		// Any non-null view is taken to carry a MenuViewHolder in its tag.
		if (convertView == null) {
			holder = new MenuViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_menu, null);

			holder.setTextView((TextView) convertView.findViewById(R.id.menu_title));
			holder.setImageView((ImageView) convertView.findViewById(R.id.menu_icon));
			holder.setView(convertView.findViewById(R.id.inner_container));

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		updateBackground(position, holder.view);

		holder.textView.setText(labels[position]);
		holder.imageView.setImageResource(iconIds[position]);

		return convertView;
	}

	private void updateBackground(int position, View view) {
		if (position == selectedPosition) {
			view.setBackgroundResource(R.drawable.side_menu_list_selected);
		} else {
			view.setBackgroundResource(R.drawable.side_menu_list_selector);
		}
	}

	/**
	 * Only stores the index; rows already on screen keep their old background until getView runs
	 * again, for example after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
