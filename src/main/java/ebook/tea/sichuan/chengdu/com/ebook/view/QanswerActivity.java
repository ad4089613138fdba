/*
 * Shows a pageable list of Qanswer entries fetched through QanswerNet. onCreate sets the optional
 * title from the intent, wires the list's pull-up gesture to load the next page and starts the
 * first fetch. Each fetch runs networkTask on a new thread, and QanswerNet's reply reaches
 * handler, which appends unseen entries to items and refreshes MyAdapter. items is the one list
 * that handler fills and the adapter reads, and both touch it on the activity's thread.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.Utils;
import com.dao.LocalUtils;
import com.entity.Qanswer;
import com.net.QanswerNet;
import com.dalvanix.superc.control.FlexibleListView;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.controls.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class QanswerActivity extends BaseActivity {
    private FlexibleListView lvQanswers;
    private List<Qanswer> items = new ArrayList<Qanswer>();
    private MyAdapter adapter;
    private TextView tvLeft;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Pages may overlap, so each entry is added only when no item with the same id is
            // present yet, keeping arrival order. An empty or null reply changes nothing and skips
            // the refresh.
            List<Qanswer> list = (List<Qanswer>) msg.obj;
            if (list != null && list.size() > 0) {
                for (Qanswer item : list) {
                    if(!isExist(item)){
                        items.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Linear scan by id: adding a page of m entries to n items costs up to n times m comparisons.
     */
    private boolean isExist(Qanswer item) {
        if (items.size() > 0){
            for (Qanswer qn : items){
                if(qn.getId() == item.getId()){
                    return true;
                }
            }
        }
        return false;
    }

    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            QanswerNet qanswerNet = new QanswerNet();
            qanswerNet.get(QanswerActivity.this, handler, qid, num);
        }
    };

    private int qid = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏顶部的
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置为全屏
        setContentView(R.layout.qanswer_layout);

        // 隐藏标题栏
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        tvLeft = (TextView) this.findViewById(R.id.toolbar_left_tv);
        // A missing or empty title extra leaves the layout's own text in place.
        String title = this.getIntent().getStringExtra("title");
        if(title != null && !"".equals(title)){
            tvLeft.setText(title);
        }

        lvQanswers = (FlexibleListView) this.findViewById(R.id.lvQanswers);
        lvQanswers.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // 当用户滚动到列表最底部时,获取下一页数据
                num++;
                new Thread(networkTask).start();
            }
        });
        adapter = new MyAdapter(this);

        lvQanswers.setAdapter(adapter);

        new Thread(networkTask).start();
    }


    /**
     * Initialized at construction, so it is already 1 when onCreate starts the first fetch.
     */
    private int num = 1;

    private class MyAdapter extends BaseAdapter {
        private Context context = null;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the Qanswer at position; the 0 fallback applies only when items is null.
            return items != null ? items.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, which holds because entries are only appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is reused through the view tag, but its TextViews are looked up again on
            // every call.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.qanswer_item, null,true);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);

            String user = items.get(position).getUname();
            String time = items.get(position).getCtime();
            // The stored info is passed through LocalUtils.content with a key before display, and
            // the raw time string is formatted by Utils.getDate.
            String question = LocalUtils.content(items.get(position).getInfo(), "YOUR_CONTENT_KEY");

            holder.tv_user.setText(user);
            holder.tv_time.setText(Utils.getDate(time));
            holder.tv_question.setText(question);

            return convertView;
        }

        class ViewHolder {
            private RoundImageView iv_tou;
            private TextView tv_user;
            private TextView tv_time;
            private TextView tv_question;
        }
    }
}
