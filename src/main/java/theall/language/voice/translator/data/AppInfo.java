package theall.language.voice.translator.data;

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
