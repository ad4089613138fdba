/*
 * Sends a GET request for a user and tells a handler when the response arrives, without reading
 * it.
 */
package com.net;

import android.content.Context;
import android.os.Handler;

import com.dao.Constant;

import java.util.HashMap;
import java.util.Map;

public class RdNet extends NetUtils {
    /**
     * Sends op lst, ud set to user and tt set to 10. Any response triggers an empty message with
     * what 1; offline there is no request and no message.
     */
    public void get(final Context context, final Handler MyHandle, final String user){
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","lst");
            params.put("ud",user);
            params.put("tt",10+"");
            super.syncConnect(Constant.WEB+Constant.RD+".aspx", params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    MyHandle.sendEmptyMessage(1);
                }
            });
        }
    }
}
