/*
 * Shows a full-screen welfare page whose button, for a logged-in user, sends the user's phone
 * number through RdNet on a background thread; any message then posted to the handler shows a
 * confirmation toast. Connectivity changes update the shared Constant.NETSTATUS flag.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.common.Utils;
import com.dao.Constant;
import com.net.NetUtil;
import com.net.RdNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;

public class WelfareActivity extends BaseActivity {

    /**
     * Bound to the main thread's looper, where the activity is built, so the toast can be shown;
     * every message gets the same text whatever it carries.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.show(WelfareActivity.this,"我们将2小时内开通您的VIP权限!");
        }
    };


    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // Runs off the main thread and hands over the handler so RdNet can post back to the
            // UI.
            RdNet net = new RdNet();
            net.get(WelfareActivity.this,handler, Constant.LOGINUSER.getTel());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.welfare_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        item = "welfare";

        // 检测网络
        Thread thread = new Thread(networkAcc);
        thread.start();

        Button igetbtn = (Button) findViewById(R.id.btn_ok);
        igetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from this user, so without one the task is never started
                // and a login prompt is shown.
                if (Constant.LOGINUSER != null) {
                    Thread thread = new Thread(networkTask);
                    thread.start();

                } else {
                    Utils.show(WelfareActivity.this, "请您先注册或登录!");
                }
            }
        });
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only NETWORK_NONE counts as offline; any other value marks the network as available.
        if (netMobile != NetUtil.NETWORK_NONE) {
            Constant.NETSTATUS = true;
        } else {
            Constant.NETSTATUS = false;
        }
    }

}
