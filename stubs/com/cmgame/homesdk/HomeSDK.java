package com.cmgame.homesdk;

/**
 * Stand-in for the home pay SDK, a billing service that is not rebuilt here. No native pay library
 * (megjb) is here, so HAS_PAY is false.
 */
public class HomeSDK {

	public static final boolean HAS_PAY = false;
}
