// Stand-in for Last.fm's web API (ws.audioscrobbler.com), reached as the JVM's HTTP proxy
// (http.proxyHost=127.0.0.1, http.proxyPort=port()): answers artist.getinfo from a folder of
// "<artist name>.png" images and serves those images under /images/.
package videomedia.musicplayer.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

public class LastFmServer extends LocalHttpServer {

    private static final String[] SIZES = {"small", "medium", "large", "extralarge"};

    private final File folder;

    public LastFmServer(File folder) {
        this.folder = folder;
        // Proxied requests carry an absolute URI; the server matches contexts on its path.
        server.createContext("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            File image = find(path.substring("/images/".length()));
            if (image == null) {
                sendJson(exchange, 404, "{\"error\":404,\"message\":\"Not found\"}");
            } else {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            }
            return;
        }
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if (!"artist.getinfo".equalsIgnoreCase(params.get("method"))) {
            sendJson(exchange, 200, "{\"error\":3,\"message\":\"Invalid Method - No method with that name in this package\"}");
            return;
        }
        String artist = params.get("artist");
        File image = artist == null ? null : find(artist + ".png");
        if (image == null) {
            sendJson(exchange, 200, "{\"error\":6,\"message\":\"The artist you supplied could not be found\"}");
            return;
        }
        String name = image.getName();
        String url = "http://127.0.0.1:" + port() + "/images/"
                + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        StringBuilder images = new StringBuilder();
        for (String size : SIZES) {
            images.append(images.length() == 0 ? "" : ",")
                    .append("{\"#text\":").append(quote(url))
                    .append(",\"size\":").append(quote(size)).append('}');
        }
        sendJson(exchange, 200, "{\"artist\":{\"name\":"
                + quote(name.substring(0, name.length() - 4)) + ",\"image\":[" + images + "]}}");
    }

    /** The file in the folder with this name, ignoring case, or null. */
    private File find(String fileName) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().equalsIgnoreCase(fileName)) {
                    return f;
                }
            }
        }
        return null;
    }
}
