/*
 * Hosts the Unity player full screen and bridges it to a payment SDK chosen at runtime and to the
 * joystick helpers. onCreate builds the Unity view, reads the SDK class name and config from
 * manifest meta-data, instantiates that BXPaySdkBase subclass by reflection and gives it
 * paySdkHandler. Unity calls the static buyPay, which posts HANDLER_PAY so pay runs on the main
 * thread. SDK results come back as Messages that show a toast and forward a numeric status to
 * Unity through payCallBack. Key, motion, focus and lifecycle events are passed on to the Unity
 * player and the joystick code.
 */
package com.peldario.mappytv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import baxa.pay.BXPaySdkBase;

import com.peldario.baxajoystick.BXJoyStick;
import com.peldario.baxajoystick.mode.player.BXPlayer;
import com.peldario.joystick.u3d.BXUnityJoyStick;
import com.peldario.statistics.RandKey;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {

	/**
	 * Manifest meta-data keys naming the SDK class to load and the config string handed to it.
	 */
	public static final String BX_SDK_CLASS_NAME = "BX_SDK_CLASS_NAME";
	public static final String BX_SDK_CONFIG_DATA = "BX_SDK_CONFIG_DATA";
	/**
	 * Status codes sent to Unity as decimal text, e.g. PAY_CANCEL arrives as "2".
	 */
	public static final int PAY_FAIL = 0;
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_CANCEL = 2;
	public static final int PAY_EXIT = 99;

	/**
	 * Set during onCreate; static entry points such as buyPay and showExit dereference it, so they
	 * need onCreate to have run first.
	 */
	public static MainActivity instance;
	private BXPaySdkBase paySdk;

	public static String imei = null;
	/**
	 * True while the exit dialog is up, so repeated exit requests don't stack dialogs; the cancel
	 * button resets it.
	 */
	public boolean isOnExit = false;
	/**
	 * Used only on myHandler, so it does not collide with the SDK codes handled by paySdkHandler.
	 */
	private static final int MY_EXIT_APP = 0;

	protected UnityPlayer mUnityPlayer;
	private Handler myHandler;
	private ProgressDialog waitDialog;

	/**
	 * Source of the fallback identifier when the device id can't be read.
	 */
	RandKey randKey = new RandKey();

	public static void main(String[] args) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Falls back to mode 1 when the setting is absent; 8888 colour stays off to match the
		// RGB_565 format set above.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(homeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		// Created on the main thread, so messages posted from any thread are handled on the UI
		// thread, where dialogs can be built.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("msg.what=" + msg.what);
				switch (msg.what) {
				case MY_EXIT_APP:
					if (isOnExit == false) {
						MainActivity.instance.showCheckDialog();
					}
					break;
				default:
					break;
				}
			}
		};

		Handler paySdkHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every message is cast to String; wait messages carry null, which casts without
				// error.
				String data = (String) msg.obj;
				switch (msg.what) {
				case BXPaySdkBase.HANDLER_PAY:
					if (isPaySdkInit()) {
						paySdk.pay(data);
					}
					break;
				case BXPaySdkBase.HANDLER_PAY_SUCCESS:
					Toast.makeText(MainActivity.instance, "支付成功",
							Toast.LENGTH_SHORT).show();
					payCallBack(PAY_SUCCESS);
					break;
				case BXPaySdkBase.HANDLER_PAY_FAIL:
					Toast.makeText(MainActivity.instance, "支付失败",
							Toast.LENGTH_SHORT).show();
					payCallBack(PAY_FAIL);
					break;

				case BXPaySdkBase.HANDLER_PAY_CANCEL:
					Toast.makeText(MainActivity.instance, "取消支付",
							Toast.LENGTH_SHORT).show();
					payCallBack(PAY_CANCEL);
					break;
				case BXPaySdkBase.HANDLER_EXIT:
					payCallBack(PAY_EXIT);
					break;
				case BXPaySdkBase.H_SHOW_WAIT:
					// Each show replaces the stored reference, so H_CLOSE_WAIT dismisses only the
					// most recent dialog.
					waitDialog = ProgressDialog.show(MainActivity.this, "", "请稍候...");
					break;
				case BXPaySdkBase.H_CLOSE_WAIT:
					if (waitDialog != null) {
						waitDialog.dismiss();
					}
					break;
				}
			}
		};

		// A missing key yields null: className.equals then throws inside the try, the catch
		// swallows it, and paySdk stays null. An empty string skips reflection altogether.
		String className = getManifestMetaData(BX_SDK_CLASS_NAME);
		String configData = getManifestMetaData(BX_SDK_CONFIG_DATA);
		System.out.println(BX_SDK_CLASS_NAME + " = " + className);
		System.out.println(BX_SDK_CONFIG_DATA + " = " + configData);

		paySdk = null;
		try {
			if (!className.equals("")) {
				Class<?> cl = Class.forName(className);

				// Needs an accessible no-argument constructor; a class that isn't a BXPaySdkBase
				// fails the cast, which the catch also absorbs.
				paySdk = (BXPaySdkBase) cl.newInstance();
			}
		} catch (Exception e) {
			System.out.println("BX play Sdk init Fail class for Name: "
					+ className);
		}

		// Config is parsed and the view set before initSdk, so the subclass's init can rely on
		// both.
		if (isPaySdkInit()) {
			paySdk.parserConfigData(configData);
			paySdk.setPlayerView(playerView);
			paySdk.initSdk(this, paySdkHandler);
			paySdk.println();
			System.out.println("BX isPlaySdkInit = OK");
		} else {
			System.out.println("BX isPlaySdkInit = NO");
		}

		MainActivity.instance = this;

		BXUnityJoyStick.init(this);
		randKey.loadData();

		// Fills the static imei, then passes it to Unity.
		imei();
		UnityImei(imei);
	}

	/**
	 * Returns the string for metaName, null when the bundle lacks that key, or "" when the lookup
	 * throws (including when no meta-data bundle exists).
	 */
	public String getManifestMetaData(String metaName) {
		String msg = "";
		try {

			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);

			msg = appInfo.metaData.getString(metaName);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	/**
	 * A home-key press pauses Unity through onPause; the recent-apps reason is recognised but does
	 * nothing.
	 */
	private BroadcastReceiver homeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					onPause();
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				}
			}
		}
	};

	public static MainActivity getInstance() {
		return MainActivity.instance;
	}

	/**
	 * The argument is ignored; the count always comes from BXUnityJoyStick.
	 */
	public static int playerNum(String arg) {
		return BXUnityJoyStick.playerNum;
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(homeKeyEventReceiver);
		mUnityPlayer.quit();
		if (isPaySdkInit()) {
			paySdk.onDestroy();
		}
	}

	// Pause Unity
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	protected void onResume() {
		super.onResume();

		mUnityPlayer.resume();
	}

	/**
	 * The device id is used when it is readable and non-empty; otherwise randKey's key is used.
	 * The result is both stored in the static field and returned.
	 */
	public String imei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone permission the id can't be read.
			imei = null;
		}
		if (imei == null || imei.equals("")) {
			imei = randKey.getKey();
		}

		return imei;
	}

	/**
	 * Calls method ActivityInit on the Unity GameObject BXJoystick, passing the id as its string
	 * argument.
	 */
	public static void UnityImei(String imei) {
		UnityPlayer.UnitySendMessage("BXJoystick", "ActivityInit", imei);
	}

	/**
	 * The status becomes text by concatenation, e.g. PAY_SUCCESS sends "1" to ActivityPayCallBack.
	 */
	public static void payCallBack(int status) {
		UnityPlayer.UnitySendMessage("BXJoystick", "ActivityPayCallBack",
				status + "");
	}

	// Pass configuration changes to the player
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Pass windows focus changes to the Unity Player
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		BXUnityJoyStick.onWindowFocusChanged(hasFocus);
	}

	// Force injection of multiple key events by overriding dispatchKeyEvent().
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The joystick helper gets first refusal; when it returns true, the key never reaches the
		// default handling.
		if (BXUnityJoyStick.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (BXUnityJoyStick.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		BXPlayer player = BXJoyStick.onGenericMotionEvent(event);
		// Events that BXJoyStick maps to no player are reported as unhandled without reaching
		// Unity or super.
		if (player == null) {
			System.out.println("JoyStickPlay == null");
			return false;
		}

		if (BXUnityJoyStick.onGenericMotionEvent(event))
			return true;

		return super.onGenericMotionEvent(event);
	}

	// Ask the player whether to quit
	public static void showExit(String gameUserId) {
		MainActivity.instance.showExitlog();
	}

	/**
	 * Posts MY_EXIT_APP instead of building the dialog here, so callers on other threads still get
	 * the dialog on the UI thread.
	 */
	public void showExitlog() {
		Message msg = new Message();
		msg.what = MY_EXIT_APP;
		myHandler.sendMessage(msg);
	}

	/**
	 * The dialog can't be dismissed with back or an outside tap, so only its two buttons end it.
	 */
	public void showCheckDialog() {
		isOnExit = true;
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("是否退出游戏？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirm closes the activity, tells Unity StatisticsExit, then
								// shuts the SDK down.
								MainActivity.this.finish();
								UnityPlayer.UnitySendMessage("BXJoystick",
										"StatisticsExit", "");
								if (isPaySdkInit()) {
									paySdk.onDestroy();
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								isOnExit = false;
							}
						}).show();
	}

	// ----------------------------
	// payment
	// ----------------------------

	public void buyItem(String idNum) {
		// Without an SDK, the request is dropped after a log line and Unity gets no pay callback.
		if (isPaySdkInit()) {
			paySdk.callPay(idNum);
		}
	}

	/**
	 * Only checks for a non-null instance; a failed reflective load leaves it null, and this logs
	 * each time it's false.
	 */
	public boolean isPaySdkInit() {
		if (paySdk == null) {
			System.out.println("Error playSdk null");
			return false;
		}
		return true;
	}

	/**
	 * Static entry point for Unity; it relies on instance having been set.
	 */
	public static void buyPay(String idNum) {
		MainActivity.instance.buyItem(idNum);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the SDK can read results of activities it started.
		if (isPaySdkInit()) {
			paySdk.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (isPaySdkInit()) {
			paySdk.onNewIntent(intent);
		}
	}

}
