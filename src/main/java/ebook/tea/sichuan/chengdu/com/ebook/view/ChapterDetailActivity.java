/*
 * Full-screen chapter reader that shows a chapter's text, fetches a related work text and lets the
 * user submit a question. onCreate reads id, title and dg from the launching intent. initData then
 * starts background threads for ChapterNet, WorkNet and networkAcc, and each net class reports a
 * list to a handler on the main thread. Chapter text passes through LocalUtils.content before
 * display, and questions pass through LocalUtils.encrypt before QuestionNet saves them. The fields
 * sendInfo, info and isEmpty carry state between the UI, the handlers and the worker threads.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.Utils;
import com.dao.ChapterDao;
import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.Chapter;
import com.entity.Question;
import com.entity.Work;
import com.net.ChapterNet;
import com.net.NetUtil;
import com.net.QuestionNet;
import com.net.WorkNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;

import java.util.List;

public class ChapterDetailActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnBack;
    private int id;
    private String title;
    /**
     * Holds the work text after LocalUtils.content has processed it. It stays null when no work
     * arrives, and it is read when the right toolbar text is tapped.
     */
    private String info = null;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Chapter> chapterContents = (List<Chapter>) msg.obj;
            // A null or empty list shows a toast and closes the screen. A list whose first element
            // is null leaves the content unchanged.
            if (chapterContents != null && chapterContents.size() > 0) {
                Chapter chapter = chapterContents.get(0);
                if (chapter != null) {
                    String content = LocalUtils.content(chapter.getCcontent(), "KEY_PLACEHOLDER");
                    tvContent.setText(content);

                }
            } else {
                Utils.show(ChapterDetailActivity.this, "无法获取信息，请检查网络或使用其他账号登录！");
                ChapterDetailActivity.this.finish();
            }
        }
    };
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            ChapterNet net = new ChapterNet();
            net.get(ChapterDetailActivity.this, handler, id);
        }
    };
    private TextView toolbar_right_tv;
    /**
     * Starts true and flips to false once WorkNet returns a non-empty list, even when its first
     * element is null. Until then, tapping the right toolbar text does nothing.
     */
    private boolean isEmpty = true;
    Handler handlerWork = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Work> works = (List<Work>) msg.obj;
            if (works != null && works.size() > 0) {
                isEmpty = false;
                Work work = works.get(0);
                if (work != null) {
                    info = LocalUtils.content(work.getWinfo(), "KEY_PLACEHOLDER");
                }
            }
        }
    };
    Runnable networkTaskWork = new Runnable() {
        @Override
        public void run() {
            WorkNet net = new WorkNet();
            net.get(ChapterDetailActivity.this, handlerWork, id);
        }
    };
    /**
     * Runs after QuestionNet.save reports back. Clearing the input also fires the text watcher,
     * which applies the same disabled style.
     */
    Handler handlerWorkSave = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.show(ChapterDetailActivity.this, "问题提交完成，敬待回复！");
            etQuestion.setText("");
            btnSend.setBackgroundColor(Color.rgb(218, 218, 218));
            btnSend.setTextColor(Color.BLACK);
            btnSend.setEnabled(false);
        }
    };
    Runnable networkTaskWorkSaveQ = new Runnable() {
        @Override
        public void run() {
            Question question = new Question();
            // When sendInfo is null or empty nothing is sent, and the button stays disabled until
            // the text changes.
            if (sendInfo == null || "".equals(sendInfo)) {
                return;
            } else {
                // The question carries the chapter id and the title as trimmed in initData; qtype
                // is always 1 here.
                question.setInfo(LocalUtils.encrypt(sendInfo, "YOUR_CONTENT_KEY"));
                question.setCid(id);
                question.setCname(title);
                question.setQtype(1);
                QuestionNet net = new QuestionNet();
                net.save(ChapterDetailActivity.this, handlerWorkSave, question);
            }
        }
    };
    private ChapterDao chapterDao;
    private EditText etQuestion;
    private Button btnSend;
    private EditText ethide;
    /**
     * Set from the "dg" extra. The value 1 hides the right toolbar text, so the work screen can't
     * be opened from here.
     */
    private int dg = 0;

    /**
     * Starts empty and holds the last question sent. The click handler skips text equal to it, so
     * the same question isn't sent twice in a row.
     */
    private String sendInfo = "";

    private void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // This button opens a chat URI with ACTION_VIEW rather than closing the screen. If
                // no app handles the URI, startActivity throws, and the exception is printed and
                // ignored.
                String qqNumber = "10000000";// QQ号码
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber));
                    startActivity(intent);// 跳转到QQ
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 跳转到答案主界面
        toolbar_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MainActivity with the work text under the extra "con", but only after a
                // work has arrived.
                if (!isEmpty) {
                    Intent mainIntent = new Intent(ChapterDetailActivity.this, com.dalvanix.superc.MainActivity.class);
                    // Null is replaced by "" so the extra is always a string.
                    info = info == null ? "" : info;
                    mainIntent.putExtra("con", info);
                    startActivity(mainIntent);
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed question goes to sendInfo, which networkTaskWorkSaveQ then reads on its
                // own thread; info keeps the work text.
                String text = etQuestion.getText().toString().trim();
                // Empty text, or text equal to the previous send, returns early without touching
                // the button.
                if ("".equals(text) || sendInfo.equals(text)) {
                    return;
                } else {
                    sendInfo = text;
                }
                // The button is disabled at once, before the thread finishes. handlerWorkSave
                // later confirms the send and clears the input.
                new Thread(networkTaskWorkSaveQ).start();
                btnSend.setBackgroundColor(Color.rgb(218, 218, 218));
                btnSend.setTextColor(Color.BLACK);
                btnSend.setEnabled(false);
            }
        });
    }



    private void initData() {
        if (title != null) {
            // Cuts the title at the first '[', so "Chapter 3[free]" becomes "Chapter 3". A title
            // without '[' is kept whole.
            int index = title.indexOf('[');
            if (index != -1) {
                title = title.substring(0, index);
            }
            tvTitle.setText(title);
        }
        new Thread(networkTask).start();
        new Thread(networkTaskWork).start();
        // With no logged-in user, the chat button is hidden.
        if (Constant.LOGINUSER == null) {
            btnBack.setVisibility(View.GONE);
        }
        // Tells networkAcc which chapter was opened; for example, id 12 gives "chapter?12".
        item = "chapter?" + id;
        new Thread(networkAcc).start();
    }

    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == NetUtil.NETWORK_NONE) {
            Constant.NETSTATUS = false;
        } else {
            Constant.NETSTATUS = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chapter_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        tvTitle = (TextView) findViewById(R.id.toolbar_left_tv);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnBack = (Button) findViewById(R.id.toolbar_left_btn);
        toolbar_right_tv = (TextView) findViewById(R.id.toolbar_right_tv);
        etQuestion = (EditText) findViewById(R.id.etQuestion);
        // The watcher refers to btnSend, which is bound a few lines later. Its callbacks run only
        // when the text changes, which happens after onCreate has bound the button.
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or whitespace-only input greys out and disables send. Any other input
                // enables it in green with white text.
                if ("".equals(etQuestion.getText().toString().trim())) {
                    btnSend.setBackgroundColor(Color.rgb(218, 218, 218));
                    btnSend.setTextColor(Color.BLACK);
                    btnSend.setEnabled(false);

                } else {
                    btnSend.setEnabled(true);
                    btnSend.setBackgroundColor(Color.rgb(19, 109, 55));
                    btnSend.setTextColor(Color.WHITE);
                }
            }
        });
        btnSend = (Button) findViewById(R.id.btnSend);

        ethide = (EditText) findViewById(R.id.ethide);
        // Gives ethide the initial focus instead of etQuestion.
        ethide.setFocusable(true);
        ethide.requestFocus();
        initEvents();
        Intent intent = getIntent();
        // id defaults to 0 when the extra is missing. It must be set before initData starts the
        // runnables that read it.
        id = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");
        dg = intent.getIntExtra("dg", 0);
        if (dg == 1) {
            toolbar_right_tv.setVisibility(View.GONE);
        }
        initData();
    }
}
