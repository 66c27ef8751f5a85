/*
 * A base for the app tests: each test's System.out goes into a buffer that log() drains. The
 * printed lines of the UnityPlayer and HomeSDK stubs are what the tests assert on.
 */
package com.peldario.mappytv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric and reads what it prints, such as each message to the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameLog {

	/**
	 * Captured when the test instance is built, before captureLog swaps the stream, so restoreLog
	 * can put the earlier stream back.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void captureLog() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreLog() {
		System.setOut(stdout);
	}

	/** What was printed since the last call, once the main looper has run what was posted. */
	protected String log() {
		// idle runs tasks posted to the main thread first, so their output is included.
		shadowOf(Looper.getMainLooper()).idle();
		String text = out.toString();
		// reset makes each call return only the output printed since the previous call.
		out.reset();
		return text;
	}

	protected static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
