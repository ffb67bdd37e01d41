/*
 * A process-wide singleton that only stores the context and GL view it is handed. Its lifecycle
 * methods have empty bodies, so they may be called in any order and any number of times with no
 * effect.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The one place the activity's lifecycle is handed on to SDKs. In this project AppActivity calls
 * every SDK itself, so the wrapper keeps the context and the GL view it is given and hands the
 * lifecycle on to nothing.
 */
public class SDKWrapper {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final SDKWrapper instance = new SDKWrapper();
	private Context context;
	private GLSurfaceView glSurfaceView;

	public static SDKWrapper getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Also overwrites any context stored by init, so whichever of the two ran last decides the
	 * stored context.
	 */
	public void setGLSurfaceView(GLSurfaceView view, Context context) {
		this.glSurfaceView = view;
		this.context = context;
	}

	public void onResume() {}
	public void onPause() {}
	public void onDestroy() {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onNewIntent(Intent intent) {}
	public void onRestart() {}
	public void onStop() {}
	public void onBackPressed() {}
	public void onConfigurationChanged(Configuration newConfig) {}
	public void onRestoreInstanceState(Bundle savedInstanceState) {}
	public void onSaveInstanceState(Bundle outState) {}
	public void onStart() {}
}
