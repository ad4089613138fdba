/*
 * Drives HomeActivity through its tiles and checks which screen and extras each tap starts. It
 * also covers how the most-read tile depends on Constant.TODAY, that the question bank is stored
 * before the quiz opens, and the update offer. Every test first calls home(), which returns only
 * once the activity's bookFlag and titleFlag fields are both true and Constant.TODAY is positive,
 * so taps happen after the screen's startup loads. Constant fields are static and shared by all
 * screens, so a value one step sets is what the next screen reads.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dao.Constant;
import com.dao.SelectDao;
import com.entity.Sysconfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;
import ebook.tea.sichuan.chengdu.com.ebook.update.UpdateManager;

public class HomeTest extends ScreenTest {

    /**
     * The flags are private, so they are read by reflection; the Constant.TODAY > 0 part makes the
     * same wait also cover the value the most-read tile branches on.
     */
    private HomeActivity home() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> ReflectionHelpers.<Boolean>getField(home, "bookFlag")
                && ReflectionHelpers.<Boolean>getField(home, "titleFlag") && Constant.TODAY > 0);
        return home;
    }

    @Test
    public void tilesOpenTheirScreens() {
        login("13800000001", "abcdefgh1");
        HomeActivity home = home();

        // With TODAY as loaded, the most-read tile opens a chapter rather than the video player.
        // The toolbar pairs a fixed label with that chapter's title, and the content text arrives
        // later, hence the wait.
        home.findViewById(R.id.llYdzd).performClick();
        ChapterDetailActivity read = open(ChapterDetailActivity.class);
        assertEquals("昨日阅读最多(什么是程序?)", ((TextView) read.findViewById(R.id.toolbar_left_tv)).getText().toString());
        waitFor(() -> "程序是为完成某项任务而编写的一组指令。".equals(((TextView) read.findViewById(R.id.tv_content)).getText().toString()));

        // The notes tile passes its title as an extra, and the two guide tiles open chapters by
        // the fixed ids 14 and 15.
        home.findViewById(R.id.llGkzd).performClick();
        assertEquals("学习笔记", nextScreen(QuestionActivity.class).getStringExtra("title"));
        home.findViewById(R.id.llKsdg).performClick();
        assertEquals(14, nextScreen(ChapterDetailActivity.class).getIntExtra("id", 0));
        home.findViewById(R.id.llKszj).performClick();
        assertEquals(15, nextScreen(ChapterDetailActivity.class).getIntExtra("id", 0));
        // The tutorials tile passes op 1 with the book and title lists as serialized extras, 7 and
        // 14 entries with the server's data; the next tile reuses MainActivity with op 3.
        home.findViewById(R.id.llDzx).performClick();
        Intent tutorials = nextScreen(MainActivity.class);
        assertEquals(1, tutorials.getIntExtra("op", 0));
        assertEquals(7, ((List<?>) tutorials.getSerializableExtra("books")).size());
        assertEquals(14, ((List<?>) tutorials.getSerializableExtra("titles")).size());
        home.findViewById(R.id.llSljj).performClick();
        assertEquals(3, nextScreen(MainActivity.class).getIntExtra("op", 0));
        home.findViewById(R.id.toolbar_right_btn).performClick();
        nextScreen(UserActivity.class);
    }

    @Test
    public void mostReadTileOpensTheVideoAboveTitle45AndNeedsData() {
        HomeActivity home = home();
        // With TODAY at 46 the tile starts ViewPlayerActivity and passes TODAY itself as the id.
        Constant.TODAY = 46;
        home.findViewById(R.id.llYdzd).performClick();
        assertEquals(46, nextScreen(ViewPlayerActivity.class).getIntExtra("id", 0));
        // Zero counts as no data: the same tap now only shows the network toast.
        Constant.TODAY = 0;
        home.findViewById(R.id.llYdzd).performClick();
        assertEquals("无法获取数据，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionBankDownloadsEveryPageThenOpensTheQuiz() {
        HomeActivity home = home();
        home.findViewById(R.id.llDzl).performClick();
        // SelectDetailActivity opens only after the download, and 12 rows for bank 1 means every
        // page of the server's bank was stored, not only the first.
        open(SelectDetailActivity.class);
        assertEquals(12, new SelectDao(home).getNum(1));
    }

    @Test
    public void newerVersionIsOfferedAndLaterStopsTheCheckForTheDay() {
        HomeActivity home = home();
        // The offer is raised during home()'s startup; its message is the description the server
        // gives for the newer version.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：新增例题讲解", shadowOf(offer).getMessage().toString());
        // Accepting dismisses the dialog and hands the download address to the system as an
        // ACTION_VIEW intent instead of downloading inside the app.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !offer.isShowing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.service.example/ebook.apk", download.getDataString());

        // reset() clears the recorded dialog, so getLatestAlertDialog below can only return one
        // raised by the second home().
        ShadowAlertDialog.reset();
        home();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Declining sets Constant.CANCEL and stamps CANCEL_D with today's Constant.getDate();
        // these two values are what the next startup sees.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !again.isShowing());
        assertTrue(Constant.CANCEL);
        assertEquals(Constant.getDate(), Constant.CANCEL_D);

        ShadowAlertDialog.reset();
        // TODAY is zeroed and only bookFlag is awaited: after the decline on the same date, TODAY
        // stays 0 and no dialog is raised.
        Constant.TODAY = 0;
        HomeActivity later = open(HomeActivity.class, new Intent());
        waitFor(() -> ReflectionHelpers.<Boolean>getField(later, "bookFlag"));
        assertEquals(0, Constant.TODAY);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A direct checkUpdate with a Sysconfig of version 1 shows no dialog either, while CANCEL
        // is still set for today.
        Sysconfig current = new Sysconfig();
        current.setVersion(1);
        new UpdateManager(later).checkUpdate(current);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
