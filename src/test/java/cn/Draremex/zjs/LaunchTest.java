/*
 * Launches MainActivity as if it targets a newer platform. It checks for a sensor-landscape
 * request, a focusable GL2JNIView as the content, and exactly one launcher shortcut broadcast that
 * names the app, its icon and MainActivity. A second launch must not broadcast again.
 */
package cn.Draremex.zjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.Draremex.util.GL2JNIView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsTheGameViewAndAddsTheShortcutOnce() {
		// Set before the build so that MainActivity sees this target during setup.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N; // as built for newer platforms
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The game view must be focusable so it can take key events.
		assertTrue(content instanceof GL2JNIView && content.isFocusable());

		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("zjs", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("cn.Draremex.zjs:drawable/ic_launcher", icon.resourceName);
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());

		// The application is the same one, so the list still holding one intent shows that the
		// second launch sent none.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
	}
}
