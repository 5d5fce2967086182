package cn.Draremex.util;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** What the engine stand-in logged (tag "engine"), waited for while the main looper runs. */
public class EngineLog {

	/**
	 * Lines with tag "engine" logged since the last clear.
	 */
	public static List<String> lines() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** waits until the engine is told the line, then forgets what it was told */
	public static void await(String line) {
		until(() -> lines().contains(line), "the engine to be told " + line);
		// This clears every tag, so a later await cannot match a line told earlier, even the same
		// line twice.
		ShadowLog.clear();
	}

	public static void until(BooleanSupplier condition, String what) {
		// Ten seconds, then the test fails and lists what the engine was told.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited for " + what + "; the engine was told " + lines());
			}
			// idle runs only the main thread's posted tasks. The GL thread runs on its own, hence
			// the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
