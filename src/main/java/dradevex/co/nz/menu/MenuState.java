package dradevex.co.nz.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Stack;

import nz.co.cera.R;

import dradevex.co.nz.activities.MainActivity;
import dradevex.co.nz.activities.MyLikesActivity;
import dradevex.co.nz.adapter.MenuAdapter;
import dradevex.co.nz.auth.DrawerHost;
import dradevex.co.nz.explore.ExploreMapFragment;
import dradevex.co.nz.explore.OfflineExploreMapFragment;
import dradevex.co.nz.manager.DrawerManager;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.UserInfo;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.CircularImageView;

/**
 * Drawer content for a logged-in user: a profile header above the menu list. Menu index 0 is the
 * map, 1 is likes and 2 is logout.
 */
public class MenuState implements DrawerHost {
	private static final String TAG = MenuState.class.getSimpleName();

	public static final String MENU_NAME = "menu_name";
	/**
	 * These are static, so the back history and the current selection are shared by every
	 * MenuState and survive a drawer state change. Only resetStack and the map branch of
	 * selectItem clear them.
	 */
	static Stack<Integer> mMemoryStack = new Stack<Integer>();
	static int mCurrentSelectionInt = -1;

	ActionBarActivity mActivity;
	private final MenuAdapter mDrawerAdapter;
	private final View mHeader;
	private DrawerLayout mDrawerLayout;
	private final DrawerManager mNavigationDrawerManager;
	private ListView mDrawerList;
	private View mView;
	private int mCurrentFragment;
	private String[] mMenuList;
	private ArrayList<String> mFragmentList;
	private Fragment mFragmentOnTop = null;
	/**
	 * These hold simple class names, checked by isInBothFlyoutAndSideMenu and isInMenuList.
	 */
	private ArrayList<String> mFlyoutClassNames = new ArrayList<String>();
	private ArrayList<String> mMenuClassNames = new ArrayList<String>();

	public MenuState(ActionBarActivity activity, DrawerLayout drawerLayout, DrawerManager navigationDrawerManager) {
		mActivity = activity;
		mDrawerLayout = drawerLayout;

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mView = inflater.inflate(R.layout.side_menu, null);

		mDrawerList = (ListView) mView.findViewById(R.id.drawer_menu_list);

		mMenuList = mActivity.getResources().getStringArray(R.array.menu_array);
		// Entries are replaced in place, so from here on mMenuList holds display text at the same
		// indices as the menu items.
		for (int i = 0; i < mMenuList.length; ++i)
			mMenuList[i] = StringResourceLookup.getString(mMenuList[i]);

		mDrawerAdapter = new MenuAdapter(mActivity, mMenuList);

		mHeader = LayoutInflater.from(mActivity).inflate(R.layout.side_menu_header, null);
		refresh();
		// profile header sits above the menu items
		mDrawerList.addHeaderView(mHeader);
		// The header was added before setAdapter, because older platform versions reject
		// addHeaderView once an adapter is set.
		mDrawerList.setAdapter(mDrawerAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		// instantiate fragment list to hold fragments for side menu
		mFragmentList = new ArrayList<String>();
		// add fragment from side menu
		if (mActivity instanceof MainActivity) {
			// add map fragment
			if (AppUtils.isNetworkAvailable(mActivity)) {
				addFragment(ExploreMapFragment.class.getName());
				// This clears history left over from an earlier instance, since the stack and the
				// selection are static.
				resetStack();
			} else {
				addFragment(OfflineExploreMapFragment.class.getName());
				resetStack();
			}
		}

		mNavigationDrawerManager = navigationDrawerManager;
		mCurrentFragment = -1;
		// always initiate with not selected
		highlightCurrentItem();
		// add class names for checking
		mFlyoutClassNames.add(MainActivity.class.getSimpleName());
		mMenuClassNames.add(MainActivity.class.getSimpleName());
		mMenuClassNames.add(MyLikesActivity.class.getSimpleName());
	}

	@Override
	public void onDrawerOpened(View view) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		highlightCurrentItem();
	}

	/**
	 * The header is filled only when user info exists. When offline it shows the default picture
	 * instead of loading the URL.
	 */
	private void refresh() {
		if (LikeManager.getInstance().getUserInfo() != null) {
			UserInfo user = LikeManager.getInstance().getUserInfo();
			CircularImageView mProfilePicture = (CircularImageView) mHeader.findViewById(R.id.profile_picture);
			TextView mProfileName = (TextView) mHeader.findViewById(R.id.profile_name);
			if (AppUtils.isNetworkAvailable(mActivity))
				mProfilePicture.setImageUrl(user.getLowProfile(), ImageLoaderManager.getInstance().getImageLoader());
			else
				mProfilePicture.setDefaultImageResId(R.drawable.ic_default_user);
			mProfileName.setText(user.getFirstName() + " " + user.getLastName());
		}
	}

	@Override
	public View getView() {
		// need to update view everytime incase of an update
		refresh();
		return mView;
	}

	public CharSequence getTitle() {
		// mCurrentFragment starts at -1 and is set only by selectItem after the repeat and logout
		// checks, so call this after such a selection.
		return StringResourceLookup.getString(mMenuList[mCurrentFragment]);
	}

