/*
 * Sends HTML form posts through OkHttp and returns the response body, or null. postForm first
 * calls isVpnActive and refuses to send while a VPN appears to be up. isVpnActive collects the
 * connected networks: on API 21+ it looks for TYPE_VPN, and on older versions it looks for a
 * running network interface named "tun0". decodeValue Base64-decodes AppInfo.encodedValue as UTF-8
 * and caches it.
 */
package theall.language.voice.translator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import theall.language.voice.translator.data.AppInfo;

public class HttpHelper {

    Context context;

    String decodedText;

    public HttpHelper(Context context) {

        this.context = context;

    }

    /**
     * Any exception while querying networks is swallowed and the result stays false, which lets
     * postForm go ahead.
     */
    private boolean isVpnActive() {

        boolean vpnInUse = false;

        try {

            List<NetworkInfo> activeNetworks = new ArrayList<>();

            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getAllNetworks and getNetworkInfo(Network) exist only from API 21, so older versions
            // use getAllNetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                for (Network network : connectivityManager.getAllNetworks()) {

                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

                    if (networkInfo.isConnectedOrConnecting()) {

                        activeNetworks.add(networkInfo);

                    }

                }

            } else {

                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {

                    if (networkInfo.isConnectedOrConnecting()) {

                        activeNetworks.add(networkInfo);

                    }

                }

            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                for (NetworkInfo networkInfo : activeNetworks) {

                    // Because of |=, once any network is a VPN the result stays true.
                    vpnInUse |= networkInfo.getType() == ConnectivityManager.TYPE_VPN;

                }

            } else {

                //API < 21 way

                List<String> networkList = new ArrayList<>();

                try {

                    for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {

                        if (intf.isUp()) networkList.add(intf.getName());

                    }

                } catch (Exception e) {

                }

                // Below API 21 a VPN is inferred from a running interface named "tun0"; if listing
                // interfaces fails, the list is empty and the result is false.
                vpnInUse = networkList.contains("tun0");

            }

        } catch (Exception e) {

        }

        return vpnInUse;

    }

    public String decodeValue(Context context) {

        byte[] encodedText = Base64.decode(AppInfo.encodedValue, Base64.DEFAULT);

        try {

            decodedText = new String(encodedText, "UTF-8");

        } catch (UnsupportedEncodingException uee) {

            uee.printStackTrace();

        }

        return decodedText;

    }

    /**
     * Keys and values are paired by index, so values needs at least keys.size() entries; otherwise
     * the exception is caught and null is returned. A null result covers a VPN, an HTTP error and
     * any exception alike.
     */
    public String postForm(String url, ArrayList<String> keys, ArrayList<String> values) {

        try {

            if (!this.isVpnActive()) {

                FormBody.Builder fbuilder = new FormBody.Builder();

                for (int a = 0; a < keys.size(); a++) {

                    fbuilder.add(keys.get(a), values.get(a));

                }

                // Only spaces are escaped: "a b" becomes "a%20b"; no other character is changed.
                url = url.replace(" ", "%20");

                FormBody formBody = fbuilder.build();

                Request.Builder rbuilder = new Request.Builder();

                rbuilder.url(url);

                rbuilder.post(formBody);

                Request request = rbuilder.build();

                // A new client is built on each call, with connect, read and write timeouts of one
                // minute each.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build();

                // execute is a blocking call; on Android's main thread it throws, which this
                // method catches and turns into null.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {

                    // string() reads the whole body into memory and closes it.
                    return response.body().string();

                } else {

                    return null;

                }

            } else {

                return null;

            }

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        }

    }

}
