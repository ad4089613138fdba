/*
 * Covers the chapter reading screen, its question box and the video player, reached from Home
 * through the course list or opened directly with id and title extras. Chapter text, questions and
 * access records come from the server's tables, so the asserts on table sizes depend on the rows
 * the server starts with. Login decides whether the question box and the editor link are shown.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dao.LocalUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class ChapterTest extends ScreenTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ChapterDetailActivity chapter(int id, String title) {
        // Opens the chapter screen directly, with the id and title that the course list would
        // pass.
        return open(ChapterDetailActivity.class, new Intent().putExtra("id", id).putExtra("title", title));
    }

    @Test
    public void chapterFromTheListShowsItsTextAndOpensItsExampleInTheEditor() {
        login("13800000001", "abcdefgh1");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Waits for both flags Home sets, so the tile click below acts on a loaded screen.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(home, "bookFlag")
                && ReflectionHelpers.<Boolean>getField(home, "titleFlag"));
        home.findViewById(R.id.llSljj).performClick();
        MainActivity list = open(MainActivity.class);
        android.widget.ExpandableListView view = list.findViewById(R.id.expandableListView);
        // The first child's view is taken from the adapter and clicked directly, because the group
        // is not expanded on screen.
        view.getExpandableListAdapter().getChildView(0, 0, false, null, view).performClick();

        ChapterDetailActivity chapter = open(ChapterDetailActivity.class);
        assertEquals("同时被3和7整除", text(chapter, R.id.toolbar_left_tv));
        waitFor(() -> text(chapter, R.id.tv_content).equals("用 % 运算判断一个数能否同时被3和7整除。"));
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.toolbar_left_btn).getVisibility());
        // The question is only sent once isEmpty has turned false.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(chapter, "isEmpty"));
        ((EditText) chapter.findViewById(R.id.etQuestion)).setText("怎样判断整除？");
        chapter.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "问题提交完成，敬待回复！".equals(ShadowToast.getTextOfLatestToast()));
        // The right toolbar text opens the chapter's example code in the editor.
        chapter.findViewById(R.id.toolbar_right_tv).performClick();
        com.dalvanix.superc.MainActivity editor = open(com.dalvanix.superc.MainActivity.class);
        assertTrue(text(editor, com.dalvanix.superc.R.id.et_code).contains("if (n % 3 == 0 && n % 7 == 0)"));
        // The server logs the access from a background request, so the test waits for the record.
        waitFor(() -> server.table("accesses").stream().anyMatch(a -> a.optString("Item").equals("chapter?20uid=1")));
    }

    @Test
    public void titleIsCutAtTheBracketAndLoggedOutHidesTheChat() {
        ChapterDetailActivity chapter = chapter(15, "知识点总结[精华]");
        // The title is cut at its first bracket.
        assertEquals("知识点总结", text(chapter, R.id.toolbar_left_tv));
        assertEquals(View.GONE, chapter.findViewById(R.id.toolbar_left_btn).getVisibility());
        // dg 1 opens the outline form of the screen, which hides the right toolbar link.
        ChapterDetailActivity outline = open(ChapterDetailActivity.class,
                new Intent().putExtra("id", 14).putExtra("dg", 1).putExtra("title", "大纲范围"));
        assertEquals(View.GONE, outline.findViewById(R.id.toolbar_right_tv).getVisibility());
    }

    @Test
    public void missingChapterIsReportedAndClosed() {
        // No chapter with id 99 exists on the server, so the screen shows a toast and finishes
        // itself.
        ChapterDetailActivity chapter = chapter(99, "无");
        waitFor(chapter::isFinishing);
        assertEquals("无法获取信息，请检查网络或使用其他账号登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionIsSentOnceUnderTheNotesKey() throws Exception {
        login("13800000001", "abcdefgh1");
        ChapterDetailActivity chapter = chapter(2, "什么是程序?");
        EditText question = chapter.findViewById(R.id.etQuestion);
        View send = chapter.findViewById(R.id.btnSend);
        // A blank question keeps send disabled, and clicking it anyway sends nothing.
        question.setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();

        question.setText("程序和软件有什么不同？");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> "问题提交完成，敬待回复！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", question.getText().toString());
        List<JSONObject> stored = server.table("questions");
        // Thirteen rows mean one row was added to the twelve the server starts with; the question
        // text is stored encoded and read back with LocalUtils.content.
        assertEquals(13, stored.size());
        JSONObject asked = stored.get(12);
        assertEquals(2, asked.getInt("Cid"));
        assertEquals("程序和软件有什么不同？", LocalUtils.content(asked.getString("Info"), "YOUR_CONTENT_KEY"));

        // Sending the same text again must not store a second row; settle is used because no toast
        // shows that outcome.
        question.setText("程序和软件有什么不同？");
        send.performClick();
        settle();
        assertEquals(13, server.table("questions").size());
    }

    @Test
    public void videoChapterPlaysItsDecodedAddress() {
        ViewPlayerActivity player = open(ViewPlayerActivity.class,
                new Intent().putExtra("id", 47).putExtra("torder", 2));
        VideoView video = player.findViewById(R.id.vv);
        ShadowVideoView shadow = shadowOf(video);
        // The player sets the path only after its request answers, so the test waits for it.
        waitFor(() -> "http://video.example/c/comment.mp4".equals(shadow.getVideoPath()));
        assertTrue(video.isPlaying());
    }
}
