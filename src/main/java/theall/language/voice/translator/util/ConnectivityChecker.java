/*
 * Reports whether the active network is Wi-Fi or mobile and is connected or connecting.
 * decodeValue Base64-decodes LoadingDialog.encodedValue as UTF-8 and caches the result in
 * decodedText.
 */
package theall.language.voice.translator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class ConnectivityChecker {

    Context context;

    ConnectivityManager connectivityManager;

    boolean connected = false;

    String decodedText;

    public ConnectivityChecker(Context context) {

        this.context = context;

    }

    public String decodeValue(Context context) {

        byte[] encodedText = Base64.decode(LoadingDialog.encodedValue, Base64.DEFAULT);

        try {

            decodedText = new String(encodedText, "UTF-8");

        } catch (UnsupportedEncodingException uee) {

            uee.printStackTrace();

        }

        return decodedText;

    }

    public boolean isNetworkAvailable() {

        try {

            connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Resets the result because connected is a field that keeps its value between calls.
            connected = false;

            if (networkInfo != null) {

                // Only Wi-Fi and mobile can set true; any other network type, such as ethernet,
                // reports false.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {

                    connected = true;

                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnectedOrConnecting()) {

                    connected = true;

                }

            } else {

                connected = false;

            }

        } catch (Exception e) {

        }

        // If an exception is thrown before the reset, this returns the value left by the previous
        // call, which starts as false.
        return connected;

    }

}
