/*
 * Holds two maps parsed from the string that appData.b() returns in callbacks handed to b_2.
 * installParams is fetched on request and sent to script as GET_INSTALL_PARAMS. awakeParams is
 * written only inside wakeUpAdapter, which init passes along with the launch Intent.
 * getAwakeParams turns awakeParams back into a JSON string.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import h0.b_2;

import i0.c_2;

import j0.a_2;

import java.util.HashMap;
import java.util.Map;

public class OpenInstallHelper {
    private static Map installParams;
    private static Map awakeParams;

    /**
     * An empty string leaves awakeParams at its earlier value, possibly null. Any Throwable,
     * including a parse error, is swallowed, and nothing is sent to script here.
     */
    static c_2 wakeUpAdapter = new c_2() {
        @Override
        public void b(a_2 appData) {
            String temp = appData.b();
            try {
                if(temp.length() > 0){
                    awakeParams = JSON.parseObject(temp);
                }
                Log.d("OpenInstall", "getWakeUp : res = " + String.valueOf(awakeParams));
                getAwakeParams();
            } catch (Throwable e) {
            }
        }
    };

    /**
     * While awakeParams is null this returns {"error":"no params"}.
     */
    static String getAwakeParams(){
        if(awakeParams == null){
            Map data = new HashMap();
            data.put("error", "no params");
            return JSON.toJSONString(data);
        }
        return JSON.toJSONString(awakeParams);
    }

    /**
     * The only reply comes from the callback: a non-empty string is parsed and sent as the map
     * itself, and an empty one sends {"error":"no params"}; installParams keeps the last non-empty
     * result.
     */
    static void getInstallParams() {
        b_2.c(new i0.a_2() {
            @Override
            public void b(a_2 appData) {
                String temp = appData.b();
                if(temp.length() > 0){
                    installParams = JSON.parseObject(temp);
                    JsbHelper.callbackToTs("GET_INSTALL_PARAMS", installParams);
                }else{
                    HashMap<String, Object> jsonMap = new HashMap<String, Object>();
                    jsonMap.put("error", "no params");
                    JsbHelper.callbackToTs("GET_INSTALL_PARAMS", jsonMap);
                }
            }
        });
    }
    /**
     * AppActivity.app must already be set, since b_2.g receives it before b_2.f is handed the
     * launch Intent.
     */
    static void init() {
        b_2.g(AppActivity.app);
        // 获取唤醒参数
        b_2.f(AppActivity.app.getIntent(), wakeUpAdapter);
    }
}
