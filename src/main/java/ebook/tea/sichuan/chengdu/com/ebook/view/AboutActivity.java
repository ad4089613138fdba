/*
 * Full-screen screen that shows the app's version name and an about text fetched in the
 * background. onCreate binds the views, reads the version from the package manager and wires the
 * back button. It then calls initData, which starts two threads: one runs AboutNet, which delivers
 * a list through handler, and one runs the inherited networkAcc with item set to "about". Only the
 * first element of the returned list is displayed.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dao.Constant;
import com.entity.About;
import com.net.AboutNet;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.R;

import java.util.List;

public class AboutActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnBack;

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread
     * and it may touch tvContent. A null or empty list leaves the content text as the layout set
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<About> abouts = (List<About>) msg.obj;
            if (abouts != null && abouts.size() > 0) {
                About about = abouts.get(0);
                tvContent.setText(about.getInfo());
            }
        }
    };
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            AboutNet net = new AboutNet();
            net.get(AboutActivity.this, handler);
        }
    };


    private void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
    }


    private void initData() {
        new Thread(networkTask).start();
        // item must be assigned before networkAcc starts, because the runnable reads this
        // inherited field only when it runs.
        item = "about";
        new Thread(networkAcc).start();
        tvTitle.setText("关于我们");
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the global flag is updated here, not the netMobile field. NETWORK_NONE means no
        // network, and any other value counts as connected.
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
        setContentView(R.layout.activity_about);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        tvTitle = (TextView) findViewById(R.id.toolbar_left_tv);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnBack = (Button) findViewById(R.id.toolbar_left_btn);
        PackageManager manager;
        PackageInfo info;
        try {
            manager = this.getPackageManager();
            // Looks up this app's own package by its literal name. If the name is not found, the
            // stack trace is printed and the version view keeps its layout text.
            info = manager.getPackageInfo("ebook.tea.sichuan.chengdu.com.ebook", 0);
            String version = info.versionName;
            TextView versionTextView = (TextView) findViewById(R.id.tv_version);
            versionTextView.setText("版本号：Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The views are bound above, before initEvents and initData use them.
        initEvents();
        initData();

    }
}
