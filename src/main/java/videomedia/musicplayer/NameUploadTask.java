/*
 * Sends one name to a server and keeps the reply for later reading. doInBackground runs the whole
 * exchange off the main thread and stores statusCode and responseJson in fields, while
 * onPostExecute goes through handleResult to the superclass without using them. A request failure
 * returns early and leaves both fields unset.
 */
package videomedia.musicplayer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * On a background thread, posts args[0] as the form field name to activity.gcmInsertUrl and parses the
 * reply as JSON into responseJson.
 */
public class NameUploadTask extends AsyncTask<String, Void, Void> {

    final MainActivity activity;
    Context context;
    int statusCode;
    InputStream responseStream;
    JSONObject responseJson;

    public NameUploadTask(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(String...args) {

        // The name must be the first argument; executing with none throws here, on the background
        // thread.
        String name = args[0];

        Log.i("Name", name);

        HttpClient client = new DefaultHttpClient();
        String postURL = activity.gcmInsertUrl;
        HttpResponse responsePOST;

        HttpPost post = new HttpPost(postURL);
        try {

            List<BasicNameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("name", name));


            post.setEntity(new UrlEncodedFormEntity(params));

            responsePOST = client.execute(post);

            statusCode = responsePOST.getStatusLine().getStatusCode();

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }

        try {
            responseStream = responsePOST.getEntity().getContent();

            // Lines are joined without separators, so a reply split into {"ok": and 1} still
            // parses as {"ok":1}. The reader's buffer holds 8 characters.
            BufferedReader rd = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = rd.readLine()) != null) {
                sb.append(line);
                // Prints the whole text gathered so far after each line, not only the new line.
                System.out.println(sb);
            }
            responseStream.close();
            // Unparseable JSON leaves responseJson null, while statusCode stays set.
            responseJson = new JSONObject(sb.toString());
        } catch (Exception e) {
            // a failed read leaves the response unparsed
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }

    protected void handleResult(Void result) {
        super.onPostExecute(result);
    }

}
