package theall.language.voice.translator.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Blocking network call; on Android it must run off the main thread or the platform throws
 * NetworkOnMainThreadException.
 */
public class GoogleTranslator {

    /**
     * The translation service's address, ending in "/"; tests and the start point it elsewhere.
     */
    public static String serviceAddress = "https://translate.googleapis.com/";

    // parses the JSON response from Google translate API 4 Android
    private String parseResponse(String response) throws JSONException {
        JSONArray array = new JSONArray(response);

        // Element 0 holds the translated segments, e.g. [["Bonjour ","Hello "],["monde","world"]]
        // joins to "Bonjour monde".
        array = (JSONArray) array.get(0);

        String translated = "";

        // concatenates the first element of each translated segment
        for (int i = 0; i < array.length(); i++) {
            translated += ((JSONArray) array.get(i)).get(0).toString();
        }
        return translated;
    }

    // Can throw an exception if the text cannot be translated or if the network is not accessible
    private String requestTranslation(String langFrom, String langTo, String textToTranslate)
            throws IOException, JSONException {
        // Only the text is URL-encoded; the language codes are inserted as given, so they must
        // already be URL-safe.
        String urlStr = serviceAddress + "translate_a/single?client=gtx&sl="
                + langFrom + "&tl=" + langTo + "&dt=t&q=" + URLEncoder.encode(textToTranslate, "UTF-8");

        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");

        BufferedReader in = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));

        String inputLine;
        StringBuffer response = new StringBuffer();

        // readLine drops line breaks; the joined text is still valid JSON for parsing.
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }

        in.close();


        return parseResponse(response.toString());
    }

    public String translate(String langFrom, String langTo, String textToTranslate) throws IOException, JSONException {
        return requestTranslation(langFrom, langTo, textToTranslate);
    }
}
