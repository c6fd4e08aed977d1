package dradevex.co.nz.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileUtils {

	// type 0 creates an image file, type 1 a video file
	public static File getOutputMediaFile(int type, String libraryName) {
		
		File mediaFile = null;
		
	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(  
	              Environment.DIRECTORY_PICTURES), libraryName);  
	  
	    // Create the storage directory if it does not exist  
	    if (! mediaStorageDir.exists()){  
	        if (! mediaStorageDir.mkdirs()){  
	            Log.d("MyCameraApp", "failed to create directory");  
	            return null;  
	        }  
	    }  
	  
	    // Create a media file name  
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());  
	    if (type == 1) {  
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator +  
	        "VID_"+ timeStamp + ".mp4");  
	    }  
	    else if (type == 0) {  
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator +  
	        "IMG_"+ timeStamp + ".jpg");  
	    }  
	    
		return mediaFile;
	}
}
