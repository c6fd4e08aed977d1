/*
 * Passes each tap on a drawer list row to MenuState.selectItem, logging any exception it throws at
 * debug level under the activity's simple class name.
 */
package dradevex.co.nz.menu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MenuState menuState;

	DrawerItemClickListener(final MenuState menuState) {
		this.menuState = menuState;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			menuState.selectItem(position, true, false);
		} catch (Exception e) {
			Log.d(menuState.mActivity.getClass().getSimpleName(), e.getMessage());
		}
	}
}
