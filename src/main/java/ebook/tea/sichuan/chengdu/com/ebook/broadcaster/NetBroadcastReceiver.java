package ebook.tea.sichuan.chengdu.com.ebook.broadcaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.net.NetUtil;

import ebook.tea.sichuan.chengdu.com.ebook.view.BaseActivity;

/**
 * 网络变化广播：把新的网络状态交给当前页面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvent {
        void onNetChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && BaseActivity.event != null) {
            BaseActivity.event.onNetChange(NetUtil.getNetWorkState(context));
        }
    }
}
