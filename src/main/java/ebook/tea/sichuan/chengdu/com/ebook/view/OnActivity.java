/*
 * Full-screen page without a title bar that shows a fixed slogan as the toolbar title, closes
 * itself from the toolbar's left button and records network changes in Constant.NETSTATUS.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dao.Constant;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.R;

public class OnActivity extends BaseActivity {

    @Override
    public void onNetChange(int netMobile) {
        // Any state other than NetUtil.NETWORK_NONE counts as online.
        if(netMobile != NetUtil.NETWORK_NONE){
            Constant.NETSTATUS = true;
        } else {
            Constant.NETSTATUS = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置为全屏
        setContentView(R.layout.activity_on);
        // 隐藏标题栏
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // item is assigned before networkAcc's thread starts, so that thread reads the value
        // onact.
        item = "onact";
        new Thread(networkAcc).start();

        TextView title = (TextView) findViewById(R.id.toolbar_title_tv);
        title.setText("历经七年风雨 我们一起成长");

        Button btn_back = (Button) findViewById(R.id.toolbar_left_btn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
