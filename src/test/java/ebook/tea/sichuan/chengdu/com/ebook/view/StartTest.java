package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class StartTest extends ScreenTest {

    @Test
    public void newDeviceAsksPermissionsThenOpensLogin() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        String[] asked = shadowOf(log).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        log.onRequestPermissionsResult(1, asked, granted);
        assertEquals(PackageManager.PERMISSION_GRANTED, granted[0]);
        open(LoginActivity.class);
    }
}
