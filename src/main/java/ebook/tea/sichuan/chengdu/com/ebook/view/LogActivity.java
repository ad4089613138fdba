/*
 * Splash screen that decides where the app starts. onCreate asks for storage, network and location
 * permissions when write access is missing; the answer to that request, or an existing grant,
 * leads to authen. authen restores the logged-in user from the local History file into
 * Constant.LOGINUSER and starts a background login with the stored phone and password, whose reply
 * refreshes and re-saves the user. It then calls redirect, which posts to hd only when allowFlag
 * and userFlag are both set. hd opens HomeActivity if Constant.LOGINUSER is set and LoginActivity
 * otherwise, then finishes this screen.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.History;
import com.entity.User;
import com.net.NetUtil;
import com.net.UserNet;

import ebook.tea.sichuan.chengdu.com.ebook.R;

import java.util.List;

public class LogActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code is ignored
     * there.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * allowFlag becomes true once permissions are settled and userFlag once user data has been
     * loaded; redirect needs both.
     */
    private boolean allowFlag = false;
    private boolean userFlag = false;

    /**
     * The message content is ignored; only whether Constant.LOGINUSER is set at handling time
     * picks the target screen.
     */
    private Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = null;

            if(Constant.LOGINUSER != null){
                intent = new Intent(LogActivity.this, HomeActivity.class);
            } else {
                intent = new Intent(LogActivity.this, LoginActivity.class);
            }

            if(intent != null){
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Receives the UserNet reply. A non-empty list replaces the in-memory user with its first
     * element and persists it, while an empty or null list keeps the user restored from disk. It
     * only raises userFlag and does not call redirect itself.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<User> list = (List<User>) msg.obj;
            if (list != null && list.size() > 0) {
                Constant.LOGINUSER = list.get(0);
                saveUser(Constant.LOGINUSER);
            }

            userFlag = true;
        }
    };

    /**
     * Credentials for the background login, filled by initUser from the restored user; interest
     * defaults to 1 and is sent as a string.
     */
    private String id = null;
    private String pwd = null;
    private int interest = 1;

    /**
     * 以用户帐号密码去后台登录验证,成功后保存用户信息
     * **/
    Runnable networkTaskUser = new Runnable() {
        @Override
        public void run() {
            // When both are still null, as when nothing was restored, no request is made and
            // handler never runs.
            if(id != null || pwd != null){
                UserNet userNet = new UserNet();
                userNet.get(LogActivity.this, handler, id, pwd, interest + "");
            }
        }
    };

    private void initData(){
        new Thread(networkTaskUser).start();
    }

    @Override
    public void onNetChange(int netMobile) {
        if(netMobile != NetUtil.NETWORK_NONE){
            Constant.NETSTATUS = true;
        } else {
            Constant.NETSTATUS = false;
        }
    }

    /**
     * Example: inside authen, initUser has already set userFlag, so with allowFlag true the
     * message goes out at once, without waiting for the UserNet reply.
     */
    private void redirect(){
        if(allowFlag && userFlag){
            hd.sendEmptyMessage(1);
        }
    }

    /**
     * Proceeds whatever grantResults hold: any answer to the request clears local history, raises
     * allowFlag and runs authen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //requestCode为REQUEST_EXTERNAL_STORAGE时，执行逻辑
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // 清除本地历史记录
            LocalUtils.clearHistory(this);

            allowFlag = true;

            authen();
        }
    }

    /**
     * initUser must run before initData because it fills id, pwd and interest, which
     * networkTaskUser reads on its own thread.
     */
    private void authen(){
        // 查询用户信息,若用户数据丢失,则从本地解析获取之前保存的用户信息到内存Constant.LOGINUSER
        initUser();

        // 继续检测是否有用户信息
        initData();

        // 刷新运行标记,判断是否允许放行页面,根据是否登录,跳转相应的页面
        redirect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏顶部的
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置为全屏
        setContentView(R.layout.activity_log);

        // 隐藏标题栏
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // Records the current connection state from the inherited netMobile before any network
        // work; onNetChange keeps it current afterwards.
        Constant.NETSTATUS = netMobile != NetUtil.NETWORK_NONE;

        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the write permission is checked, but the request asks for the whole
        // PERMISSIONS_STORAGE set in one dialog.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            allowFlag = true;
            authen();
        }
    }

    /**
     * 把登录用户的信息保存到本地文件，内存
     * **/
    private void saveUser(User user){
        // Mirrors initUser: the same thirteen fields are copied so a later deserialize can rebuild
        // the User, and exit is set to 1, which initUser requires.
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
        his.setInterest(user.getInterest());
        his.setPwd(user.getPwd());
        his.setUlevel(user.getUlevel());
        //标记已经登录
        his.setExit(1);
        LocalUtils.serialize(his);

        // 保存到内存
        Constant.LOGINUSER = user;
    }

    /**
     * 若内存中的登录用户信息丢失,则从本地解析获取之前保存的用户信息到内存Constant.LOGINUSER
     * **/
    private void initUser(){
        // An in-memory user wins over the file. Otherwise the file is used only when its exit flag
        // is 1, so any other value leaves the user null and id and pwd unset.
        if(Constant.LOGINUSER == null){
            History his = LocalUtils.deserialize();

            if(his != null && his.getExit() == 1){
                User user = new User();
                user.setId(his.getId());
                user.setName(his.getName());
                user.setTel(his.getTel());
                user.setQq(his.getQq());
                user.setEmail(his.getEmail());
                user.setVip(his.getVip());
                user.setRanid(his.getRanid());
                user.setProid(his.getProid());
                user.setCityid(his.getCityid());
                user.setIstea(his.getIstea());
                user.setInterest(his.getInterest());
                user.setPwd(his.getPwd());
                user.setUlevel(his.getUlevel());

                Constant.LOGINUSER = user;

                id = Constant.LOGINUSER.getTel();
                pwd = Constant.LOGINUSER.getPwd();
                interest = Constant.LOGINUSER.getInterest();
            }
        } else {
            id = Constant.LOGINUSER.getTel();
            pwd = Constant.LOGINUSER.getPwd();
            interest = Constant.LOGINUSER.getInterest();
        }

        // Set on every path, even when no user was found, so redirect can still send the app to
        // LoginActivity.
        userFlag = true;
    }
}
