/*
 * Holds one more-apps entry and builds a list of such entries from the JSON array text stored as
 * the config result. addFromJson reads four required string keys from each element into a new
 * AppInfo and appends it to the caller's list. The rest are plain accessors; MoreAppActivity reads
 * getLink to open a tapped app.
 */
package theall.language.voice.translator.data;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the more-apps list from the config's "data" array.
 */
public class AppInfo {

    /**
     * Read by HttpHelper.decodeValue as the key that SplashActivity hands to CryptoHelper. The
     * value is not in this project's files, so it stays empty.
     */
    public static String encodedValue = "";

    private String name;

    private String link;

    private String packageName;

    private String logo;

    /**
     * Adds each entry of the stored "data" array to apps; a null or empty string adds none. A
     * missing key throws JSONException, which ends the list at that element: the apps read before
     * it stay in apps.
     */
    public static void addFromJson(String jsonData, List<AppInfo> apps) throws JSONException {
        // equalsIgnoreCase("") matches only the empty string. Text made of spaces alone passes
        // this check and reaches the JSONArray constructor, which throws.
        if (jsonData != null && !jsonData.equalsIgnoreCase("")) {
            // The text must hold a JSON array at its top level; an object or any other value
            // throws JSONException before anything is added.
            JSONArray appArray = new JSONArray(jsonData);
            for (int i = 0; i < appArray.length(); i++) {
                JSONObject appObj = appArray.getJSONObject(i);
                AppInfo app = new AppInfo();
                app.setName(appObj.getString("app_name"));
                app.setLink(appObj.getString("app_link"));
                app.setPackageName(appObj.getString("package_name"));
                app.setLogo(appObj.getString("app_logo"));
                // An app is added only after all four keys have been read, so a half-filled
                // AppInfo never reaches the list.
                apps.add(app);
            }
        }
    }

    public String getName() {

        return name;

    }

    public void setName(String name) {

        this.name = name;

    }

    public String getLink() {

        return link;

    }

    public void setLink(String link) {

        this.link = link;

    }

    public String getPackageName() {

        return packageName;

    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;

    }

    public String getLogo() {

        return logo;

    }

    public void setLogo(String logo) {

        this.logo = logo;

    }

}
