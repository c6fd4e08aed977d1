package dradevex.co.nz.network;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows for downloading and saving files
 */

public class FileRequest extends Request {
	private static final String TAG = FileRequest.class.getSimpleName();
	
    private Listener<File> listener;
    private Map<String, String> headers;

    /**Subdirectory of the internal files directory, or null */
    private final String directory;
    private String fileName;
    private boolean internalStorage;
    private Context context;

    @Override
    protected void deliverResponse(Object response) {
        deliverFile((File)response);
    }
    
    /**
     * Make a request to download a file and save it to internal or external storage
     * @param fileName Filename to save file to
     * @param directory Directory to save the file in 
     * @param internalStorage whether the save to internal or external storage
     * @param context Context to use
     * @param url URL to fetch file at
     * @param listener Listener to recieve the file response
     * @param errorListener Error listener
     */
    public FileRequest(int method, String url, String fileName, String directory, boolean internalStorage, Context context, Listener<File> listener, ErrorListener errorListener) {
    		super(method, url, errorListener);
        this.listener = listener;
        
        // Default headers; getHeaders adds Authorization to this same map on each call.
        this.headers = new HashMap<String, String>();
        this.headers.put("User-Agent", "DRADEVEX_V2_Android");
        this.headers.put("Content-Type","application/x-www-form-urlencoded");
        
        this.fileName = fileName;
        this.directory = directory;
        this.internalStorage = internalStorage;
        this.context = context;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        String str = new String( response.data);
        File file = null;
        // Internal storage uses the files directory and optional subdirectory; external storage
        // uses its root and ignores directory. The subdirectory must already exist.
        if(this.internalStorage){
        	if(directory != null)
        		file = new File(this.context.getFilesDir() + File.separator + directory + File.separator + fileName);
        	else
        		file = new File(this.context.getFilesDir() + File.separator + fileName);
        }
        else
        	file = new File(Environment.getExternalStorageDirectory(), fileName);
        
        // Written on Volley's network thread, before the listener is called on the delivery
        // thread.
        file = writeToFile(response.data, file);
        if (file == null)
        	return Response.error(new VolleyError("Could not write file " + fileName));
        
        return Response.success(file, getCacheEntry());
    }
    
    /**
     * Write the recieved data response to the file specified
     * @param data recieved data
     * @return theFile File to return
     */
    private File writeToFile(byte[] data, File theFile) {
		// A write failure is logged and null is returned.
		OutputStream output = null;
		try {
			output = new FileOutputStream(theFile);
			InputStream input = new ByteArrayInputStream(data);
			// Copies in 4 KB chunks.
			byte[] buffer = new byte[4 * 1024];
			int read;

			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return theFile;
    }
    
    /**
     * Called with no null check, so listener must be non-null.
     */
    protected void deliverFile(File response) {
        listener.onResponse(response);
    }
    
    /**
     * Adds the Authorization header to the default headers
     */
    @Override
    public Map<String, String> getHeaders() {
    	
    	// Stored in the shared header map, so the value is replaced on each call.
    	String authHeader = "Basic " + Base64.encodeToString(":".getBytes(), Base64.NO_WRAP);
    	this.headers.put("Authorization", authHeader);
    	
        return this.headers;
    }

}
