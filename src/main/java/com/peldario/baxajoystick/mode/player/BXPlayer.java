/*
 * An immutable pair set once by BXJoyStick.bind; the device id is what bind compares to recognise
 * a returning controller.
 */
package com.peldario.baxajoystick.mode.player;

/**
 * One player: its number, counted from 1 in the order controllers are first seen, and the id of
 * the input device it is bound to.
 */
public class BXPlayer {

	private int playerNum;
	private int deviceId;
	public BXPlayer(int playerNum, int deviceId) {
		this.playerNum = playerNum;
		this.deviceId = deviceId;
	}
	public int getPlayerNum() {
		return playerNum;
	}
	public int getDeviceId() {
		return deviceId;
	}

}
