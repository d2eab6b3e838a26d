/*
 * Holds shared string constants: two page file names and one request key name, stored under two
 * fields.
 */
package theall.language.voice.translator.util;

public class AppConstants {

    public static String emptyValue = "";

    public static String appDetailPage = "app_detail.php";

    public static String sponsorAppPage = "sponsor_app.php";

    public static String packageKey = "pname";

    public static String packageKeyAlt = "pname";

}
