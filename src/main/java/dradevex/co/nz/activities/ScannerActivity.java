/*
 * Hosts a ScannerFragment under a transparent action bar that overlays the content. The menu's
 * custom action view carries the title and a help button whose clicks go to
 * HelpToggleClickListener. While hintsVisible is true, back hides the fragment's hints and resets
 * the button label instead of leaving the screen.
 */
package dradevex.co.nz.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.explore.ScannerFragment;
import dradevex.co.nz.utils.StringResourceLookup;

public class ScannerActivity extends BaseActivity {

	boolean hintsVisible;
	ScannerFragment scannerFragment;
	TextView helpButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    super.setScreenName("activity_scan");
	    //request action bar overlay window feature
	    getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	    // setContentView has to come after requestFeature, since window features must be requested
	    // before content is added; the overlay lets the scanner draw beneath the transparent bar.
	    setContentView(R.layout.activity_simple_scanner);
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
	    actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    // Added only on first creation; after recreation the fragment manager restores the
	    // fragment itself, and the field points at the restored one.
	    if (savedInstanceState == null) {
	        scannerFragment = new ScannerFragment();
	        getSupportFragmentManager().beginTransaction()
	                .replace(R.id.activity_scanner_fragment_container, scannerFragment)
	                .commit();
	    } else {
	        scannerFragment = (ScannerFragment) getSupportFragmentManager().findFragmentById(R.id.activity_scanner_fragment_container);
	    }
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
	        	break;
	        default:
	        	res = super.onOptionsItemSelected(item);
	    }
	    return res;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.scanner, menu);
	    MenuItem helpItem = menu.findItem(R.id.action_help);
	    // Title and help button live inside the item's custom action view, and helpButton is
	    // assigned only here, so onBackPressed depends on the menu having been created.
	    RelativeLayout helpActionView = (RelativeLayout)MenuItemCompat.getActionView(helpItem);
	    TextView text = (TextView)helpActionView.findViewById(R.id.scanner_action_bar_title);
	    text.setText(StringResourceLookup.getString(getResources().getString(R.string.scan_title)));
	    helpButton = (TextView)helpActionView.findViewById(R.id.scanner_action_bar_help);
	    helpButton.setText(StringResourceLookup.getString(getResources().getString(R.string.help)));
	    helpButton.setOnClickListener(new HelpToggleClickListener(this));
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// hintsVisible starts false; when true, back hides the hints, restores the "help" label
		// and clears the flag, so a second back leaves the screen.
		if (hintsVisible) {
			scannerFragment.hideHints();
			helpButton.setText(StringResourceLookup.getString(getResources().getString(R.string.help)));
			hintsVisible = !hintsVisible;
		} else {
			super.onBackPressed();
		}
	}
}
