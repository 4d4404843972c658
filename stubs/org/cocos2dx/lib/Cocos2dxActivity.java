/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not served). It gives the
 * subclass a FrameLayout holding a plain View in place of the GL surface; there is no renderer and
 * no GL thread, so runOnGLThread runs on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext = null;

    protected FrameLayout mFrameLayout = null;
    protected View mGLSurfaceView = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new View(this);
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    /**
     * Cocos2d-x queues this for the GL thread. runOnUiThread runs it at once when called from the
     * UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
