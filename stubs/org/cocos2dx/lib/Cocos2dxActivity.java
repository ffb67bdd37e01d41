// Stand-in for the Cocos2d-x engine's activity: no native engine and no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	/** There is no GL thread here, so the runnable runs on the caller's thread. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
