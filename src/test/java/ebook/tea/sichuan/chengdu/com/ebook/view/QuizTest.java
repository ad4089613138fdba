/*
 * Tests SelectDetailActivity, the paged quiz, where each page is a fragment holding one question.
 * A tap on an option marks and reveals the answer and reports it to the server, and going past
 * page 10 depends on login and VIP level. @Before stores bank 1 through SelectNet, so the quiz has
 * its 12 questions without going through home. page() finds a question's view by the fragment's
 * section_number argument rather than by pager position.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dao.SelectDao;
import com.net.SelectNet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class QuizTest extends ScreenTest {

    /** The question bank as Home's download leaves it. */
    @Before
    public void downloadBank() {
        // init gets the application and a main-looper Handler; the assertion right after shows the
        // 12 rows are stored by the time it returns.
        new SelectNet().init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), 1, 1);
        assertEquals(12, new SelectDao(RuntimeEnvironment.getApplication()).getNum(1));
    }

    /**
     * Only fragments the pager has already created are searched, so a page far from the current
     * one can be absent; the helper then fails, naming the number.
     */
    private static View page(SelectDetailActivity quiz, int number) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("section_number") == number) return f.getView();
        }
        throw new AssertionError(number);
    }

    private static TextView tv(View page, int id) {
        return page.findViewById(id);
    }

    /**
     * A report counts when any accesses row's Item starts with the text. The text is built from
     * the chosen option, the answer and the question number, for example b_b_1 and c_A_2 below.
     */
    private boolean reported(String item) {
        return server.table("accesses").stream().anyMatch(a -> a.optString("Item").startsWith(item));
    }

    @Test
    public void firstTapMarksTheAnswerShowsItAndReportsIt() {
        SelectDetailActivity quiz = open(SelectDetailActivity.class, new Intent());
        View first = page(quiz, 1);
        assertEquals("1、1+2的值是多少?", tv(first, R.id.tv_info).getText().toString());
        assertEquals(View.GONE, tv(first, R.id.tv_answer).getVisibility());
        // A right choice turns the verdict green and shows the answer and the analysis.
        tv(first, R.id.tv_b).performClick();
        assertEquals("你选择的是：B", tv(first, R.id.tv_g).getText().toString());
        assertEquals(Color.GREEN, tv(first, R.id.tv_g).getCurrentTextColor());
        assertEquals("答案应该是：B", tv(first, R.id.tv_answer).getText().toString());
        assertEquals("分析：\n1+2=3", tv(first, R.id.tv_analyse).getText().toString());
        waitFor(() -> reported("select?b_b_1"));
        // A second tap on the same page leaves the verdict at B: only the first tap counts.
        tv(first, R.id.tv_a).performClick();
        assertEquals("你选择的是：B", tv(first, R.id.tv_g).getText().toString());

        // A wrong choice on page 2 turns red and shows answer A, but its analysis view stays gone.
        View second = page(quiz, 2);
        tv(second, R.id.tv_c).performClick();
        assertEquals(Color.RED, tv(second, R.id.tv_g).getCurrentTextColor());
        assertEquals("答案应该是：A", tv(second, R.id.tv_answer).getText().toString());
        assertEquals(View.GONE, tv(second, R.id.tv_analyse).getVisibility());
        waitFor(() -> reported("select?c_A_2"));
    }

    @Test
    public void pastPage10OnlyVip5GoesOn() throws Exception {
        ((ViewPager) open(SelectDetailActivity.class, new Intent()).findViewById(R.id.container)).setCurrentItem(10, false);
        nextScreen(WelfareActivity.class);

        login("13800000001", "abcdefgh1");
        SelectDetailActivity quiz = open(SelectDetailActivity.class, new Intent());
        ((ViewPager) quiz.findViewById(R.id.container)).setCurrentItem(9, false);
        waitFor(() -> true);
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals("10/12", ((TextView) quiz.findViewById(R.id.toolbar_left_tv)).getText().toString());
        ((ViewPager) quiz.findViewById(R.id.container)).setCurrentItem(10, false);
        nextScreen(WelfareActivity.class);

        // VIP level 5 set on the server takes effect at the next login, after which index 11, the
        // last page, opens with no redirect.
        server.setVip("13800000001", 5);
        login("13800000001", "abcdefgh1");
        SelectDetailActivity vip = open(SelectDetailActivity.class, new Intent());
        ((ViewPager) vip.findViewById(R.id.container)).setCurrentItem(11, false);
        waitFor(() -> true);
        assertEquals("12/12", ((TextView) vip.findViewById(R.id.toolbar_left_tv)).getText().toString());
        assertNull(shadowOf(vip).getNextStartedActivity());
    }
}
