/*
 * Base for the app's Robolectric tests. Before each test it starts the server through Host, which
 * points the config and translation addresses at it; after each it releases held tasks, stops the
 * server and clears the address property. Its helpers open screens as the app does, from splash to
 * start to translate screen, through Host.launch and Host.follow, which settle background tasks
 * and the main looper. Other helpers hold the AsyncTask queue to imitate a slow network, turn a
 * screen, go offline or tap a grid tile.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import security.crypto.aes.CryptoHelper;
import standin.Host;
import standin.StandInServer;
import theall.language.voice.translator.activity.MainActivity;
import theall.language.voice.translator.activity.SplashActivity;
import theall.language.voice.translator.activity.StartActivity;

/**
 * Runs each test against the stand-in server, with both of the app's addresses pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TranslatorTestBase {

    protected StandInServer server;

    protected Context context;

    /**
     * Set only by mainScreen; text(int) and translate read it, so they need mainScreen to have run
     * first, or they fail on null.
     */
    protected MainActivity main;

    /**
     * Latches handed out by holdBackgroundTasks. stopServer counts them all down so that no
     * blocked task keeps the serial queue stuck into the next test.
     */
    private final List<CountDownLatch> holds = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Host.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        holds.forEach(CountDownLatch::countDown);
        server.stop();
        // Clears the config address so the next test's startApp sets it afresh.
        System.clearProperty(CryptoHelper.ADDRESS_SETTING);
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return Host.launch(activityClass, new Intent(context, activityClass));
    }

    /**
     * Starts the activity that the given one asked for, checking that it is the expected one.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Host.follow gives null when nothing with a component was started, and cast lets null
        // through, so callers get null then.
        return expected.cast(Host.follow(from));
    }

    /**
     * The start screen as the app reaches it: through the splash and its config fetch.
     */
    protected StartActivity startScreen() {
        SplashActivity splash = launch(SplashActivity.class);
        // Two seconds on the main looper let the splash's wait for its config run out, so it
        // starts the start screen.
        Host.wait(Duration.ofSeconds(2));
        return follow(splash, StartActivity.class);
    }

    /**
     * The translate screen as the start screen's Start opens it.
     */
    protected MainActivity mainScreen() {
        StartActivity start = startScreen();
        start.findViewById(R.id.start_button).performClick();
        main = follow(start, MainActivity.class);
        return main;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        return text(main, id);
    }

    protected void translate(String words) {
        ((EditText) main.findViewById(R.id.editTextenter)).setText(words);
        main.findViewById(R.id.translate_button).performClick();
        // settle waits for the translate request's AsyncTask and runs the main looper, so the
        // result is shown before the caller reads it.
        Host.settle();
    }

    /**
     * Keeps the app's background tasks waiting, as a slow network would, until the latch is
     * counted down, or the test ends.
     */
    protected CountDownLatch holdBackgroundTasks() {
        CountDownLatch held = new CountDownLatch(1);
        holds.add(held);
        // The serial executor runs one task at a time, so this blocking task delays every
        // AsyncTask queued after it, including the task that Host.settle waits on for at most 60
        // s.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return held;
    }

    /**
     * Turns the screen while its waiting dialog shows, checks that the closed screen leaves no
     * dialog behind, then lets the held tasks finish.
     */
    protected void turnWhileWaiting(ActivityController<?> controller, CountDownLatch held) {
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // recreate destroys the activity and builds a new one, so the waiting dialog must have
        // been dismissed by the old one's teardown.
        controller.recreate();
        assertFalse(waiting.isShowing());
        // Releases the held queue only after the turn, so the tasks finish into the new activity.
        held.countDown();
        Host.settle();
    }

    protected void goOffline() {
        // With a null active network the app finds no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * A finger's tap on the tile at the position: down, then up, at its centre.
     */
    protected void tapTile(RecyclerView grid, int position) {
        View tile = grid.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the grid, the tile's parent, so the centre is in the
        // grid's coordinates, as dispatchTouchEvent on the grid expects.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms from down to up stays well under the long-press timeout, so the grid sees a plain
        // tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.settle();
    }
}
