package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.History;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.R;

/**
 * 用户中心：显示登录用户，进入资料、提问、回答、VIP、获奖、关于和历程页面，退出登录
 */
public class UserActivity extends BaseActivity {

    @Override
    public void onNetChange(int netMobile) {
        if (netMobile != NetUtil.NETWORK_NONE) {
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
        setContentView(R.layout.user_activity);
        // 隐藏标题栏
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        item = "user";
        new Thread(networkAcc).start();

        TextView tvUser = (TextView) findViewById(R.id.tv_user);
        if (Constant.LOGINUSER != null) {
            tvUser.setText(Constant.LOGINUSER.getName() + "（" + Constant.LOGINUSER.getTel() + "）");
        } else {
            tvUser.setText("未登录");
        }

        findViewById(R.id.toolbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.LOGINUSER != null) {
                    startActivity(new Intent(UserActivity.this, EditActivity.class));
                } else {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                }
            }
        });
        findViewById(R.id.btn_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, QuestionActivity.class);
                if (Constant.LOGINUSER != null) {
                    intent.putExtra("uid", Constant.LOGINUSER.getId());
                }
                intent.putExtra("title", "我的提问");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, QanswerActivity.class);
                intent.putExtra("title", "我的回答");
                startActivity(intent);
            }
        });
        open(R.id.btn_welfare, WelfareActivity.class);
        open(R.id.btn_congratulation, CongratulationActivity.class);
        open(R.id.btn_about, AboutActivity.class);
        open(R.id.btn_on, OnActivity.class);

        Button btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserActivity.this, screen));
            }
        });
    }

    /**
     * 退出登录：本地记录标记为已退出，清除内存中的用户，回到登录页面
     * **/
    private void logout() {
        History his = new History();
        //标记已经退出
        his.setExit(0);
        LocalUtils.serialize(his);
        Constant.LOGINUSER = null;
        startActivity(new Intent(UserActivity.this, LoginActivity.class));
        finish();
    }
}
