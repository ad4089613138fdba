/*
 * Covers LogActivity, the launcher. On a new device it asks for permissions and goes on to login;
 * with a saved History whose exit is 1 it restores the user and goes home. launch() clears
 * Constant.LOGINUSER first, so a user left by an earlier step cannot pass for a restored one.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.History;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class StartTest extends ScreenTest {

    /** The launcher screen, on a device whose user allowed the permissions before or not yet. */
    static LogActivity launch(boolean allowedBefore) {
        // The permission is granted to the application before the activity is built, so the screen
        // finds it already allowed.
        if (allowedBefore) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Constant.LOGINUSER = null;
        return Robolectric.buildActivity(LogActivity.class).setup().get();
    }

    @Test
    public void newDeviceAsksPermissionsThenOpensLogin() {
        LogActivity log = launch(false);
        String[] asked = shadowOf(log).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The result goes straight to the activity with request code 1; new int[n] is all zeros,
        // which is PERMISSION_GRANTED for every permission.
        log.onRequestPermissionsResult(1, asked, new int[asked.length]);
        open(LoginActivity.class);
        assertEquals(true, Constant.NETSTATUS);
    }

    @Test
    public void savedLoginIsRestoredAndOpensHome() {
        History saved = new History();
        saved.setId(1);
        saved.setName("张三");
        saved.setTel("13800000001");
        saved.setPwd("abcdefgh1");
        saved.setInterest(1);
        saved.setExit(1);
        LocalUtils.serialize(saved);
        launch(true);
        open(HomeActivity.class);
        assertEquals("13800000001", Constant.LOGINUSER.getTel());
        // The restored user's ctime is filled in later from the server's answer, hence the wait.
        waitFor(() -> "/Date(1700000000000+0800)/".equals(Constant.LOGINUSER.getCtime()));
    }
}
