// Stand-in for the Cocos engine's activity (org.cocos2dx.lib, shipped with the engine, not on any
// registry). It keeps the running activity for getContext and runs "GL thread" tasks on the main
// looper, since no renderer runs here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(final Runnable runnable) {
        glThread.post(runnable);
    }
}
