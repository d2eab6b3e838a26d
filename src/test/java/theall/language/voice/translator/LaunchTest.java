/*
 * Runs SplashActivity against the test server and checks what reaches AppPreferences and whether
 * StartActivity opens. On success every ad setting and the more-apps data are stored, and
 * StartActivity follows after a delay. Offline, a failed reply and an unknown package each end in
 * a toast with no next screen.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import security.crypto.aes.CryptoHelper;
import standin.Host;
import theall.language.voice.translator.activity.SplashActivity;
import theall.language.voice.translator.activity.StartActivity;
import theall.language.voice.translator.util.AppPreferences;

public class LaunchTest extends TranslatorTestBase {

    @Test
    public void splashStoresTheConfigAndOpensTheStartScreenAfterItsDelay() {
        SplashActivity splash = launch(SplashActivity.class);
        AppPreferences preferences = new AppPreferences(context);
        assertEquals("interstitial-unit", preferences.getInterstitialId());
        assertEquals("banner-unit", preferences.getBannerAd());
        assertEquals("app-id", preferences.getAdsId());
        assertEquals("native-unit", preferences.getNativeAd());
        assertEquals("1", preferences.getDisplayAdType());
        assertEquals("fb-interstitial", preferences.getFbInterstitial());
        assertEquals("fb-banner", preferences.getFbBanner());
        assertEquals("fb-native", preferences.getFbNative());
        // Splitting on "app_name" yields one more piece than there are occurrences. Three app
        // entries give four pieces, and four minus one is 3.
        assertEquals(3, preferences.getResult().split("app_name").length - 1);
        // Nothing starts straight away. Host.wait advances the clock 2 s, after which
        // StartActivity has been started and the splash is finishing.
        assertNull("not before the delay", shadowOf(splash).peekNextStartedActivity());

        Host.wait(Duration.ofSeconds(2));
        follow(splash, StartActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndStays() {
        goOffline();
        SplashActivity splash = launch(SplashActivity.class);
        Host.wait(Duration.ofSeconds(3));
        // Offline the splash shows a toast, starts nothing and leaves the stored result as "".
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", new AppPreferences(context).getResult());
    }

    @Test
    public void aFailedReplyEndsInSomethingWrong() {
        // The address setting points at a path the server does not serve, so the reply fails and
        // the generic toast appears.
        System.setProperty(CryptoHelper.ADDRESS_SETTING, server.address() + "missing/");
        SplashActivity splash = launch(SplashActivity.class);
        Host.wait(Duration.ofSeconds(3));
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anUnknownPackageShowsTheServersMessageAndStays() {
        // Once the server forgets the package, its reply text is shown as the toast, package name
        // included.
        server.forget(context.getPackageName());
        SplashActivity splash = launch(SplashActivity.class);
        Host.wait(Duration.ofSeconds(3));
        assertEquals("Unknown package: " + context.getPackageName(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
