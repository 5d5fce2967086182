/*
 * Calls TenPayStart from a thread of its own and answers the service's install dialog. Cancelling
 * must set tenpaySrvInstallCanceled and send status 1 to the engine. Installing must clear the
 * flag and pass the service's unpaid status, -1, to the engine.
 */
package cn.Draremex.zjs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import cn.Draremex.util.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TenpayTest {

	/** TenPayStart on a thread of its own, as the engine calls it, answering the install dialog */
	private void payAnswering(int button) throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		// A separate thread, because TenPayStart returns only after the dialog is answered, and
		// the dialog is shown and clicked on the main looper that until keeps running.
		Thread engine = new Thread(() -> MainActivity.TenPayStart("token-1", "1900000109", "onTenpay"));
		engine.start();
		// Comparing with the dialog seen before tells this call's dialog apart from an earlier
		// one.
		EngineLog.until(() -> ShadowDialog.getLatestDialog() != before, "the install dialog");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		EngineLog.until(() -> !engine.isAlive(), "TenPayStart to return");
	}

	@Test
	public void theInstallIsAskedForAndThePaymentsStatusReachesTheEngine() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		payAnswering(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(MainActivity.tenpaySrvInstallCanceled);
		EngineLog.await("SendTenpayState(onTenpay, 1)");

		payAnswering(DialogInterface.BUTTON_POSITIVE);
		assertFalse(MainActivity.tenpaySrvInstallCanceled);
		EngineLog.await("SendTenpayState(onTenpay, -1)");
	}
}
