// Stand-in for the Cocos2d-x script engine's bridge: each line of script it is given is logged
// under the tag "evalString", where the run and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		Log.i("evalString", script);
	}
}
