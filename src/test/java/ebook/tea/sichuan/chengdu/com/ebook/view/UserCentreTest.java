/*
 * Tests UserActivity, the user centre: its header text, the buttons to the about, winners, history
 * and VIP pages, the VIP request, and logout. The logged-out case checks that the profile and the
 * VIP request ask for login and that no request is stored.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dao.Constant;
import com.dao.LocalUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class UserCentreTest extends ScreenTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void centreShowsTheUserAndOpensAboutWinnersAndHistory() {
        login("13800000001", "abcdefgh1");
        UserActivity centre = open(UserActivity.class, new Intent());
        // The header shows name and phone together, the phone in full-width parentheses.
        assertEquals("张三（13800000001）", text(centre, R.id.tv_user));

        centre.findViewById(R.id.btn_about).performClick();
        AboutActivity about = open(AboutActivity.class);
        assertEquals("版本号：Version 1.0", text(about, R.id.tv_version));
        waitFor(() -> text(about, R.id.tv_content).startsWith("C语言课堂：文字和视频教程"));

        centre.findViewById(R.id.btn_congratulation).performClick();
        ListView winners = open(CongratulationActivity.class).findViewById(R.id.lv_congratulations);
        // The adapter can still be null while the winners load, so it is checked before counting.
        waitFor(() -> winners.getAdapter() != null && winners.getAdapter().getCount() == 2);
        assertEquals("王五", ((TextView) winners.getAdapter().getView(0, null, winners).findViewById(R.id.item_name)).getText().toString());

        centre.findViewById(R.id.btn_on).performClick();
        assertEquals("历经七年风雨 我们一起成长", text(open(OnActivity.class), R.id.toolbar_title_tv));
    }

    @Test
    public void vipRequestIsSentWhenLoggedInAndNeverRaisesTheLevel() {
        login("13800000001", "abcdefgh1");
        open(UserActivity.class, new Intent()).findViewById(R.id.btn_welfare).performClick();
        open(WelfareActivity.class).findViewById(R.id.btn_ok).performClick();
        // The request is stored in rds under the phone number, while users row 0 keeps Vip 0.
        waitFor(() -> "我们将2小时内开通您的VIP权限!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", server.table("rds").get(0).optString("Ud"));
        assertEquals(0, server.table("users").get(0).optInt("Vip"));
    }

    @Test
    public void loggedOutTheVipPageAndProfileAskForLogin() {
        UserActivity centre = open(UserActivity.class, new Intent());
        assertEquals("未登录", text(centre, R.id.tv_user));
        centre.findViewById(R.id.btn_edit).performClick();
        nextScreen(LoginActivity.class);
        centre.findViewById(R.id.btn_welfare).performClick();
        open(WelfareActivity.class).findViewById(R.id.btn_ok).performClick();
        // Logged out, the OK button only shows the login toast; settle() runs before the rds check
        // so a late request would still be counted.
        assertEquals("请您先注册或登录!", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.table("rds").isEmpty());
    }

    @Test
    public void logoutForgetsTheUserUntilTheNextLogin() {
        login("13800000001", "abcdefgh1");
        UserActivity centre = open(UserActivity.class, new Intent());
        // Logout finishes the centre, clears LOGINUSER and writes exit 0 to the saved History. A
        // relaunch then goes to login instead of restoring the user.
        centre.findViewById(R.id.btn_logout).performClick();
        nextScreen(LoginActivity.class);
        assertTrue(centre.isFinishing());
        assertNull(Constant.LOGINUSER);
        assertEquals(0, LocalUtils.deserialize().getExit());
        StartTest.launch(true);
        nextScreen(LoginActivity.class);
        assertNull(Constant.LOGINUSER);
    }
}
