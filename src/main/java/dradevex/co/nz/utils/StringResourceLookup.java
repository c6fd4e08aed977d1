/*
 * Looks strings up by key in a static ResourceBundle, falling back to the key itself.
 */
package dradevex.co.nz.utils;

import android.util.Log;

import java.util.ResourceBundle;

public class StringResourceLookup {
	
	private static ResourceBundle bundle;
	private static final String logTag = StringResourceLookup.class.getSimpleName();
	
    public static String getString(String key)  {  
    	
    	String value = key;
    	
        try {  
           
        	value = bundle.getString(key);           
           
        } catch (Exception e) {
        	// Any failure, including a missing key, is logged and leaves value as the key.
        	Log.d(logTag, "*" + e.getMessage());        	
        }
        
        return value;
    }  

    public static String lookup(String key) {
        return getString(key);
    }
}
