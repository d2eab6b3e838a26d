/*
 * Stores ad unit ids, the chosen ad provider type, a privacy link and other strings in a private
 * SharedPreferences file named after the app's package. Every getter here returns "" when its key
 * has never been written. Every setter writes with commit, which writes to storage synchronously
 * on the calling thread. decodeValue stands apart from the store: it Base64-decodes a static
 * string held in RecyclerItemClickListener.
 */
package theall.language.voice.translator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class AppPreferences {

    public Context context;

    SharedPreferences prefs;

    String emptyValue = "";

    String privacyPolicyKey = "privacy_policy_link";

    /**
     * Key names are fixed strings; renaming any one makes values saved under the old name
     * unreadable.
     */
    String interstitialKey = "Interstialads_id";

    String bannerKey = "banner_ad";

    String isVisibleKey = "is_visible";

    String dateTimeKey = "datetime";

    String devNameKey = "dev_name";

    String nativeKey = "nativead";

    String adsIdKey = "ads_id";

    String displayAdTypeKey = "display_ad_type";

    String fbInterstitialKey = "fb_inr";

    String fbBannerKey = "fb_bnr";

    String fbNativeKey = "fb_ntv";

    String fbVideoKey = "fb_vdo";

    String resultKey = "myresult";

    String decryptedKey = "decrypted";

    private String decodedText;

    public AppPreferences(Context context) {

        this.context = context;

        // The file name is the package name and MODE_PRIVATE limits access to this app.
        prefs = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);

    }

    public String getInterstitialId() {

        // "" is the default, so callers test for an empty string rather than null.
        return this.prefs.getString(interstitialKey, "");

    }

    /**
     * Decodes the Base64 text held in RecyclerItemClickListener.encodedValue as UTF-8 and caches
     * it in decodedText. If decoding to a String fails, the exception is printed and the previous
     * decodedText is returned, which is null on a first call.
     */
    public String decodeValue(Context context) {

        byte[] encodedText = Base64.decode(RecyclerItemClickListener.encodedValue, Base64.DEFAULT);

        try {

            decodedText = new String(encodedText, "UTF-8");

        } catch (UnsupportedEncodingException uee) {

            uee.printStackTrace();

        }

        return decodedText;

    }

    public void setPrivacyPolicyLink(String privacyText) {

        // commit blocks until the write finishes; its boolean result is not checked here.
        this.prefs.edit().putString(privacyPolicyKey, privacyText).commit();

    }

    public String getBannerAd() {

        return this.prefs.getString(bannerKey, "");

    }

    public void setInterstitialId(String setId) {

        this.prefs.edit().putString(interstitialKey, setId).commit();

    }

    public String getAdsId() {

        return this.prefs.getString(adsIdKey, "");

    }

    public void setBannerAd(String bannerAd) {

        this.prefs.edit().putString(bannerKey, bannerAd).commit();

    }

    public String getNativeAd() {

        return this.prefs.getString(nativeKey, "");

    }

    public void setAdsId(String adsId) {

        this.prefs.edit().putString(adsIdKey, adsId).commit();

    }

    public String getDisplayAdType() {

        return this.prefs.getString(displayAdTypeKey, "");

    }

    public void setNativeAd(String nativeAd) {

        this.prefs.edit().putString(nativeKey, nativeAd).commit();

    }

    public String getResult() {

        return this.prefs.getString(resultKey, "");

    }

    public void setDisplayAdType(String displayAdType) {

        this.prefs.edit().putString(displayAdTypeKey, displayAdType).commit();

    }

    public String getFbInterstitial() {

        return this.prefs.getString(fbInterstitialKey, "");

    }

    public void setResult(String result) {

        this.prefs.edit().putString(resultKey, result).commit();

    }

    public String getFbBanner() {

        return this.prefs.getString(fbBannerKey, "");

    }

    public void setFbInterstitial(String fbInr) {

        this.prefs.edit().putString(fbInterstitialKey, fbInr).commit();

    }

    public String getFbNative() {

        return this.prefs.getString(fbNativeKey, "");

    }

    public void setFbBanner(String fbBnr) {

        this.prefs.edit().putString(fbBannerKey, fbBnr).commit();

    }

    public void setFbNative(String fbNtv) {

        this.prefs.edit().putString(fbNativeKey, fbNtv).commit();

    }

    public void setFbVideo(String fbVdo) {

        this.prefs.edit().putString(fbVideoKey, fbVdo).commit();

    }

    public void setDecrypted(String decrypted) {

        this.prefs.edit().putString(decryptedKey, decrypted).commit();

    }

}
