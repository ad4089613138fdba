// The start: the app in its host, Robolectric, on the web service stand-in (stubs/server). It
// does the host's part only: starts the stand-in on 127.0.0.1, points the app's own settings at
// it, launches LogActivity, grants its permissions as a user tapping Allow would, then opens each
// screen the app starts and prints its class and the texts it shows. Run it with
//   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dao.Constant;

import ebook.tea.sichuan.chengdu.com.ebook.view.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.WebServiceStandIn;

/**
 * The app's addresses live in static Constant fields, so setting them once before the first screen
 * redirects every request the app makes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // WEB and LOCATE_WEB are built from OLD_WEB with fixed suffixes, and all three must be set
        // before LogActivity is built, whose startup may already send requests.
        WebServiceStandIn server = WebServiceStandIn.start();
        Constant.OLD_WEB = server.url();
        Constant.WEB = Constant.OLD_WEB + "webservice/";
        Constant.LOCATE_WEB = Constant.OLD_WEB + "regeocoding";

        Activity screen = Robolectric.buildActivity(LogActivity.class).setup().get();
        show(screen);
        // getLastRequestedPermission is null when nothing was asked. Otherwise the grant is made
        // on the application and then delivered with the activity's own request code and an
        // all-zero, all-granted result.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            String[] permissions = asked.requestedPermissions;
            System.out.println("   (Allow: " + String.join(", ", permissions) + ")");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            screen.onRequestPermissionsResult(asked.requestCode, permissions, new int[permissions.length]);
        }
        // Each started screen is built from its own Intent and printed, and it may start further
        // screens. The loop ends once three seconds pass with none new.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(type, next).setup().get());
        }
        server.stop();
    }

    /** The next screen of the app started within three seconds (the system's permission screen aside), or null. */
    private static Intent nextStarted() throws InterruptedException {
        // 150 turns of 20 ms give the three seconds. Each turn first idles the main looper, so
        // posted work and the callbacks it carries can run and start the next screen.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as the permission request, are skipped and polling
            // goes on.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so this returns before visiting its
        // children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field prints its hint instead, so input boxes still show what they are for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) System.out.println("   " + text);
        }
        // Children are visited in order, depth first, so the printed texts follow the layout's
        // tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
