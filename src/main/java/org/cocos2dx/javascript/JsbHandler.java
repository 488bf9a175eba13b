/*
 * Forwards every Message delivered on this Handler's looper, unchanged, to JsbHelper.callBackToUI.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Message;

public class JsbHandler extends Handler {
    @Override
    public void handleMessage(Message msg) { 
        // 调用主线程的回调
        JsbHelper.callBackToUI(msg);
    }
}
