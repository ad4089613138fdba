/*
 * Sends login and ky, together with op=lst, as a POST to the login page when Constant.NETSTATUS is
 * set. With the network off, no request is made and nothing is reported back.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;

import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络
 * */
public class LoginNet extends NetUtils {


    public void get(Context context,final String login,final String ky){

        if (Constant.NETSTATUS){
            String url = Constant.WEB+Constant.LOGIN+".aspx";
            Map<String,String> params = new HashMap<String, String>();
            params.put("op","lst");
            params.put("login",login);
            params.put("ky",ky);
            // This request uses POST, while the other net classes use GET.
            super.syncConnect(url, params, HttpMethod.POST, new HttpConnectionCallback() {
                @Override
                public void execute(String result) {

                }
            });
        }
    }
}
