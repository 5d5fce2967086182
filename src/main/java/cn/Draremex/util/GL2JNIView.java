/*
 * Shows the game in an OpenGL ES 2 surface that is its own renderer. The render thread calls the
 * engine's init on each size change and step on each frame. Touch, key and start or stop commands
 * are queued onto that same thread through tell.
 */
package cn.Draremex.util;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 游戏视图：OpenGL ES 2 渲染交给引擎，输入与命令在GL线程上告诉引擎
 */
public class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public GL2JNIView(Context context) {
		super(context);
		// Must come before setRenderer, which GLSurfaceView rejects once a renderer is set.
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public void Start() {
		tell(NativeLib.Command, NativeLib.COMMAND_CODE_START, 0, 0);
	}

	public void Stop() {
		tell(NativeLib.Command, NativeLib.COMMAND_CODE_STOP, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of each gesture coming to this view; the coordinates are
		// truncated to whole pixels.
		tell(NativeLib.Motion_Event, event.getAction(), (int) event.getX(), (int) event.getY());
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		tell(NativeLib.KEY_EVENT, event.getKeyCode(), event.getAction(), 0);
		return true;
	}

	/**
	 * The parameters are final so the anonymous Runnable can capture them; queueEvent runs it
	 * later on the render thread.
	 */
	private void tell(final int what, final int param1, final int param2, final int param3) {
		queueEvent(new Runnable() {
			public void run() {
				NativeLib.tell(what, param1, param2, param3);
			}
		});
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeLib.init(getContext().getAssets(), width, height);
	}

	public void onDrawFrame(GL10 gl) {
		NativeLib.step();
	}
}
