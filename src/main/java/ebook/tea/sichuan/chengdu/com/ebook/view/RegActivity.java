/*
 * Registration form, also reused to edit the logged-in user when Constant.LOGINUSER is already
 * set. save() validates the inputs locally and then starts networkTask, which builds a User from
 * the fields and sends it with UserNet.reg. The handler takes the first returned user as the
 * global login user. saveUser persists that user as a serialized History and moves on to
 * HomeActivity. onNetChange records the connectivity state globally.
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

public class RegActivity extends BaseActivity{
    private EditText etLoginId;
    private EditText etLoginName;
    private EditText etLoginQQ;
    private EditText etLoginPwd;
    private EditText etLoginRPwd;
    private EditText etConfirm;
    private RadioButton radStudy;
    private RadioButton radTest;
    private Button btnLogin;
    private Button btnReg;
    private VerifyCode vc;

    /**
     * Copies every user field into a History record and marks it with exit 1. It serializes the
     * record, stores the user globally, and finishes this screen so Back does not return to the
     * form.
     */
    private void saveUser(User user){
        History item = new History();
        item.setId(user.getId());
        item.setName(user.getName());
        item.setTel(user.getTel());
        item.setQq(user.getQq());
        item.setEmail(user.getEmail());
        item.setVip(user.getVip());
        item.setRanid(user.getRanid());
        item.setProid(user.getProid());
        item.setCityid(user.getCityid());
        item.setIstea(user.getIstea());
        item.setInterest(user.getInterest());
        item.setPwd(user.getPwd());
        item.setUlevel(user.getUlevel());
        item.setExit(1);//存入登录数据
        LocalUtils.serialize(item);
        Constant.LOGINUSER = user;
        Intent intent = new Intent(RegActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();

    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The server result is a list, and only its first element is used.
            List<User> user = (List<User>) msg.obj;
            if (user != null && user.size() > 0) {
                Constant.LOGINUSER = user.get(0);
                saveUser(Constant.LOGINUSER);
            } else if (Constant.LOGINUSER == null) {
                Utils.show(RegActivity.this, "无法注册用户，请检查网络！");
            } else {
                Utils.show(RegActivity.this, "无法编辑用户，请检查网络！");
            }
        }
    };
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            String tel = etLoginId.getText().toString().trim();
            String pwd = etLoginPwd.getText().toString().trim();
            String name = etLoginName.getText().toString().trim();
            User item = new User();
            item.setTel(tel);
            item.setPwd(pwd);
            item.setName(name);
            item.setQq(etLoginQQ.getText().toString().trim());
            radStudy = (RadioButton) findViewById(R.id.rad_study);
            // Study maps to interest 1 and anything else to 2, matching how onCreate restores the
            // radio choice in edit mode.
            item.setInterest(radStudy.isChecked() ? 1 : 2);
            // The email field is filled with LocalUtils.getPesudoUniqueID() rather than any user
            // input.
            item.setEmail(LocalUtils.getPesudoUniqueID());
            UserNet userNet = new UserNet();
            userNet.reg(RegActivity.this, handler, item);//在此类的handler中接收结果
        }
    };
    private void save(){
        String tel = etLoginId.getText().toString().trim();
        String pwd = etLoginPwd.getText().toString().trim();
        String rpwd = etLoginRPwd.getText().toString().trim();
        String name = etLoginName.getText().toString().trim();
        // All values are trimmed, so a field holding only spaces counts as empty.
        if (tel == null || tel.isEmpty() || pwd == null || pwd.isEmpty() || name == null || name.isEmpty()) {
            Utils.show(RegActivity.this, "账号、密码或姓名不能为空!");
            return;
        }
        if (pwd.length() < 8) {
            Utils.show(RegActivity.this, "密码长度必须大于8位!");
            return;
        }
        // t stays -1 when parsing fails, for example with letters or a value too large for int.
        // "12345678" parses to 12345678 and is rejected; "abc12345" throws, the regex fails, and
        // it passes.
        int t = -1;
        try {
            t = Integer.valueOf(pwd);
        } catch (Exception e) {
        }
        //超出int范围的纯数字密码同样拒绝
        if (t != -1 || pwd.matches("[0-9]+")) {
            Utils.show(RegActivity.this, "密码不能全是数字!");
            return;
        }
        // The confirmation is compared exactly after trimming. In edit mode it is not prefilled,
        // so the user must retype the password.
        if (!pwd.equals(rpwd)) {
            Utils.show(RegActivity.this, "密码和确认码不一致!");
            return;
        }
        try {
            String confirm = etConfirm.getText().toString();
            try {
                VerifyCode vcode = (VerifyCode) findViewById(R.id.vc_random);
                // The code is compared case-insensitively. On mismatch, invalidate() requests a
                // redraw of the code view and registration stops. If the check itself throws, the
                // stack trace is printed and the request still goes out.
                if (!vcode.getCodeString().toLowerCase().equals(confirm.toLowerCase())) {
                    Utils.show(RegActivity.this, "输入验证码错误，请重试!");
                    vcode.invalidate();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
        // This is reached only when every check above has passed.
        Thread thread = new Thread(networkTask);//启动线程，发送注册请求
        thread.start();
    }
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.reg_activity );
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        etLoginId = (EditText) findViewById(R.id.et_login_id);
        etLoginName = (EditText) findViewById(R.id.et_login_name);
        etLoginQQ = (EditText) findViewById(R.id.et_login_qq);
        etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        etLoginRPwd = (EditText) findViewById(R.id.et_login_rpwd);
        etConfirm = (EditText) findViewById(R.id.et_login_confirm);
        radStudy = (RadioButton) findViewById(R.id.rad_study);
        radTest = (RadioButton) findViewById(R.id.rad_test);
        btnLogin = (Button) findViewById(R.id.btn_login);//去登录页面
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnReg = (Button) findViewById(R.id.btn_reg);
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        item="reg";
        // Edit mode: the phone number and password are prefilled and locked, the login link is
        // hidden, and the submit button is relabelled.
        if(Constant.LOGINUSER!=null) {//编辑用户信息
            btnLogin.setVisibility(View.GONE);
            etLoginId.setText(Constant.LOGINUSER.getTel());
            etLoginId.setEnabled(false);
            etLoginName.setText(Constant.LOGINUSER.getName());
            etLoginQQ.setText(Constant.LOGINUSER.getQq());
            etLoginPwd.setText(Constant.LOGINUSER.getPwd());
            etLoginPwd.setEnabled(false);
            if(Constant.LOGINUSER.getInterest() ==1) {
                radStudy.setChecked(true);
            }else{
                radTest.setChecked(true);
            }
            btnReg.setText("保存");
        }
        Thread thread = new Thread(networkAcc);//检测网络
        thread.start();
    }
    @Override
    public void onNetChange(int code){
        if(code==NetUtil.NETWORK_NONE){
            Constant.NETSTATUS = false;
        }else{
            Constant.NETSTATUS = true;
        }
    }
}
