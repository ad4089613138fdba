/*
 * Common parent for the activities. On creation it stores itself in a static event reference and,
 * when flag is true, runs the SystemDao init and a network check. Subclasses set item, or login
 * and ky, before starting networkAcc or networkLogin on a new thread, since those runnables read
 * the fields only when they run.
 */
package ebook.tea.sichuan.chengdu.com.ebook.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dao.SystemDao;
import com.net.AccNet;
import com.net.LoginNet;
import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.broadcaster.NetBroadcastReceiver;

public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvent {
    /**
     * Static, so it holds the most recently created activity; each onCreate overwrites it.
     */
    public static NetBroadcastReceiver.NetEvent event = null;
    public int netMobile;
    protected String item;
    protected String login;
    protected String ky;

    /**
     * Read in onCreate: when false, the SystemDao init and the network check are skipped.
     */
    protected boolean flag=true;

    Runnable networkAcc = new Runnable() {
        @Override
        public void run() {
            AccNet acc = new AccNet();
            acc.get(BaseActivity.this, item);
        }
    };
    Runnable networkLogin = new Runnable() {
        @Override
        public void run() {
            LoginNet loginNet = new LoginNet();
            loginNet.get(BaseActivity.this, login, ky);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = this;
        if(flag) {
            new SystemDao(this).init();
            inspectNet();
        }
    }

    /**
     * 判断网络状态
     */
    public boolean inspectNet() {
        // Stores the state from NetUtil so that later isNetConnect calls use it.
        this.netMobile = NetUtil.getNetWorkState(BaseActivity.this);
        return isNetConnect();
    }

    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        // The result is discarded; only netMobile is updated.
        isNetConnect();
    }

    /**
     * WiFi and mobile count as connected. NETWORK_NONE and any other value count as not connected.
     */
    public boolean isNetConnect() {
        if (netMobile == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_MOBILE) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_NONE) {
            return false;
        }
        return false;
    }

}
