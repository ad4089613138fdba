/*
 * Covers the question-and-answer screens: the notes list from home's tile, a question's detail
 * with its answers, posting an answer, and the user centre's own-questions and own-answers lists.
 * Lists show 10 rows first and the rest after pullUp, so counts are awaited at 10 and then 12.
 * rowText builds a fresh row from the adapter to read one field, independent of what is on screen.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dao.LocalUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.ScreenTest;

public class NotesTest extends ScreenTest {

    /**
     * Passing null as convertView makes the adapter build a new row on each call.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void notesArePagedAndARowOpensTheQuestionWithItsPagedAnswers() throws Exception {
        login("13800000001", "abcdefgh1");
        open(HomeActivity.class, new Intent()).findViewById(R.id.llGkzd).performClick();
        QuestionActivity notes = open(QuestionActivity.class);
        ListView list = notes.findViewById(R.id.lvQuestions);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("学习笔记", ((TextView) notes.findViewById(R.id.toolbar_left_tv)).getText().toString());
        // Row 0 is question 12, so the list runs newest first.
        assertEquals("笔记问题12：指针和数组有什么区别？", rowText(list, 0, R.id.tv_question));
        pullUp(list, notes);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // performClick on a row built outside the ListView only fires a listener set on the row
        // itself, so the adapter attaches the click that opens the detail for question 12.
        list.getAdapter().getView(0, null, list).performClick();
        QuestionDetailActivity detail = open(QuestionDetailActivity.class);
        assertEquals("笔记问题12：指针和数组有什么区别？", ((TextView) detail.findViewById(R.id.tv_question)).getText().toString());
        ListView answers = detail.findViewById(R.id.lvQanswers);
        waitFor(() -> answers.getAdapter().getCount() == 10);
        assertEquals("回答12：数组名是常量地址。", rowText(answers, 0, R.id.tv_answer));
        pullUp(answers, detail);
        waitFor(() -> answers.getAdapter().getCount() == 12);

        // Sending adds the reply locally (13 rows), and the server stores it as the 13th qanswers
        // row, index 12, tied to question 12.
        EditText reply = detail.findViewById(R.id.etQuestion);
        reply.setText("数组名不能被赋值。");
        detail.findViewById(R.id.btnSend).performClick();
        waitFor(() -> answers.getAdapter().getCount() == 13);
        assertEquals("回答问题成功，谢谢参与！", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.table("qanswers").get(12);
        assertEquals(12, stored.getInt("Qid"));
        // Info is stored encoded, so it is read back through LocalUtils.content with a key before
        // comparing.
        assertEquals("数组名不能被赋值。", LocalUtils.content(stored.getString("Info"), "YOUR_CONTENT_KEY"));
        assertInNoAddress("abcdefgh1");
    }

    @Test
    public void myQuestionsAndMyAnswersShowOnlyTheUsersOwn() {
        // The second user's list holds their 4 questions, and row 3 shows that user's name.
        login("13800000002", "abcdefgh2");
        UserActivity centre = open(UserActivity.class, new Intent());
        centre.findViewById(R.id.btn_question).performClick();
        Intent mine = nextScreen(QuestionActivity.class);
        assertEquals("我的提问", mine.getStringExtra("title"));
        ListView questions = open(QuestionActivity.class, mine).findViewById(R.id.lvQuestions);
        waitFor(() -> questions.getAdapter().getCount() == 4);
        assertEquals("李四", rowText(questions, 3, R.id.tv_user));

        // The own-answers screen lists 6 rows, and each row puts the answer text in tv_question.
        centre.findViewById(R.id.btn_answer).performClick();
        QanswerActivity answers = open(QanswerActivity.class);
        assertEquals("我的回答", ((TextView) answers.findViewById(R.id.toolbar_left_tv)).getText().toString());
        ListView list = answers.findViewById(R.id.lvQanswers);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("回答11：数组名是常量地址。", rowText(list, 0, R.id.tv_question));
    }
}
