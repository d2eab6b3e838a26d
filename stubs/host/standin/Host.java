// Stand-in for the part of the Android system that Robolectric (the app's host here) leaves to
// its caller: it installs the manifest's content provider, runs the app's background tasks and
// main looper, starts each activity that the app asks for, and tells what a screen shows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import security.crypto.aes.CryptoHelper;
import theall.language.voice.translator.network.GoogleTranslator;

public final class Host {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private Host() {
    }

    /**
     * Starts the stand-in server, points the config address and the translation address at it,
     * and installs PicassoProvider, which Robolectric does not install from the manifest.
     */
    public static StandInServer startApp() throws IOException {
        StandInServer server = new StandInServer();
        System.setProperty(CryptoHelper.ADDRESS_SETTING, server.address());
        GoogleTranslator.serviceAddress = server.address();
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /**
     * Waits for the AsyncTasks started so far (they run one after another on real threads) and
     * runs the main looper, three times over so that tasks started by others are waited for too;
     * a frame's time passes each time so layouts are drawn.
     */
    public static void settle() {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The main looper runs only here and in wait, 20 ms at a time, not on its own as on a
            // phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Lets time pass on the main looper, as a user waiting would.
     */
    public static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /**
     * Starts the activity of the app's that the given one asked for last, pausing the given one
     * as it goes to the back, or gives null.
     */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component, such as a market: link or a chooser, gives null here,
        // while Android would hand it to another app.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // Only pauses the screen left behind, never stops it, and leaves a finishing one as it is,
        // while Android would stop the one left and destroy a finishing one.
        if (CONTROLLERS.containsKey(from) && !from.isFinishing()) {
            CONTROLLERS.get(from).pause();
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends an activity to the back, as when the user leaves it for a moment.
     */
    public static void pause(Activity activity) {
        CONTROLLERS.get(activity).pause();
    }

    /**
     * Brings a paused activity back to the front, as when the one above it has closed.
     */
    public static void resume(Activity activity) {
        CONTROLLERS.get(activity).resume();
        settle();
    }

    /**
     * The activity's name and the texts of its shown views, top to bottom.
     */
    public static String describe(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName());
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