	/**
	 * forceReload lets a repeat of the current item run again instead of just closing the drawer.
	 * Menu index 2 logs out and returns before any fragment work.
	 */
	public void selectItem(int position, boolean closeDrawer, boolean forceReload) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// -1 because first item in adapter is the header
		position = position - 1;
		if (position < 0)
			return;
		// track when a menu item is selected, current selection will become
		// last selection
		final int newSelectionInt = position;
		final int lastSelectionInt = mCurrentSelectionInt;
		// The new selection is stored before the repeat check, so even an ignored repeat leaves
		// mCurrentSelectionInt at this index.
		mCurrentSelectionInt = newSelectionInt;

		// if both selection are same but state is activity do nothing
		if (lastSelectionInt == newSelectionInt && (!forceReload)) {
			mNavigationDrawerManager.postCloseDrawers();
			return;
		}

		// else do stuff push new selection on the stack
		mMemoryStack.push(mCurrentSelectionInt);
		// only close drawer if selection has beein changed
		if (closeDrawer)
			mNavigationDrawerManager.postCloseDrawers();

		// if go to map from flyout then close flyout draw and clear backstack
		if (position == 0) {
			// give some time for drawer to close using a Handler
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent mainIntent = new Intent(mActivity, MainActivity.class);
							mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mActivity.startActivity(mainIntent);
							mCurrentSelectionInt = 0;
							// Going to the map restarts the history, so afterwards the stack holds
							// only 0.
							mMemoryStack.clear();
							mMemoryStack.push(mCurrentSelectionInt);
							highlightCurrentItem();
						}
					});

				}
			}, 300);

		} else if (position == 1) {
			// go to my likes
			// give some time for drawer to close using a Handler
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent likeIntent = new Intent(mActivity, MyLikesActivity.class);
                            mActivity.startActivity(likeIntent);
						}
					});

				}
			}, 320);
		} else if (position == 2) {
			logout();
			return;
		}
		mCurrentFragment = position;
		mDrawerAdapter.notifyDataSetChanged();

		// move to the appropriate fragment
		if (mActivity instanceof MainActivity && mCurrentFragment < mFragmentList.size()) {
			Fragment fragment = (Fragment) Class.forName(mFragmentList.get(mCurrentFragment)).getConstructor()
					.newInstance();
			Bundle args = new Bundle();
			args.putString(MENU_NAME, mMenuList[mCurrentFragment]);
			fragment.setArguments(args);
			FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
			// if map fragment
			if (mCurrentFragment == 0 && mFragmentOnTop == null) {
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
			// if map fragment and fragment on top is not null, clear by
			// removing the top fragment
			else if (mCurrentFragment == 0 && mFragmentOnTop != null) {
				fragmentManager.beginTransaction().remove(mFragmentOnTop).commit();
				mFragmentOnTop = null;
			}
			// any menu item other than map fragment
			else if (mCurrentFragment > 0) {
				// add to fragment transaction
				fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();

				// set the fragment on top
				mFragmentOnTop = fragment;
			}
		}
	}

	public void highlightCurrentItem() {
		// things to highlight
		mDrawerAdapter.setSelectedPosition(mCurrentSelectionInt);
		mDrawerAdapter.notifyDataSetChanged();
	}

	public void setAllUnselected() {

		mCurrentSelectionInt = -1;

		// peek() is unboxed here, so this compares values. -1 is pushed only when the top is not
		// already -1, so repeated calls leave a single marker.
		if (!mMemoryStack.isEmpty() && (mMemoryStack.peek() != mCurrentSelectionInt))
			mMemoryStack.push(mCurrentSelectionInt);
		highlightCurrentItem();
	}

	private void logout() {
		// do logout functions from the menu class
		try {
			// Session flags and user info are cleared before the drawer switches state. Any
			// exception stops the remaining steps and is only printed.
			SessionManager.getInstance().setLoggedIn(false);
			SessionManager.getInstance().clearSessionData();
			LikeManager.getInstance().setUserInfo(null);
			// switch the drawer to the not logged in state
			mNavigationDrawerManager.switchState(NotLoggedInState.class.getName(), false, false, false);
			mNavigationDrawerManager.postCloseDrawers();

			if (Session.getActiveSession() != null) {
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			// remove the memory stack
			resetStack();

			Log.d(TAG, "clearing session data");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Logout also calls this; -1 is the no-selection value throughout this class.
	 */
	public void resetStack() {
		mMemoryStack.clear();
		mCurrentSelectionInt = -1;
	}

	public void addFragment(String fragmentCanonicalName) {
		mFragmentList.add(fragmentCanonicalName);
	}

	public void setCurrentSelectionToZero() {
		mCurrentSelectionInt = 0;
	}

	public void setCurrentSelectionToNegativeOne() {
		mCurrentSelectionInt = -1;
	}

	public void manageStack() {
		// drop the current selection, then select the previous one if any
		if (!mMemoryStack.isEmpty())
			mMemoryStack.pop();
		// If the pop emptied the stack, the selection and the highlight are left as they were.
		if (!mMemoryStack.isEmpty()) {
			mCurrentSelectionInt = mMemoryStack.peek();
			highlightCurrentItem();
		}
	}

	public boolean isInBothFlyoutAndSideMenu(String activityName) {
		if (mFlyoutClassNames.contains(activityName))
			return true;
		return false;
	}

	public int isInBothFlyoutAndSideMenuPos(String activityName) {

		int position = 0;

		// only the first flyout entry is compared; the first position is always returned
		if (position < mFlyoutClassNames.size()) {
			activityName.equals(mFlyoutClassNames.get(position));
		}
		return position;
	}

	public boolean isInMenuList(String activityName) {
		if (mMenuClassNames.contains(activityName))
			return true;
		return false;
	}

}
