/*
 * Checks that connectivity broadcasts reach the app's Constant.NETSTATUS flag and the state of the
 * open screen. network sets Robolectric's active network, or removes it, then sends the
 * connectivity broadcast and runs the looper once, so the receivers have handled it before the
 * asserts run.
 */
package ebook.tea.sichuan.chengdu.com.ebook.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dao.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;
import ebook.tea.sichuan.chengdu.com.ebook.view.AboutActivity;

public class NetChangeTest extends ScreenTest {

    /**
     * A negative type means no active network; any other value makes a connected network of that
     * ConnectivityManager type.
     */
    public static void network(int type) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }

    @Test
    public void networkChangeReachesTheCurrentScreen() {
        AboutActivity screen = open(AboutActivity.class, new Intent());
        network(-1);
        assertFalse(Constant.NETSTATUS);
        assertFalse(screen.inspectNet());
        // netMobile is -1 with no network, 1 on wifi and 0 on mobile.
        assertEquals(-1, screen.netMobile);

        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(Constant.NETSTATUS);
        assertTrue(screen.inspectNet());
        assertEquals(1, screen.netMobile);

        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(screen.inspectNet());
        assertEquals(0, screen.netMobile);
    }
}
