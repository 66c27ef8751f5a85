package com.cmgame.homesdk;

import android.app.Activity;

/**
 * Stand-in for the home pay SDK, a billing service that is not rebuilt here. No native pay library
 * (megjb) is here, so HAS_PAY is false, and every charge answers FAILED: nothing is ever paid.
 */
public class HomeSDK {

	public static final boolean HAS_PAY = false;

	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELLED = 2;

	// Never changed here; only a test sets another answer, by reflection.
	private static int answer = FAILED;

	/**
	 * Charges one item by its order code and price, and answers PAID, FAILED or CANCELLED.
	 */
	public static int pay(Activity activity, String orderCode, String price) {
		System.out.println("HomeSDK pay " + orderCode + " price " + price + " answer " + answer);
		return answer;
	}
}
