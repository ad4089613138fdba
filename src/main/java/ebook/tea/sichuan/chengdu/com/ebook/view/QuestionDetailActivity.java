/*
 * Shows one question with a paged list of its answers and lets the user post a new answer. The
 * question arrives as an Intent extra. Its text and every answer's text are decrypted with
 * CONTENT_KEY for display, and a new answer is encrypted with the same key before upload. Network
 * work runs on plain threads through QanswerNet. Results come back as a List<Qanswer> in msg.obj
 * to one of two Handlers, which merge them into items by id and refresh the adapter. The page
 * counter num advances on each pull-up, and sendInfo stops the same text from being posted twice
 * in a row.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.Utils;
import com.dao.LocalUtils;
import com.entity.Qanswer;
import com.entity.Question;
import com.net.QanswerNet;
import com.dalvanix.superc.control.FlexibleListView;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.controls.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends BaseActivity
{
    //问答内容加解密密钥
    private static final String CONTENT_KEY = "YOUR_CONTENT_KEY";
    private TextView tv_user;
    private TextView tv_time;
    private TextView tv_question;
    private EditText ethide;
    private FlexibleListView lvQanswers;
    private MyAdapter adapter;
    /**
     * The adapter's only data source. It is appended to only inside the two handlers, which run on
     * the thread that created them, and it is never cleared, so the list only grows.
     */
    private List<Qanswer> items = new ArrayList<Qanswer>();
    private Question question;
    private EditText etQuestion;
    private Button btnSend;
    /**
     * Reply to a save. Any answers in the reply whose id is not yet listed are appended. The input
     * is then cleared and the send button is put back in its disabled look.
     */
    Handler handlerSave = new Handler() { //保存上传回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Qanswer> datas = (List<Qanswer>) msg.obj;
            if (datas != null && datas.size() > 0) {
                for (Qanswer item : datas) {
                    if (!isExist(item)) {
                        items.add(item);
                    }
                }
                adapter.notifyDataSetChanged();//数据适配器数据刷新
                Utils.show(QuestionDetailActivity.this, "回答问题成功，谢谢参与！");
                // Clearing the text also fires afterTextChanged, which takes its empty branch. The
                // explicit button reset below leaves the button in that same state.
                etQuestion.setText("");
                btnSend.setBackgroundColor(Color.rgb(218, 218, 218));
                btnSend.setTextColor(Color.BLACK);
                btnSend.setEnabled(false);
            } else {
                // A null or empty reply counts as failure. Forgetting the last sent text lets the
                // user resubmit the identical answer, which onClick would otherwise ignore.
                sendInfo = "";
            }
        }
    };
    /**
     * Holds the trimmed plaintext for a moment in onClick and then the encrypted text. It is
     * written before the worker thread starts, so run() sees the encrypted value.
     */
    private  String info = null;
    /**
     * Runs on a worker thread and uploads one answer bound to the current qid; QanswerNet delivers
     * the outcome to handlerSave.
     */
    Runnable networkTaskSave = new Runnable() { //在Runable内部发送上传命令
        @Override
        public void run() {
            Qanswer item = new Qanswer();
            item.setInfo(info);
            item.setQid(qid);
            QanswerNet qanswerNet = new QanswerNet();
            qanswerNet.save(QuestionDetailActivity.this, handlerSave, item);
        }
    };
    /**
     * Reply to a page load. It appends only answers whose id is not already listed, so a repeated
     * or overlapping page adds nothing, and an empty page changes nothing.
     */
    Handler handler = new Handler() {//下载回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Qanswer> datas = (List<Qanswer>) msg.obj;
            if (datas != null && datas.size() > 0) {
                for (Qanswer item : datas) {
                    if (!isExist(item)) {
                        items.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Reads qid and num when it runs, not when it is created, so a caller must update num before
     * starting the thread.
     */
    Runnable networkTask = new Runnable() { //在Runable内部发送命令
        @Override
        public void run() {
            // 在这里进行 http request网络请求
            QanswerNet qanswer = new QanswerNet();//创建命令对象
            qanswer.get(QuestionDetailActivity.this, handler, qid, num);//发送获取回答列表命令
        }
    };
    /**
     * Stays 0 when no question extra was passed, and requests are still sent with that id.
     */
    private int qid = 0;
    /**
     * The first load in onCreate fetches page 1. Each pull-up increments num before fetching, so
     * the second pull-up asks for page 3. An empty page does not roll the counter back.
     */
    private int num = 1;//下一次将要获取的页码
    /**
     * Plaintext of the last answer submitted, compared in onClick to block an immediate duplicate.
     */
    private String sendInfo = "";

    /**
     * Linear scan by id, so merging k answers into n listed ones costs k·n comparisons. An empty
     * list always yields false.
     */
    private boolean isExist(Qanswer src) {
        if (items.size() > 0) {
            for (Qanswer item : items) {
                if (item.getId() == src.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.question_detail);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // May be null. The header views then keep their layout defaults.
        question = (Question)getIntent().getSerializableExtra("question");
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_question = (TextView) findViewById(R.id.tv_question);
        if (question != null) {
            tv_user.setText(question.getUname());
            tv_time.setText(Utils.getDate(question.getCtime()));
            // The stored question text is decrypted here, the same way answers are in getView.
            tv_question.setText( LocalUtils.content(question.getInfo(),CONTENT_KEY) );
            qid = question.getId();
        }
        etQuestion = findViewById(R.id.etQuestion);
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            //输入之前的字
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            //输入了之后的字
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            //最终文本
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input counts as empty. btnSend is
                // assigned only after this listener is registered, but the callback runs on later
                // edits, by which time it is set.
                if (!"".equals(etQuestion.getText().toString().trim())) {
                    //监听输入框是否有字 有字 发送按钮允许点击
                    btnSend.setEnabled(true);
                    //设置条件成立，设置发送按钮颜色
                    btnSend.setBackgroundColor(Color.rgb(0, 77, 160));
                    btnSend.setTextColor(Color.WHITE);
                } else {
                    //设置条件不满足，设置发送按钮颜色
                    btnSend.setBackgroundColor(Color.rgb(218, 218, 218));
                    btnSend.setTextColor(Color.BLACK);
                    btnSend.setEnabled(false);
                }
            }
        });
        //发送按钮点击事件
        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info = etQuestion.getText().toString().trim();
                // Example: after "abc" is sent, sendInfo is "abc", so pressing send again with
                // "abc" does nothing until handlerSave sees an empty reply and clears sendInfo.
                if (!"".equals(info) && !sendInfo.equals(info)) {
                    sendInfo = info;
                    // Encryption happens on the UI thread before the worker starts, so the upload
                    // carries ciphertext.
                    info = LocalUtils.encrypt(info,CONTENT_KEY);
                    new Thread(networkTaskSave).start();
                    //发送后禁用发送按钮
                    btnSend.setBackgroundColor(Color.rgb(218, 218, 218));
                    btnSend.setTextColor(Color.BLACK);
                    btnSend.setEnabled(false);
                }
            }
        });
        ethide = findViewById(R.id.ethide);
        //让隐藏的输入框获取焦点，避免弹出软键盘
        ethide.setInputType(InputType.TYPE_NULL);
        ethide.setFocusable(true);
        ethide.requestFocus();
        lvQanswers = (FlexibleListView) findViewById(R.id.lvQanswers);
        lvQanswers.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullUp() {
                //上拉加载下一页
                num++;
                Thread thread = new Thread(networkTask);
                thread.start();
            }

            @Override
            public void onPullDown() {
                //下拉时的操作

            }
        });
        // The adapter reads the outer items list directly, so notifyDataSetChanged after each
        // merge is enough to refresh the list.
        adapter = new MyAdapter(QuestionDetailActivity.this);
        lvQanswers.setAdapter(adapter);
        //启动线程，发送请求，获取数据
        Thread thread = new Thread(networkTask);
        thread.start();
    }

    /**
     * Binds each Qanswer in items to a row. The context is used only to inflate row layouts.
     */
    private class MyAdapter extends BaseAdapter{
        private Context context = null;

        public MyAdapter(Context context) {
            this.context = context;
        }

        //自定内部类
        class ViewHolder {
            private TextView tv_user;
            private TextView tv_time;
            private TextView tv_answer;
            private RoundImageView iv_tou;
        }
        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            if (items != null) {
                return items.get(i);
            } else {
                return 0;
            }
        }

        @Override
        public long getItemId(int i) {
            // Returns the list position, not the answer's own id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Views are looked up once per inflated row and cached in the tag, and recycled rows
            // reuse that holder.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.question_detail_answer_item, null, true);
                holder.tv_user = (TextView) view.findViewById(R.id.tv_user);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_answer = (TextView) view.findViewById(R.id.tv_answer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String uname = items.get(i).getUname();
            String ctime = items.get(i).getCtime();
            // Answer text is decrypted on every bind and is not cached.
            String info = LocalUtils.content(items.get(i).getInfo(),CONTENT_KEY);
            holder.tv_user.setText(uname);
            holder.tv_time.setText(Utils.getDate(ctime));
            holder.tv_answer.setText(info);
            return view;
        }
    }
}
