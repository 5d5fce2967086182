package cn.Draremex.zjs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches MainActivity in Robolectric as Android launches it, gives it the window's focus,
 * and prints the log, so that a run shows what the engine stand-in was told. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws InterruptedException {
		// Sends the log to standard output, so the run shows it.
		ShadowLog.stream = System.out;
		// Android gives the window focus after resume; this does the same.
		Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		Thread.sleep(500); // the engine is told on the game view's GL thread
	}
}
