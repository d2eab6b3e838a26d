/*
 * Calls GoogleTranslator and HttpHelper directly against the server that the base class starts. It
 * checks how the translation reply is joined and how postForm treats a JSON body and a failed
 * status.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

import theall.language.voice.translator.network.GoogleTranslator;
import theall.language.voice.translator.util.AppConstants;
import theall.language.voice.translator.util.HttpHelper;

/**
 * The app's two network clients against the stand-in service and config server.
 */
public class NetworkTest extends TranslatorTestBase {

    @Test
    public void translatorJoinsTheTranslatedSentences() throws Exception {
        // The server splits q at "." and "!" into two sentences and answers a pair for each, so
        // the client must join both translated halves in order.
        assertEquals("Bonjour monde. Bon nuit, ami!", new GoogleTranslator().translate("en", "fr", "Hello world. Good night, friend!"));
    }

    @Test
    public void postFormAnswersWithTheBodyOrNullOnAFailedStatus() throws Exception {
        HttpHelper client = new HttpHelper(context);
        ArrayList<String> keys = new ArrayList<>(Collections.singletonList(AppConstants.packageKey));
        ArrayList<String> values = new ArrayList<>(Collections.singletonList("example.unknown"));
        // An unlisted package still gets status 200 with Success "False", so postForm passes that
        // body back as it is.
        JSONObject reply = new JSONObject(client.postForm(server.address() + AppConstants.appDetailPage, keys, values));
        assertEquals("False", reply.getString("Success"));
        // No context serves missing.php, so the server answers 404 and postForm gives null.
        assertNull(client.postForm(server.address() + "missing.php", keys, values));
    }
}
