/*
 * Bridges Android input callbacks to the game. Key and generic motion events go through BXJoyStick
 * to find a player, and only controller events become UnitySendMessage calls, with the player
 * number first and comma-separated values after it. init clears all bindings and pre-binds
 * connected controllers in the order the input manager lists them. Without init, players are
 * numbered in the order their events arrive. playerNum mirrors the bound count after init and
 * after each event.
 */
package com.peldario.joystick.u3d;

import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldario.baxajoystick.BXJoyStick;
import com.peldario.baxajoystick.mode.player.BXPlayer;
import com.unity3d.player.UnityPlayer;

/**
 * Sends game-controller input to the game's BXJoystick object, each message starting with the
 * player's number.
 */
public class BXUnityJoyStick {

	private static final String OBJECT_NAME = "BXJoystick";

	/**
	 * How many players are bound.
	 */
	public static int playerNum = 0;

	/**
	 * Starts afresh and binds the controllers already connected.
	 */
	public static void init(Activity activity) {
		// Clearing first makes a re-created activity number its controllers from 1 again.
		BXJoyStick.clear();
		InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
		for (int deviceId : inputManager.getInputDeviceIds()) {
			InputDevice device = inputManager.getInputDevice(deviceId);
			// getInputDevice gives null for an id that is no longer present, so such ids are
			// skipped.
			if (device != null && BXJoyStick.isController(device.getSources())) {
				BXJoyStick.bind(deviceId);
			}
		}
		playerNum = BXJoyStick.getPlayerCount();
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		return sendKey("JoyStickKeyDown", keyCode, event);
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		return sendKey("JoyStickKeyUp", keyCode, event);
	}

	// Keys of any other source return false, so they take the activity's default handling.
	private static boolean sendKey(String method, int keyCode, KeyEvent event) {
		// count refreshes playerNum even when the event is rejected and null comes back.
		BXPlayer player = count(BXJoyStick.onInputEvent(event));
		if (player == null) {
			return false;
		}
		// For example, player 1 pressing BUTTON_A (keycode 96) sends "1,96".
		UnityPlayer.UnitySendMessage(OBJECT_NAME, method, player.getPlayerNum() + "," + keyCode);
		return true;
	}

	public static boolean onGenericMotionEvent(MotionEvent event) {
		BXPlayer player = count(BXJoyStick.onGenericMotionEvent(event));
		if (player == null) {
			return false;
		}
		// The axes are sent in the order X, Y, HAT_X, HAT_Y, and an axis the event does not set
		// reads 0.0. For example: "2,0.5,-1.0,0.0,1.0".
		UnityPlayer.UnitySendMessage(OBJECT_NAME, "JoyStickAxis", player.getPlayerNum()
				+ "," + event.getAxisValue(MotionEvent.AXIS_X)
				+ "," + event.getAxisValue(MotionEvent.AXIS_Y)
				+ "," + event.getAxisValue(MotionEvent.AXIS_HAT_X)
				+ "," + event.getAxisValue(MotionEvent.AXIS_HAT_Y));
		return true;
	}

	// The game drops held input while it has no focus.
	public static void onWindowFocusChanged(boolean hasFocus) {
		UnityPlayer.UnitySendMessage(OBJECT_NAME, "JoyStickFocus", hasFocus ? "1" : "0");
	}

	private static BXPlayer count(BXPlayer player) {
		playerNum = BXJoyStick.getPlayerCount();
		return player;
	}
}
