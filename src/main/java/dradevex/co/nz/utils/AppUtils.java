/*
 * Static helpers used across the app: network, platform and feature checks, and mapping an
 * entity's type string to its detail screen or layout name. Others build reporting info, read a
 * whole file, or rebuild the signed-in user's state from a JSON payload. No method keeps state
 * between calls. The session restore hands its result to the LikeManager singleton, and file reads
 * go through FileContentReader under the class lock.
 */
package dradevex.co.nz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.activities.entityActivities.ExhibitActivity;
import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.models.UserInfo;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.like.EntityLike;
import dradevex.co.nz.models.paidPremiumContent.Product;
import dradevex.co.nz.reporting.ReportingInformation;

public class AppUtils {
	
	private static final String logTag = AppUtils.class.getSimpleName();
	
	/**
	 * Only values with a zero integer part change: 0.1234 gives Math.round(123.4) = 123.0 and -0.5
	 * gives -500.0, while 2.5 is returned as is.
	 */
	public static double roundSmallDecimal(double value) {
		//Values whose integer part is zero are scaled by 1000 and rounded
		return ((int) value == 0) ? Math.round(value*1000) : value;
	}
	
	public static boolean isNetworkAvailable(Context ctx) {
	    ConnectivityManager connectivityManager = 
	    		(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // False when there is no active network, and also when one exists but is not connected.
	    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}
	
	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * In a tour, back goes to the story the user came from before it leaves the tour.
	 */
	public static boolean isTourNavigationEnabled() {
		// Returns a constant, so tour back navigation is on wherever this is checked.
		return true;
	}
	
	public static boolean hasBluetoothLe(Context context) {

		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static String hashString(String str) {		
		// Gives the decimal form of String.hashCode, so null maps to null and distinct strings can
		// share a result; for example "Aa" and "BB" both give 2112.
		return (str != null) ? String.valueOf(str.hashCode()) : null;		
	}

	public static boolean isDirectoryNonEmpty(String path) {
		File dir = new File(path);
		// True only when the path exists and listing it returns at least one entry.
		return dir.exists() && (dir.listFiles().length != 0);
	}

    /**
     * Returns null for any type other than organization, exhibit or story; the entity travels as
     * an extra whose key equals its type.
     */
    public static Intent buildDetailIntent(Context context, Entity entity){

        Intent detailIntent = null;

        if (entity.getType().equals("organization")) {
            detailIntent = new Intent(context, OrganizationActivity.class);
            detailIntent.putExtra("organization", entity);
        } else if (entity.getType().equals("exhibit")) {
            detailIntent = new Intent(context, ExhibitActivity.class);
            detailIntent.putExtra("exhibit", entity);
        } else if (entity.getType().equals("story")) {
            detailIntent = new Intent(context, StoryActivity.class);
            detailIntent.putExtra("story", entity);
        }

        return detailIntent;
    }

    /**
     * A null or empty optional field is left unset. referrer is always set, even when null.
     */
    public static ReportingInformation buildReportingInfo(String referrer, String entity, String searchType,
                                                                 String searchKeyword, String searchDistance, String searchPosition){

        ReportingInformation info = new ReportingInformation();

        info.setReferrer(referrer);

        if( ! TextUtils.isEmpty(entity)) info.setEntity(entity);
        if( ! TextUtils.isEmpty(searchType)) info.setSearchType(searchType);
        if( ! TextUtils.isEmpty(searchKeyword)) info.setSearchKeyword(searchKeyword);
        if( ! TextUtils.isEmpty(searchDistance)) info.setSearchDistance(searchDistance);
        if( ! TextUtils.isEmpty(searchPosition)) info.setSearchPosition(searchPosition);

        return info;
    }
    
    /**
     * Synchronized on AppUtils.class, so calls through this method never overlap; the result is
     * null when the file can't be read or closed.
     */
    public synchronized static String readFile(File file){
		return FileContentReader.readFileAsString(file);
    }
    
	public static String getEntityLayoutName(Entity entity) {
		String base = "";
		if(entity.getType().equals("story")) {
			base = "activity_story";
		} else if(entity.getType().equals("exhibit")) {
			base = "activity_exhibit";
		} else if(entity.getType().equals("event")) {
			base = "activity_event";
		} else if(entity.getType().equals("organization")) {
			base = "activity_organization";
		}
		// A story named Foo with uid 42 gives activity_story_Foo_42; an unmatched type leaves base
		// empty and gives _Foo_42.
		return base + "_" + entity.getName() + "_" + entity.getUid();
	}

	private final static int[] codeValues = new int[] {49, 179, 110};

	/**
	 * payload must be a JSON object whose userKey, likeKey and purchaseKey entries are objects,
	 * the last two each holding a data array; a missing key throws JSONException and a non-object
	 * value a ClassCastException. Likes and products are attached to the parsed UserInfo before it
	 * replaces the user held by LikeManager.
	 */
	public static void restoreUserSession(String userKey, String likeKey, String purchaseKey, String key, String payload) throws JSONException {

		Gson gson = new Gson();
		JSONObject root = new JSONObject(payload);
		JSONObject userJson = (JSONObject) root.get(userKey);
		JSONObject likesJson = (JSONObject) root.get(likeKey);
		JSONObject purchasesJson = (JSONObject) root.get(purchaseKey);

		UserInfo userInfo = gson.fromJson(userJson.toString(), UserInfo.class);
		ArrayList<EntityLike> likes = gson.fromJson(likesJson.getJSONArray("data").toString(), EntityLike.getArrayType());
		ArrayList<Product> purchases = gson.fromJson(purchasesJson.getJSONArray("data").toString(), Product.getArrayType());
		userInfo.setLikes(likes);
		userInfo.setProducts(purchases);

		LikeManager.getInstance().setUserInfo(userInfo);

	}

}
