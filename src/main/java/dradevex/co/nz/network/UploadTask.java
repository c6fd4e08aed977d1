/*
 * Background task that posts the manager's files and params as one multipart request and reports
 * back through the manager's ItemActionListener. onClear runs before the upload, onIndexSelected
 * receives percentages forwarded from the entity's progress, and the task ends with onNameSelected
 * carrying the response body or onReset on failure. The HttpPost is kept in a field so the
 * progress forwarder can abort it.
 */
package dradevex.co.nz.network;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import dradevex.co.nz.network.progress.ProgressMultipartEntity;

class UploadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Total multipart size, captured before sending so progress can be turned into a percentage.
     */
    long contentLength;
    HttpPost post;
    /**
     * Starts empty and holds the body read from the server, also for a non-2xx reply.
     */
    private String response;
    final UploadManager manager;

    UploadTask(UploadManager manager) {
        super();
        this.manager = manager;
        this.response = "";
    }

    @Override
    protected Boolean doInBackground(String... strings) { return upload(strings); }

    @Override
    protected void onPostExecute(Boolean uploadSucessful) { finish(uploadSucessful); }

    @Override
    protected void onProgressUpdate(Integer... values) { updateProgress(values); }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground.
        this.manager.callback.onClear();
    }

    // Lets the progress listener publish progress, since publishProgress is protected
    void publishUploadProgress(Integer... values) {
        // Called from the upload thread; AsyncTask then delivers the values to onProgressUpdate on
        // the UI thread.
        publishProgress(values);
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is passed on, as the percentage.
        this.manager.callback.onIndexSelected(values[0]);
    }

    protected Boolean upload(String... urls)
    {
        // Set up timeouts
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // Setup headers
        String urlString = urls[0];

        HttpPost httppost = new HttpPost(urlString);
        // Stored before the entity is built and sent, since the progress forwarder aborts through
        // this field.
        this.post = httppost;
        addHeaders();

        // Set up a multi part entity
        ProgressMultipartEntity multipartEntity = new ProgressMultipartEntity(new UploadProgressForwarder(this));

        // File parts are added first, then string parts, each named by its map key.
        for (Map.Entry<String, File> entry : this.manager.files.entrySet()) {
            FileBody fileBody = new FileBody(entry.getValue());
            multipartEntity.addPart(entry.getKey(), fileBody);
        }

        for (Map.Entry<String, String> entry : this.manager.params.entrySet()) {
            StringBody stringBody = null;
            try {
                stringBody = new StringBody(entry.getValue());
                multipartEntity.addPart(entry.getKey(), stringBody);
            } catch (UnsupportedEncodingException e) {
                // A param whose value cannot be encoded is left out, and the upload goes on
                // without it.
                e.printStackTrace();
            }
        }

        // Read before execute, so the forwarder has a length to divide by from the first progress
        // call.
        this.contentLength = multipartEntity.getContentLength();

        httppost.setEntity(multipartEntity);

        try
        {
            HttpResponse httpResponse = this.manager.httpClient.execute(httppost);

            // Any status outside 200 to 299 fails the task: the error body is still read into
            // response, but finish then only calls onReset.
            int statusCode = httpResponse.getStatusLine().getStatusCode();

            // HTTP Status is not good.
            if ((statusCode < 200) || (statusCode >= 300))
            {
                Log.d(UploadManager.TAG, "HTTP Satus not okay! Error " + statusCode + " for URL " + urlString);
                InputStream errorContent = httpResponse.getEntity().getContent();
                this.response = this.manager.readStream(new InputStreamReader(errorContent));
                httppost.abort();
                return false;
            }

            BufferedInputStream inputStream = null;
            HttpEntity httpEntity = httpResponse.getEntity();

            try {
                // getContent can throw IllegalStateException or IOException; either aborts the
                // request and fails the task.
                inputStream = new BufferedInputStream(httpEntity.getContent());

            } catch (IllegalStateException e) {
                httppost.abort();
                e.printStackTrace();
                return false;
            } catch (IOException ex) {
                httppost.abort();
                ex.printStackTrace();
                return false;
            }

            Log.d(UploadManager.TAG, "onResponse");
            this.response = this.manager.readStream(new InputStreamReader(inputStream));
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is a subclass of IOException, so it has to be caught first;
            // both paths abort and fail.
            Log.d(UploadManager.TAG, "Client Protocol Exception");
            httppost.abort();
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            httppost.abort();
            Log.d(UploadManager.TAG, "Server Timeout");
            e.printStackTrace();
            return false;
        }

        // The body is fully read by now; abort closes the connection before success is reported.
        httppost.abort();
        return true;
    }

    protected void finish(Boolean isSuccessful) {
        super.onPostExecute(isSuccessful);
        if(isSuccessful){
            // response is never null here, as it starts as an empty string.
            this.manager.callback.onNameSelected(this.response.toString());
        }else{
            this.manager.callback.onReset();
        }
    }

    private void addHeaders() {
        // The same three headers are added on every upload, with values fixed in code.
        this.post.addHeader("User-Agent", "DRADEVEX_V2_Android");
        this.post.addHeader("Accept-Language", "Android");

        String authHeader = "Basic " + Base64.encodeToString(":".getBytes(), Base64.NO_WRAP);
        this.post.addHeader("Authorization", authHeader);
    }
}
