// The start: runs the app in Robolectric as a phone's launcher would. It starts the stand-in
// server, points the config address and the translation address at it, launches the manifest's
// launcher activity and follows each screen that the app opens, printing what it shows, until the
// app waits for a tap on the start screen. Run it as the README says.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import theall.language.voice.translator.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = Host.startApp();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = Host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
            System.out.println("screen: " + Host.describe(screen));
            // The splash waits 2 s for its config; a minute of waiting means it is stuck.
            for (int second = 0; second < 60 && !(screen instanceof StartActivity); second++) {
                Host.wait(Duration.ofSeconds(1));
                Activity next = Host.follow(screen);
                if (next != null) {
                    screen = next;
                    System.out.println("screen: " + Host.describe(screen));
                }
            }
            // A phone leaves the app running, while this ends once the start screen shows or the
            // sixty waits run out, and then stops the server.
            System.out.println(screen instanceof StartActivity
                    ? "waiting for a tap on " + screen.getClass().getSimpleName()
                    : "stuck on " + screen.getClass().getSimpleName() + ", last message: " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
