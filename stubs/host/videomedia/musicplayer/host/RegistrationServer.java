// Stand-in for the app's name-registration web endpoint: takes form POSTs of name=<name> at
// url() and answers {"success":1,"names":[...every name posted so far...]}.
package videomedia.musicplayer.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RegistrationServer extends LocalHttpServer {

    private final List<String> names = new ArrayList<>();

    public RegistrationServer() {
        server.createContext("/register", this::handle);
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/register";
    }

    /** A copy of the names posted so far, in order. */
    public List<String> names() {
        synchronized (names) {
            return new ArrayList<>(names);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, "{\"success\":0,\"message\":\"POST only\"}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String name = query(body).get("name");
        StringBuilder json = new StringBuilder();
        synchronized (names) {
            if (name != null) {
                names.add(name);
            }
            for (String n : names) {
                json.append(json.length() == 0 ? "" : ",").append(quote(n));
            }
        }
        sendJson(exchange, 200, "{\"success\":" + (name != null ? 1 : 0) + ",\"names\":[" + json + "]}");
    }
}
