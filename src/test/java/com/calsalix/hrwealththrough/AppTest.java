/*
 * A Robolectric test checks that the application built from the manifest is an App and that
 * App.getAppContext returns that same instance.
 */
package com.calsalix.hrwealththrough;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calsalix.hrwealththrough.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void manifestApplicationHoldsTheAppContext() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		// assertSame requires the identical object, not just an equal one.
		assertSame(RuntimeEnvironment.getApplication(), App.getAppContext());
	}
}
