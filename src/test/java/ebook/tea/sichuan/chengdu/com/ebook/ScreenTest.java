/*
 * Base class for the Robolectric screen tests. Before each test it starts a fresh
 * WebServiceStandIn and rewrites the app's static Constant settings, so every request goes to that
 * server and no login or cancel state is left over from an earlier test. The app sends its
 * requests on background threads that post their answers to the main looper, so the helpers step
 * that looper in real time: waitFor polls a condition and settle simply waits. nextScreen and open
 * follow the screens the app starts, pullUp and drag fetch a list's next page, and login gets a
 * user as the login screen does.
 */
package ebook.tea.sichuan.chengdu.com.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dao.Constant;
import com.entity.User;
import com.net.UserNet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/**
 * Starts the web service stand-in for each test and points the app's own settings at it; the
 * device is online, as LogActivity finds it on start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * A fresh server for each test; subclasses read its tables to check what the app sent.
     */
    protected WebServiceStandIn server;

    @Before
    public void startServer() throws Exception {
        server = WebServiceStandIn.start();
        Constant.OLD_WEB = server.url();
        // These addresses are built from OLD_WEB, so they must be set after it.
        Constant.WEB = Constant.OLD_WEB + "webservice/";
        Constant.LOCATE_WEB = Constant.OLD_WEB + "regeocoding";
        Constant.NETSTATUS = true;
        // Constant's fields are static and survive from one test to the next, so each one is reset
        // here.
        Constant.LOGINUSER = null;
        Constant.CANCEL = false;
        Constant.CANCEL_D = null;
        Constant.TODAY = 0;
    }

    /**
     * The screens' own request threads end, and their answers are handed, inside the test that
     * started them, so that none reaches the next test's screens.
     */
    @After
    public void stopServer() throws InterruptedException {
        // One ten-second limit is shared by all the joins below.
        long end = System.currentTimeMillis() + 10000;
        boolean running = true;
        while (running && System.currentTimeMillis() < end) {
            running = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only threads with the default Thread- prefix are waited for; threads with other
                // names are left running.
                if (t.getName().startsWith("Thread-") && t.isAlive()) {
                    running = true;
                    // Each join gets the time that is left, but at least 1 ms, because join(0)
                    // would wait with no limit.
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                }
            }
            // Idling after each pass delivers the answers the joined threads posted; those answers
            // may start new threads, which is why the outer loop repeats.
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    /**
     * Runs the main looper, where the background requests hand their answers, until cond holds;
     * the clock goes on too, so that the screens are laid out again.
     */
    protected static void waitFor(BooleanSupplier cond) {
        // The limit is ten seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the looper clock on by 20 ms and runs whatever is due, so delayed
            // posts and new layout passes take place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real sleep gives background threads time to answer between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** No address the app asked the service for carries this text. */
    protected void assertInNoAddress(String text) {
        for (JSONObject r : server.table("requests")) {
            // The failure message is the address that matched.
            assertFalse(r.optString("Uri"), r.optString("Uri").contains(text));
        }
    }

    /** Lets the background requests of a screen finish where nothing shows that they have. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        // Waits 700 ms of real time, with the looper still running.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next screen the app started; it must be of the given class. */
    protected static Intent nextScreen(Class<? extends Activity> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // An array cell lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call uses up one started
        // screen.
        waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the next screen the app started, as the system would. */
    protected static <T extends Activity> T open(Class<T> expected) {
        // The started intent is handed to the new activity, so its extras reach it as they would
        // on a device.
        return Robolectric.buildActivity(expected, nextScreen(expected)).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A finger drags the list up until it is pulled past its end: the screen asks for its next page. */
    protected static void pullUp(ListView list, Object screen) {
        // num is the screen's page counter, read by reflection; pullUp passes only if num has
        // grown by exactly one.
        int page = ReflectionHelpers.getField(screen, "num");
        // Tries at most 20 drags and stops as soon as num changes.
        for (int i = 0; i < 20 && ReflectionHelpers.<Integer>getField(screen, "num") == page; i++) {
            drag(list);
        }
        assertEquals(page + 1, (int) ReflectionHelpers.<Integer>getField(screen, "num"));
    }

    private static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts in the middle of the list, 5 px above its bottom edge.
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves up 20 px per step, 100 ms apart, while staying more than 5 px from the top; in a
        // 500 px list y starts at 495 and the last move goes to 15.
        for (int i = 1; y - i * 20 > 5; i++) {
            t += 100;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        // The finger lifts at y 5, with an event time 300 ms after the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 5, 0));
        // One looper round lets the list act on the gesture.
        waitFor(() -> true);
    }

    /** Logs in as LoginActivity does: the user the service answers becomes Constant.LOGINUSER. */
    protected static void login(String tel, String pwd) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The answer's obj is a list of users; its first entry becomes the logged-in user,
                // so an empty answer throws here.
                Constant.LOGINUSER = ((List<User>) msg.obj).get(0);
            }
        };
        new UserNet().get(RuntimeEnvironment.getApplication(), handler, tel, pwd, "1");
        // Waits until the handler has stored a user.
        waitFor(() -> Constant.LOGINUSER != null);
    }
}
