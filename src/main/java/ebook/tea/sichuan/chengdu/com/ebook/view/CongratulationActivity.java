/*
 * Full-screen list of congratulation records fetched in the background. onCreate starts
 * CongratulationNet on one thread and the inherited networkAcc, with item "congratulation", on
 * another. The handler receives the list on the main thread, stores it in the congratulations
 * field and attaches MyAdapter; if nothing came back, it shows a toast and closes the screen.
 * MyAdapter reads that shared field directly, so each row shows the name, card, pname and ctime of
 * the entry at its position.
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
import android.widget.ListView;
import android.widget.TextView;

import com.common.Utils;
import com.dao.Constant;
import com.entity.Congratulation;
import com.net.CongratulationNet;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.R;

import java.util.List;

public class CongratulationActivity extends BaseActivity {

    private ListView lvCongratulations;
    /**
     * Null until the handler runs. The adapter is attached only after this list holds at least one
     * entry.
     */
    private List<Congratulation> congratulations = null;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            congratulations = (List<Congratulation>) msg.obj;
            // Null and empty both count as failure, so an empty result closes the screen instead
            // of showing an empty list.
            if (congratulations != null
                    && congratulations.size() > 0) {
                lvCongratulations.setAdapter(new MyAdapter(CongratulationActivity.this));
            } else {
                Utils.show(CongratulationActivity.this, "无法获取信息，请检查网络！");
                CongratulationActivity.this.finish();
            }

        }
    };
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            CongratulationNet net = new CongratulationNet();
            net.get(CongratulationActivity.this, handler);
        }
    };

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
        setContentView(R.layout.congratulation_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        lvCongratulations = (ListView) findViewById(R.id.lv_congratulations);
        new Thread(networkTask).start();
        // Identifies this screen to networkAcc.
        item = "congratulation";
        new Thread(networkAcc).start();
    }


    private class MyAdapter extends BaseAdapter {

        private Context context = null;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A missing list gives zero rows.
            if (congratulations != null) {
                return congratulations.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (congratulations != null) {
                return congratulations.get(position);
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids stay stable only while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The row is inflated once and its four text views are stored in a ViewHolder tag.
            // Recycled rows reuse the holder, so findViewById runs only on the first inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null root the attach flag has no effect, and the row's top-level layout
                // params are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.congratulation_item, null, true);
                holder.tv_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.tv_card = (TextView) convertView.findViewById(R.id.item_card);
                holder.tv_pname = (TextView) convertView.findViewById(R.id.item_pname);
                holder.tv_ctime = (TextView) convertView.findViewById(R.id.item_ctime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each field is read from the shared list at this position, so a row reflects the
            // list's current contents.
            String name = congratulations.get(position).getName();
            String card = congratulations.get(position).getCard();
            String pname = congratulations.get(position).getPname();
            String ctime = congratulations.get(position).getCtime();
            holder.tv_name.setText(name);
            holder.tv_card.setText(card);
            holder.tv_pname.setText(pname);
            holder.tv_ctime.setText(ctime);
            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;
            private TextView tv_card;
            private TextView tv_pname;
            private TextView tv_ctime;

        }
    }
}
