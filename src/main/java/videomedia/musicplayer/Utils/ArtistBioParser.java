package videomedia.musicplayer.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads Last.fm's artist.getinfo reply.
 */
public class ArtistBioParser {

    /**
     * Returns the URL of the largest artist image in the reply, or null for null or empty input,
     * an error reply, or a reply without image URLs.
     */
    public static String parse(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) return null;
        JSONObject artist = new JSONObject(json).optJSONObject("artist");
        JSONArray images = artist == null ? null : artist.optJSONArray("image");
        if (images == null) return null;
        // Sizes come smallest first, so the last non-empty URL is the largest image.
        String url = null;
        for (int i = 0; i < images.length(); i++) {
            String text = images.getJSONObject(i).optString("#text");
            if (!text.isEmpty()) url = text;
        }
        return url;
    }
}
