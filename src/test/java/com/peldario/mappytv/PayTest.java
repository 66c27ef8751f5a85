/*
 * Buys items through MainActivity.buyPay with HomeSDK's static answer set by reflection, and
 * checks the toast text and the code sent in ActivityPayCallBack. Because the answer is static, it
 * is reset to FAILED after each test so it cannot carry into later ones.
 */
package com.peldario.mappytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import baxa.pay.BXPaySdkBase;
import com.cmgame.homesdk.HomeSDK;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Purchases through the home pay SDK, whose stand-in answers unpaid unless a test sets it. */
public class PayTest extends GameLog {

	@After
	public void unpaid() throws Exception {
		answer(HomeSDK.FAILED);
	}

	private static void answer(int answer) throws Exception {
		// The field is private and static, so it is opened by reflection and set with a null
		// target.
		Field field = HomeSDK.class.getDeclaredField("answer");
		field.setAccessible(true);
		field.setInt(null, answer);
	}

	/** Buys the item and checks the toast and the code that the game is sent. */
	private void buy(String itemId, String toast, String code) {
		MainActivity.buyPay(itemId);
		String log = log();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(log, log.contains("BXJoystick.ActivityPayCallBack(" + code + ")"));
	}

	@Test
	public void buyingReportsTheBillingAnswer() throws Exception {
		start();
		// The default FAILED answer gives the failure toast and code 0, and the wait dialog must
		// already be closed.
		buy("1001", "支付失败", "0");
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(wait.isShowing());
		answer(HomeSDK.PAID);
		buy("1002", "支付成功", "1");
		// Item 9999 is not in the config, so it fails even while the answer is PAID.
		buy("9999", "支付失败", "0");
	}

	@Test
	public void cancelAndExitReachTheGame() throws Exception {
		MainActivity activity = start();
		answer(HomeSDK.CANCELLED);
		// CANCELLED maps to the cancel toast and code 2.
		buy("1001", "取消支付", "2");
		// paySdk is private, so it is read by reflection in order to call the base class's exit
		// callback directly.
		Field field = MainActivity.class.getDeclaredField("paySdk");
		field.setAccessible(true);
		((BXPaySdkBase) field.get(activity)).callExitMsg(null);
		// The exit callback reaches the game as code 99.
		assertTrue(log().contains("BXJoystick.ActivityPayCallBack(99)"));
	}
}
