// Stand-in for the two servers that the app talks to and that can't be had here: the config
// server (POST app_detail.php with the form field pname, answered from stubs/data/config.json)
// and the translation service (GET translate_a/single, answered in that service's JSON shape,
// word by word from stubs/data/words.txt). It also serves the more-apps logo. It listens on a
// free loopback port; the tests and the start run it in-process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private static final Pattern SENTENCE = Pattern.compile("[^.!?]+[.!?]*\\s*");

    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    private final HttpServer server;

    /**
     * "en fr hello" gives "bonjour"; each pair of the word list is stored both ways.
     */
    private final Map<String, String> words = new HashMap<>();

    /**
     * Packages that the config server answers as unknown, though config.json holds them.
     */
    private final Set<String> forgotten = ConcurrentHashMap.newKeySet();

    public StandInServer() throws IOException {
        for (String line : read("words.txt").split("\n")) {
            String[] pair = line.trim().split(" ");
            if (pair.length == 2 && !line.startsWith("#")) {
                words.put("en fr " + pair[0], pair[1]);
                words.put("fr en " + pair[1], pair[0]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app_detail.php", this::appDetail);
        server.createContext("/translate_a/single", this::translate);
        server.createContext("/logo.png", exchange -> answer(exchange, 200, "image/png", bytes("logo.png")));
        server.start();
    }

    /**
     * The address that the app's settings take, ending in "/".
     */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void forget(String packageName) {
        forgotten.add(packageName);
    }

    public void stop() {
        server.stop(0);
    }

    private void appDetail(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = form(body).get("pname");
        try {
            JSONObject configs = new JSONObject(read("config.json").replace("{server}", address()));
            JSONObject reply = packageName != null && configs.has(packageName) && !forgotten.contains(packageName)
                    ? configs.getJSONObject(packageName)
                    : new JSONObject().put("Success", "False").put("Message", "Unknown package: " + packageName);
            answer(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            answer(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Answers [[[translated, original], ...], null, sl]: one pair for each sentence of q.
     */
    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        // Reads only sl, tl and q and ignores the other query fields, which the translation
        // service acts on, such as dt choosing the parts of its answer.
        String pair = query.get("sl") + " " + query.get("tl") + " ";
        JSONArray sentences = new JSONArray();
        Matcher sentence = SENTENCE.matcher(query.getOrDefault("q", ""));
        while (sentence.find()) {
            Matcher word = WORD.matcher(sentence.group());
            StringBuffer translated = new StringBuffer();
            // Swaps each run of letters for its listed word, keeping a capital first letter and
            // leaving unlisted words and punctuation as they are. So "Good night, friend!" in
            // en-fr becomes "Bon nuit, ami!", where the translation service translates whole
            // sentences.
            while (word.find()) {
                String original = word.group();
                String found = words.get(pair + original.toLowerCase());
                if (found != null && Character.isUpperCase(original.charAt(0))) {
                    found = Character.toUpperCase(found.charAt(0)) + found.substring(1);
                }
                word.appendReplacement(translated, Matcher.quoteReplacement(found != null ? found : original));
            }
            word.appendTail(translated);
            sentences.put(new JSONArray().put(translated.toString()).put(sentence.group()));
        }
        JSONArray reply = new JSONArray().put(sentences).put(JSONObject.NULL).put(query.get("sl"));
        answer(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String field : encoded.split("&")) {
                String[] nameValue = field.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/" + name)) {
            return in.readAllBytes();
        }
    }
}
