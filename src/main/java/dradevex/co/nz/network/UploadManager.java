/*
 * Holds the state for one multipart upload: form params, files, a result listener and an Apache
 * HTTP client. configure must come before startUpload, because the UploadTask it launches reads
 * httpClient, files, params and callback from this object. That task also uses readStream to
 * collect response bodies.
 */
package dradevex.co.nz.network;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import dradevex.co.nz.auth.ItemActionListener;

public class UploadManager {

    DefaultHttpClient httpClient;
    private AsyncTask<String, Integer, Boolean> task;
    ItemActionListener callback;
    HashMap<String, String> params;
    HashMap<String, File> files;

    static final String TAG = UploadManager.class.getSimpleName();

    public UploadManager() {

    }

    /**
     * Builds a fresh HTTP client on each call, replacing any earlier one.
     */
    public void configure(HashMap<String, String> params, HashMap<String, File> files, ItemActionListener callback) {
        this.params = params;
        this.files = files;
        this.callback = callback;
        createHttpClient();
    }

    public AsyncTask<String, Integer, Boolean> startUpload(String url) {
        // starts the upload in the background
        this.task = new UploadTask(this).execute(url);
        // Keeps only the most recently started task.
        return this.task;
    }

    public void createHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain sockets on port 80 and SSL sockets on 443, pooled through a thread-safe connection
        // manager.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", socketFactory, 443));
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        
        httpClient = new DefaultHttpClient(ccm, httpParams);
        
        // These params replace the ones given to the client's constructor, leaving connect and
        // read timeouts of 60000 ms, i.e. 60 seconds.
        HttpParams timeOutParams =  new BasicHttpParams();
        timeOutParams.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Integer.valueOf(60000));
        timeOutParams.setParameter(HttpConnectionParams.SO_TIMEOUT, Integer.valueOf(60000));
        this.httpClient.setParams(timeOutParams);
    }

    public String readStream(InputStreamReader stream) {
        BufferedReader reader = new BufferedReader(stream);
        StringBuilder builder = new StringBuilder();
        String line = "";
        try {

            // readLine strips line breaks, so "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

        } catch (IOException e) {
             // On a read error the text gathered so far is still returned.
             e.printStackTrace();
        }
        // The whole body is also printed to standard output.
        System.out.println(builder.toString());
        return builder.toString();
    }
}
