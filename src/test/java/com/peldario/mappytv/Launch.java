/*
 * A smoke run with no assertions: it fails only if creating, starting and resuming MainActivity
 * throws.
 */
package com.peldario.mappytv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}
}
