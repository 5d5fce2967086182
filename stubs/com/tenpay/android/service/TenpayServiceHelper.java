package com.tenpay.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Stand-in for Tenpay's payment service helper, a billing SDK that is not part of this project and is
 * not rebuilt. The service starts not installed; installing it asks the user in a dialog. A payment
 * answers unpaid; only a test's own call can set another answer.
 */
public class TenpayServiceHelper {

	public static final String UNPAID = "{\"statusCode\":\"-1\",\"info\":\"not paid\"}";

	/** the answer that pay gives; set only by a test */
	public static String answer = UNPAID;

	private static volatile boolean installed;

	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public boolean isTenpayServiceInstalled() {
		return installed;
	}

	public void installTenpayService(DialogInterface.OnCancelListener listener) {
		new AlertDialog.Builder(context)
				.setMessage("Install the Tenpay service?")
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						installed = true;
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(listener)
				.show();
	}

	public void pay(Map<String, String> params, Handler handler, int what) {
		handler.obtainMessage(what, answer).sendToTarget();
	}
}
