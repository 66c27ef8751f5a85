package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. Its view is a plain
 * full-screen view in one solid colour, its settings are empty so the caller's defaults apply, and
 * every call only prints one line, so a run shows what the game is told.
 */
public class UnityPlayer {

	private final View view;
	private final Bundle settings = new Bundle();

	public UnityPlayer(Activity activity) {
		view = new View(activity);
		view.setBackgroundColor(Color.rgb(32, 64, 96));
		view.setFocusable(true);
	}

	/**
	 * This stub only prints, whereas Unity's UnitySendMessage calls the named method on the named
	 * GameObject in the running game.
	 */
	public static void UnitySendMessage(String object, String method, String arg) {
		System.out.println("UnitySendMessage " + object + "." + method + "(" + arg + ")");
	}

	public Bundle getSettings() {
		return settings;
	}

	public View getView() {
		return view;
	}

	public void init(int glesMode, boolean trueColor8888) {
		System.out.println("UnityPlayer init gles_mode=" + glesMode + " trueColor8888=" + trueColor8888);
	}

	public void pause() {
		System.out.println("UnityPlayer pause");
	}

	public void resume() {
		System.out.println("UnityPlayer resume");
	}

	public void quit() {
		System.out.println("UnityPlayer quit");
	}

	public void configurationChanged(Configuration newConfig) {
		System.out.println("UnityPlayer configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		System.out.println("UnityPlayer windowFocusChanged " + hasFocus);
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		System.out.println("UnityPlayer onKeyMultiple " + keyCode + " x" + repeatCount);
		return true;
	}
}
