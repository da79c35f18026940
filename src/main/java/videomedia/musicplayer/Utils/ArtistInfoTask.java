/*
 * Looks up an artist on Last.fm in the background and shows the result in a KenBurnsView.
 * onPreExecute shows the default artist drawable at once. doInBackground sends an artist.getinfo
 * GET request, reads the whole JSON body and passes it to ArtistBioParser. onPostExecute then
 * loads the returned string with Glide, or shows the albumart drawable when the result is null.
 */
package videomedia.musicplayer.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

import videomedia.musicplayer.R;

/**
 * Background task that fetches artist info from Last.fm and loads the artist image into the given view.
 */
public class ArtistInfoTask extends AsyncTask<Void,Void,String> {

    private static final String TAG = ArtistInfoTask.class.getSimpleName();
    private static final String LAST_FM_BASE_URL = "http://ws.audioscrobbler.com/2.0/";
    private static final String ARTIST_INFO_METHOD = "artist.getinfo";
    private static final String LAST_FM_API_KEY = "YOUR_LASTFM_API_KEY";
    /**
     * These are set once in the constructor. imageView and context are used only in the UI-thread
     * callbacks and never in doInBackground.
     */
    private KenBurnsView imageView;
    private Context context;
    private String artistName;

    public ArtistInfoTask(KenBurnsView imageView, Context context, String artistName) {
        this.imageView = imageView;
        this.context = context;
        this.artistName = artistName;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        String resJson = null;
        try {
            Uri.Builder builder = Uri.parse(LAST_FM_BASE_URL)
                    .buildUpon()
                    .appendQueryParameter("method", ARTIST_INFO_METHOD)
                    .appendQueryParameter("api_key", LAST_FM_API_KEY);

            // Uri.Builder encodes each value, so an artist name containing spaces or an ampersand
            // stays a single query parameter.
            builder.appendQueryParameter("artist", artistName)
                    .appendQueryParameter("format", "json");
            URL url = new URL(builder.build().toString());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();

            // For error statuses such as 404, HttpURLConnection throws IOException here, which
            // leaves resJson null.
            InputStream inputStream = httpURLConnection.getInputStream();

            StringBuffer stringBuffer = new StringBuffer();
            if (inputStream == null){
                bufferedReader = null;
            } else{
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            }
            if (bufferedReader != null) {
                // every line of the response is read
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back after each line.
                    stringBuffer.append(line+"\n");
                }
            }
            resJson = stringBuffer.toString();

        } catch (IOException e){
            e.printStackTrace();
        } catch (Throwable t) {
            // any other failure falls through to parsing whatever was read
        } finally {
            // The finally block runs after both success and failure, so the connection and the
            // reader are released either way. The reader is null when no stream was opened.
            if (httpURLConnection != null){
                httpURLConnection.disconnect();
            }
            if (bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        try {
            // resJson is still null if the request or the read failed before it was set. A
            // JSONException from parsing is printed, and the task then yields null.
            return ArtistBioParser.parse(resJson);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values){
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(String result){
        super.onCancelled(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before the request starts, so the default artist image shows
        // while the lookup is pending.
        Glide.with(context)
                .load(R.drawable.ic_artist_default)
                .into(imageView);
        super.onPreExecute();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onPostExecute(String imageUrl){

        super.onPostExecute(imageUrl);


        // A null result, from a failed request or a failed parse, shows the albumart drawable. A
        // non-null string is loaded as an image, with albumart as its error fallback.
        if (imageUrl != null) {
            try {
                Glide.with(context)
                        .load(imageUrl)
                        .error(R.drawable.albumart)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide.with(context)
                        .load(R.drawable.albumart)
                        .error(R.drawable.albumart)
                        .into(imageView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
