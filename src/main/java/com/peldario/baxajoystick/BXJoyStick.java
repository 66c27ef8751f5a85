/*
 * Maps input events to players. onInputEvent filters by source through isController, then bind
 * finds or creates the player for the event's device id in a static list shared by all callers.
 * The list keeps its players until clear, so a device keeps its number for as long as the list
 * lives.
 */
package com.peldario.baxajoystick;

import java.util.ArrayList;
import java.util.List;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.peldario.baxajoystick.mode.player.BXPlayer;

/**
 * Binds game-controller devices to players. A device seen for the first time gets the next player
 * number; events from any other source belong to no player.
 */
public class BXJoyStick {

	private static final List<BXPlayer> players = new ArrayList<BXPlayer>();

	public static BXPlayer onGenericMotionEvent(MotionEvent event) {
		return onInputEvent(event);
	}

	// Key and motion events of controllers are bound alike.
	public static BXPlayer onInputEvent(InputEvent event) {
		return isController(event.getSource()) ? bind(event.getDeviceId()) : null;
	}

	public static boolean isController(int source) {
		// A source value combines class and type bits, so each constant must match in all its
		// bits. A mouse source matches neither.
		return (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
				|| (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
	}

	public static BXPlayer bind(int deviceId) {
		for (BXPlayer player : players) {
			if (player.getDeviceId() == deviceId) {
				return player;
			}
		}
		// Numbers follow the list size. With devices 5 and 6 bound, a new device 9 becomes player
		// 3, and after clear the next device is player 1 again.
		BXPlayer player = new BXPlayer(players.size() + 1, deviceId);
		players.add(player);
		return player;
	}

	public static int getPlayerCount() {
		return players.size();
	}

	public static void clear() {
		players.clear();
	}
}
