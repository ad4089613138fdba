/*
 * Runs the app online once so its screens store what they load. It then stops the server and marks
 * the network down, and checks that login, the tutorial list, a chapter and the about text still
 * appear from what was stored. Constant.NETSTATUS is the shared switch the screens read;
 * NetChangeTest.network(-1) is what turns it false here.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dao.Constant;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;
import ebook.tea.sichuan.chengdu.com.ebook.broadcaster.NetChangeTest;
import ebook.tea.sichuan.chengdu.com.ebook.controls.VerifyCode;

public class OfflineTest extends ScreenTest {

    @Test
    public void withoutNetworkTheScreensAnswerFromTheCache() {
        login("13800000001", "abcdefgh1");
        // Home, chapter 2 and about are opened and awaited only so their content gets stored;
        // nothing is asserted yet.
        HomeActivity online = open(HomeActivity.class, new Intent());
        waitFor(() -> ReflectionHelpers.<Boolean>getField(online, "bookFlag")
                && ReflectionHelpers.<Boolean>getField(online, "titleFlag"));
        ChapterDetailActivity read = open(ChapterDetailActivity.class, new Intent().putExtra("id", 2).putExtra("title", "什么是程序?"));
        waitFor(() -> ((TextView) read.findViewById(R.id.tv_content)).length() > 0);
        AboutActivity about = open(AboutActivity.class, new Intent());
        waitFor(() -> ((TextView) about.findViewById(R.id.tv_content)).length() > 0);

        // With the server stopped and LOGINUSER cleared, the next login can only pass on data kept
        // on the device.
        server.stop();
        NetChangeTest.network(-1);
        assertFalse(Constant.NETSTATUS);
        Constant.LOGINUSER = null;

        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_id)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("abcdefgh1");
        ((EditText) login.findViewById(R.id.et_login_confirm))
                .setText(((VerifyCode) login.findViewById(R.id.vc_random)).getCodeString());
        login.findViewById(R.id.btn_login).performClick();
        HomeActivity home = open(HomeActivity.class);
        assertEquals("张三", Constant.LOGINUSER.getName());
        waitFor(() -> ReflectionHelpers.<Boolean>getField(home, "bookFlag")
                && ReflectionHelpers.<Boolean>getField(home, "titleFlag"));
        // Without network the tutorial list still shows the first book's title and its 4 chapters.
        home.findViewById(R.id.llDzx).performClick();
        ExpandableListView list = open(MainActivity.class).findViewById(R.id.expandableListView);
        assertEquals("C语言程序和流程图", list.getExpandableListAdapter().getGroup(0));
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));

        // Chapter 2 and the about text show the content seen online, checked by exact text and by
        // prefix.
        ChapterDetailActivity cached = open(ChapterDetailActivity.class, new Intent().putExtra("id", 2).putExtra("title", "什么是程序?"));
        waitFor(() -> "程序是为完成某项任务而编写的一组指令。".equals(((TextView) cached.findViewById(R.id.tv_content)).getText().toString()));
        AboutActivity aboutCached = open(AboutActivity.class, new Intent());
        waitFor(() -> ((TextView) aboutCached.findViewById(R.id.tv_content)).getText().toString().startsWith("C语言课堂："));
    }
}
