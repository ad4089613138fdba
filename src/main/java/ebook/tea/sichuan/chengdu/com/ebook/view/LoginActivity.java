/*
 * Login screen. The user enters an account, password and captcha code and picks an identity radio
 * button; the login button checks the captcha and the empty fields before starting two background
 * tasks. networkTask sends the account, password and identity through UserNet, and its reply
 * reaches handler. A non-empty user list is persisted to the local History file and
 * Constant.LOGINUSER, and the screen moves to HomeActivity; an empty reply clears the inputs and
 * shows an error. The register button replaces this screen with RegActivity. onCreate binds the
 * views before initEvents, which relies on them.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.common.Utils;
import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.History;
import com.entity.User;
import com.net.NetUtil;
import com.net.UserNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;
import ebook.tea.sichuan.chengdu.com.ebook.controls.VerifyCode;

import java.util.List;

public class LoginActivity extends BaseActivity {
    private Button btReg;
    private Button btLogin;
    private EditText etLoginId;
    private EditText etLoginPwd;
    private String loginId;
    private String loginPwd;
    private RadioButton radStudy;

    /**
     * 取出登录接口返回的用户信息,为空时提示账号或密码错误
     * **/
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<User> list = (List<User>) msg.obj;
            if (list != null && list.size() > 0) {
                Constant.LOGINUSER = list.get(0);

                saveUser(Constant.LOGINUSER);
            } else {
                etLoginId.setText("");
                etLoginPwd.setText("");
                etLoginId.setFocusable(true);
                etLoginId.setFocusableInTouchMode(true);
                etLoginId.requestFocus();
                Utils.show(LoginActivity.this, "账号或密码错误，请重试！");
            }
        }
    };

    private VerifyCode vc = null;

    /**
     * 把登录用户的信息保存到本地文件和内存,并跳转到首页
     * **/
    private void saveUser(User user){
        History his = new History();
        his.setId(user.getId());
        his.setName(user.getName());
        his.setTel(user.getTel());
        his.setQq(user.getQq());
        his.setEmail(user.getEmail());
        his.setVip(user.getVip());
        his.setRanid(user.getRanid());
        his.setProid(user.getProid());
        his.setCityid(user.getCityid());
        his.setIstea(user.getIstea());
        //兴趣类型
        his.setInterest(user.getInterest());
        his.setPwd(user.getPwd());
        his.setUlevel(user.getUlevel());
        //标记已经登录
        his.setExit(1);
        //登录成功后,将登录该app的user保存到本地
        LocalUtils.serialize(his);
        //将User保存到内存——该app登录的用户对象
        Constant.LOGINUSER = user;
        //跳转到首页
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    private void initEvents(){
        // vc is looked up here, after setContentView has run, and then redrawn.
        vc = (VerifyCode)findViewById(R.id.vc_random);

        etLoginId.setFocusable(true);
        etLoginId.setFocusableInTouchMode(true);
        etLoginId.requestFocus();
        vc.invalidate();

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginId = etLoginId.getText().toString().trim();
                loginPwd = etLoginPwd.getText().toString().trim();

                String code = vc.getCodeString();
                EditText etConfirm = (EditText) findViewById(R.id.et_login_confirm);
                String inputStr = etConfirm.getText().toString().trim();

                // The captcha comparison ignores case: typing abcd matches a code of ABCD. Empty
                // account or password is rejected only after the captcha passes; a wrong captcha
                // shows a message and redraws vc.
                if(inputStr.toLowerCase().equals(code.toLowerCase())){
                    if(loginId.isEmpty() || loginPwd.isEmpty()){
                        Utils.show(LoginActivity.this, "账号或密码不能为空，请重试！");
                    } else {
                        // networkTask rereads the fields itself. login and ky receive the same
                        // trimmed values before networkLogin's thread starts, so that thread sees
                        // them.
                        new Thread(networkTask).start();

                        login = loginId;
                        ky = loginPwd;
                        new Thread(networkLogin).start();
                    }
                } else {
                    Utils.show(LoginActivity.this, "输入验证码错误，请重试!");
                    vc.invalidate();
                }
            }
        });

        btReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 读取输入的账号、密码和身份,向后台请求对应的用户信息
     * **/
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            loginId = etLoginId.getText().toString().trim();
            loginPwd = etLoginPwd.getText().toString().trim();

            // 得到身份id
            radStudy = (RadioButton) findViewById(R.id.rad_study);
            // Identity is 1 when rad_study is checked and 2 otherwise, sent to UserNet as a
            // string.
            int interest = radStudy.isChecked() ? 1 : 2;
            UserNet userNet = new UserNet();
            userNet.get(LoginActivity.this, handler, loginId, loginPwd, interest + "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏顶部的
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置为全屏
        setContentView(R.layout.login_activity);

        // 隐藏标题栏
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        etLoginId = (EditText)findViewById(R.id.et_login_id);
        etLoginPwd = (EditText)findViewById(R.id.et_login_pwd);

        btLogin = (Button)findViewById(R.id.btn_login);
        btReg = (Button)findViewById(R.id.btn_reg);

        initEvents();

        // item is assigned before networkAcc's thread starts, so that thread reads the value
        // login.
        item = "login";
        new Thread(networkAcc).start();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Keeps Constant.NETSTATUS in step with connectivity: any state other than
        // NetUtil.NETWORK_NONE counts as online.
        if(netMobile != NetUtil.NETWORK_NONE){
            Constant.NETSTATUS = true;
        } else {
            Constant.NETSTATUS = false;
        }
    }
}
