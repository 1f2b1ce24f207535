// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it keeps the
// running activity for getContext() and runs GL-thread work in order on one thread of its own,
// as the engine's GL thread does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * onCreate only records the activity here, while the engine's onCreate also loads its native
 * library and builds the GL view.
 */
public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private static final Executor GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
