/*
 * Launches MainActivity and drives GameApp's static calls the way the engine would. It checks what
 * reaches the engine through EngineLog and what reaches the system through Robolectric shadows.
 * The areas covered are text input through InputView, login results, package and device facts,
 * network type, phone info cleanup and opening a browser.
 */
package cn.Draremex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.Draremex.zjs.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {

	/**
	 * A fresh MainActivity is launched before each test, so the shadows read below are those of
	 * this activity.
	 */
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** opens InputView as ShowIme asks and hands its result back the way GameApp receives it */
	private InputView showIme(String text, boolean multiLine) {
		GameApp.ShowIme(text, multiLine);
		// ShowIme starts InputView later on the main looper, so the test pumps it until a
		// started-for-result intent appears.
		EngineLog.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, "InputView");
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(InputView.class.getName(), intent.getComponent().getClassName());
		// InputView is built from the very intent ShowIme sent, so it sees the text and the
		// multi-line choice.
		return Robolectric.buildActivity(InputView.class, intent).setup().get();
	}

	/** InputView's layout: its button, then its text field */
	private static ViewGroup layout(InputView input) {
		// The content view's first child is InputView's layout: child 0 is the button and child 1
		// is the text field.
		return (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void returnResult(InputView input) {
		ShadowActivity shadow = shadowOf(input);
		// A result exists only once InputView has called finish.
		assertTrue(input.isFinishing());
		// Robolectric does not route a finished activity's result back by itself, so receiveResult
		// hands MainActivity the code and intent InputView set.
		shadowOf(activity).receiveResult(new Intent(activity, InputView.class), shadow.getResultCode(),
				shadow.getResultIntent());
	}

	@Test
	public void textInputReturnsTheTypedTextByButtonOrBack() {
		InputView input = showIme("some text", false);
		EditText edit = (EditText) layout(input).getChildAt(1);
		assertEquals("some text", edit.getText().toString());
		// A single-line request must leave the multi-line flag clear.
		assertEquals(0, edit.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		edit.setText("new text");
		((Button) layout(input).getChildAt(0)).performClick();
		returnResult(input);
		// await also clears the log, so the next await cannot match this line again.
		EngineLog.await("SendImeText(new text)");

		input = showIme("line one", true);
		edit = (EditText) layout(input).getChildAt(1);
		assertTrue((edit.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
		edit.setText("line one\nline two");
		// Back is sent as a down then an up press; the test expects this to return the typed text
		// just as the button does.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		returnResult(input);
		EngineLog.await("SendImeText(line one\nline two)");
	}

	@Test
	public void loginResultsReachTheEngineOnTheGlThread() {
		activity.SendLoginState("onLogin", "uid7", "session7", 1L);
		// The first log under tag "java" ends with a thread id; checking that it is not the test
		// thread's id shows the engine was told on another thread.
		EngineLog.until(() -> !ShadowLog.getLogsForTag("java").isEmpty(), "the GL thread");
		assertFalse(ShadowLog.getLogsForTag("java").get(0).msg.endsWith(":" + Thread.currentThread().getId()));
		EngineLog.await("CommonSendLoginState(onLogin, uid7, session7, 1)");
		activity.Send91LoginState("on91", "uid9", "sid9", 0);
		EngineLog.await("Send91LoginState(on91, uid9, sid9, 0)");
	}

	@Test
	public void deviceAndAppFacts() {
		assertEquals("cn.Draremex.zjs", GameApp.GetPackageName());
		assertEquals(activity.getFilesDir().toString(), GameApp.GetFilesDir());
		assertEquals(activity.getPackageResourcePath(), GameApp.GetApkPath());

		// With no ID set on the telephony shadow, the test expects this fixed value; once an ID is
		// set, that ID comes back.
		assertEquals("111145678954321", GameApp.GetDeviceID());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals("356938035643809", GameApp.GetDeviceID());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The expected mapping is 0 with no active network, 1 for mobile and 3 for Wi-Fi.
		assertEquals(0, GameApp.GetNetConnectType());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, GameApp.GetNetConnectType());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(3, GameApp.GetNetConnectType());
	}

	/**
	 * A minimal Service, so ADPhoneInfo can be built from a Service context as well as from an
	 * Activity.
	 */
	public static class Host extends Service {
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Test
	public void phoneInfoCleansModelAndVersionAlikeForActivityAndService() {
		ShadowBuild.setModel("Galaxy S?Plus&Go");
		ShadowBuild.setVersionRelease("4.0.3-rc1 beta");
		// Worked example: model "Galaxy S?Plus&Go" becomes "Galaxy_S_Plus_Go", and release
		// "4.0.3-rc1 beta" becomes "4.0.3_1_".
		assertEquals("Galaxy_S_Plus_Go", GameApp.GetDeviceModel());
		assertEquals("4.0.3_1_", GameApp.GetOSVersion());

		ADPhoneInfo fromService = new ADPhoneInfo(Robolectric.setupService(Host.class));
		ADPhoneInfo fromActivity = new ADPhoneInfo(activity);
		// Both contexts must give the same model, version and ID.
		assertEquals(fromActivity.PHONE_OS_MODEL, fromService.PHONE_OS_MODEL);
		assertEquals(fromActivity.PHONE_OS_VERSION, fromService.PHONE_OS_VERSION);
		assertEquals(fromActivity.PHONE_ID, fromService.PHONE_ID);
	}

	@Test
	public void openUrlStartsTheBrowserOnIt() {
		GameApp.OpenUrl("http://example.com/news");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://example.com/news"), browser.getData());
		// The first call names the stock browser's package outright.
		assertEquals("com.android.browser", browser.getComponent().getPackageName());

		// a device whose only browser is another one
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Browse");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, web);
		GameApp.OpenUrl("http://example.com/news");
		assertEquals(Uri.parse("http://example.com/news"), shadowOf(activity).getNextStartedActivity().getData());
	}
}
