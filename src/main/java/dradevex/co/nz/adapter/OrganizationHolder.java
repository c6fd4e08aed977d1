/*
 * Holds the icon and name views of one map key row. OrganizationTypeAdapter sets them once after
 * inflation and reads them back each time the row is rebound.
 */
package dradevex.co.nz.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class OrganizationHolder {

	final OrganizationTypeAdapter adapter;
	private NetworkImageView icon;
	private TextView name;

	OrganizationHolder(OrganizationTypeAdapter adapter) {
		this.adapter = adapter;
	}

	public void setIcon(NetworkImageView icon){
		this. icon = icon;
	}

	public NetworkImageView getIcon(){
		return icon;
	}

	public void setName(TextView name){
		this. name = name;
	}

	public TextView getName(){
		return name;
	}
}
