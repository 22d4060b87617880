// Stand-in for the Unity engine's player: no engine runs here. It is a plain view, and each call
// that reaches it is logged under the tag "Unity" with what it was given.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;
	private final Bundle settings = new Bundle();

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	private static void log(String call) {
		Log.d("Unity", call);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		log("UnitySendMessage " + gameObject + " " + method + " " + message);
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor) {
		log("init " + glesMode + " " + trueColor);
	}

	public View getView() {
		return this;
	}

	public void quit() {
		log("quit");
	}

	public void pause() {
		log("pause");
	}

	public void resume() {
		log("resume");
	}

	public void configurationChanged(Configuration newConfig) {
		log("configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		log("windowFocusChanged " + hasFocus);
	}

	// The engine takes every key, Back included.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		log("onKeyDown " + keyCode);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		log("onKeyUp " + keyCode);
		return true;
	}
}
