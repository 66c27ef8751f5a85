/*
 * Drives MainActivity through Robolectric and checks its behaviour by the UnitySendMessage and
 * UnityPlayer lines that GameLog captures. It covers the identity sent at start, the exit dialog,
 * home-key pausing, mapping controllers to players, and forwarding the lifecycle. MainActivity's
 * imei, playerNum and showExit are static, so each test starts its own activity. Tests call log()
 * before acting to drop earlier output.
 */
package com.peldario.mappytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game screen's jobs, read from what the app tells the game (the Unity stand-in prints it). */
public class MainActivityTest extends GameLog {

	@Test
	public void startSendsDeviceIdElseTheSavedKey() {
		// With no device id set, the key sent in ActivityInit must be non-empty. The second start
		// must send the same key, read back from storage.
		start();
		String key = MainActivity.imei;
		String log = log();
		assertTrue(log, log.contains("BX_SDK_CLASS_NAME = baxa.pay.BXHomePaySdk"));
		assertTrue(log, log.contains("BX isPlaySdkInit = OK"));
		assertTrue(log, key.length() > 0 && log.contains("BXJoystick.ActivityInit(" + key + ")"));
		start();
		assertTrue(log().contains("BXJoystick.ActivityInit(" + key + ")"));

		ActivityController<MainActivity> withId = Robolectric.buildActivity(MainActivity.class);
		// The id is set on this activity's TelephonyManager before setup runs the lifecycle.
		shadowOf((TelephonyManager) withId.get().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		withId.setup();
		assertTrue(log().contains("BXJoystick.ActivityInit(860000000000001)"));

		ActivityController<MainActivity> denied = Robolectric.buildActivity(MainActivity.class);
		shadowOf((TelephonyManager) denied.get().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		denied.setup();
		assertTrue(log().contains("BXJoystick.ActivityInit(" + key + ")"));
	}

	@Test
	public void exitDialogOpensOnceAndConfirmFinishes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Two calls in a row must still leave exactly one dialog shown.
		MainActivity.showExit("");
		MainActivity.showExit("");
		// log() idles the main looper, so anything showExit posted has run before dialogs are
		// counted.
		log();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
		// The negative button closes the dialog without finishing. The count of 2 then proves the
		// next showExit opened a fresh one.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		log();
		MainActivity.showExit("");
		log();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// The positive button must send StatisticsExit to the game and finish the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(log().contains("BXJoystick.StatisticsExit()"));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy(); // destroys the pay SDK a second time
	}

	@Test
	public void homeKeyPausesUnityAndRecentAppsDoesNot() {
		MainActivity activity = start();
		log();
		Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// putExtra overwrites reason on the same intent; only "homekey" may pause Unity.
		activity.sendBroadcast(closeDialogs.putExtra("reason", "recentapps"));
		assertFalse(log().contains("UnityPlayer pause"));
		activity.sendBroadcast(closeDialogs.putExtra("reason", "homekey"));
		assertTrue(log().contains("UnityPlayer pause"));
	}

	@Test
	public void controllersReachTheGameAsPlayers() {
		MainActivity activity = start();
		// Device 5 is seen first, so it is player 1. Device 6 becomes player 2 through its motion
		// event, and its key-up then reports 2. BUTTON_A is keycode 96.
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 5, InputDevice.SOURCE_GAMEPAD));
		activity.dispatchGenericMotionEvent(stick(6));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 6, InputDevice.SOURCE_GAMEPAD));
		String log = log();
		assertTrue(log, log.contains("BXJoystick.JoyStickKeyDown(1,96)"));
		// HAT_X is never set in stick(), so it reads 0.0.
		assertTrue(log, log.contains("BXJoystick.JoyStickAxis(2,0.5,-1.0,0.0,1.0)"));
		assertTrue(log, log.contains("BXJoystick.JoyStickKeyUp(2,96)"));
		// playerNum("") must report both bound controllers.
		assertEquals(2, MainActivity.playerNum(""));

		// A mouse source is not a controller: dispatch returns false, and the activity logs that
		// no player was found.
		MotionEvent mouse = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
		mouse.setSource(InputDevice.SOURCE_MOUSE);
		assertFalse(activity.dispatchGenericMotionEvent(mouse));
		assertTrue(log().contains("JoyStickPlay == null"));
		// A keyboard's BACK key is left to the activity, which finishes.
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 7, InputDevice.SOURCE_KEYBOARD));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 7, InputDevice.SOURCE_KEYBOARD));
		// Keyboard keys must never produce a JoyStickKey message.
		assertFalse(log().contains("JoyStickKey"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesUnity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		log();
		// A copy of the current configuration with portrait orientation, which the stub prints as
		// 1.
		Configuration portrait = new Configuration(controller.get().getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		// Each step must reach the stub, which prints "UnityPlayer <call>"; destroy is expected to
		// produce quit.
		controller.pause().resume().configurationChange(portrait).windowFocusChanged(false)
				.pause().stop().destroy();
		String log = log();
		for (String line : new String[] { "pause", "resume", "configurationChanged 1",
				"windowFocusChanged false", "quit" }) {
			assertTrue(log, log.contains("UnityPlayer " + line));
		}
		// Losing focus must also reach the game itself as JoyStickFocus(0).
		assertTrue(log, log.contains("BXJoystick.JoyStickFocus(0)"));
	}

	private static KeyEvent key(int action, int keyCode, int deviceId, int source) {
		// The arguments are downTime, eventTime, action, code, repeat, metaState, deviceId,
		// scancode, flags and source; only action, code, device and source matter here.
		return new KeyEvent(0, 0, action, keyCode, 0, 0, deviceId, 0, 0, source);
	}

	private static MotionEvent stick(int deviceId) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, 0.5f);
		coords.setAxisValue(MotionEvent.AXIS_Y, -1f);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, 1f);
		// One pointer carrying the set axes, from the given device, with the joystick source; the
		// other values are zero or one.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
				0, 0, 1, 1, deviceId, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}
}
