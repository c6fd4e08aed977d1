/*
 * Shows the rows of one EntityListAdapter at a time, chosen by selectedIndex, and forwards row
 * views to it. Count and item lookups fall back to zero and null when the index is past the end or
 * the section is null. setSelectedIndex swaps the section and refreshes the list.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import dradevex.co.nz.adapter.story.EntityListAdapter;

public class ModulePageAdapter extends BaseAdapter {

	private final Context context;
	private int selectedIndex;
	private final ArrayList<EntityListAdapter> sections;

	public ModulePageAdapter(Context context, ArrayList<EntityListAdapter> sections, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.sections = sections;
		this.context = context;
	}

	@Override
	public int getCount() {
		return selectedIndex < sections.size() && sections.get(selectedIndex) != null ? sections.get(selectedIndex).getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return selectedIndex < sections.size() && sections.get(selectedIndex) != null ? sections.get(selectedIndex).getItems().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list asks for views only at positions below getCount, which is zero for a missing
		// section, so the index check is not repeated here.
		return sections.get(selectedIndex).getView(position, convertView, parent);
	}

	public void setSelectedIndex(int index) {
		// Skipping an unchanged index avoids a needless refresh of the list.
		if(index != selectedIndex) {
			selectedIndex = index;
			notifyDataSetChanged();
		}
	}

	public int getSelectedIndex() { return selectedIndex; }

	public void collapseSelected() {
		sections.get(selectedIndex).loadEntities(false);
	}
}
