/*
 * Follows MainActivity's game view through its life, awaiting each line EngineLog records. Command
 * lines are expected after setup, after a focus gain, after a focus loss with restricted input,
 * and after pause. Between these come a touch, a key, and the renderer's init and frame calls made
 * by hand.
 */
package cn.Draremex.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.Draremex.zjs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	@Test
	public void theEngineIsToldTheLifecycleTheInputAndTheFrames() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		GameApp activity = controller.get();
		EngineLog.await("tell(2, 2, 0, 0)");
		controller.windowFocusChanged(true);
		EngineLog.await("tell(2, 2, 0, 0)");

		shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		controller.windowFocusChanged(false);
		EngineLog.await("tell(2, 1, 0, 0)");

		// ACTION_DOWN is 0, so the line carries action 0 and the point 120, 45 unchanged.
		activity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 45, 0));
		EngineLog.await("tell(1, 0, 120, 45)");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The key line carries the key code, then the action: 4 for Back and 1 for an up press.
		EngineLog.await("tell(0, 4, 1, 0)");

		// Robolectric gives the view no surface: the test calls the renderer as the GL thread would
		activity.mView.onSurfaceChanged(null, 800, 480);
		EngineLog.await("init(assets, 800, 480)");
		activity.mView.onDrawFrame(null);
		EngineLog.await("step()");

		controller.pause().stop();
		EngineLog.await("tell(2, 1, 0, 0)");
	}
}
