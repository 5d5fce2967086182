/*
 * Builds an order string from the partner settings and the intent's extras, signs it with the
 * merchant's RSA private key, and hands it to the payment service on a worker thread. The status
 * is read from the answer, and a paid status is kept only if the answer's own signature verifies
 * with the service's public key. report passes the status to GameApp and finishes the activity.
 */
package com.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import cn.Draremex.util.GameApp;
import cn.Draremex.zjs.MainActivity;

import com.alipay.android.PayService;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝支付：生成订单并签名，交给支付服务，把结果告诉引擎
 */
public class AlixDemo extends Activity {

	private static final String PAID = "9000";
	private static final String FAILED = "4000";
	private static final String ALGORITHM = "SHA1withRSA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String info = pair(AlixDefine.partner, PartnerConfig.PARTNER) + AlixDefine.split
				+ pair("seller", PartnerConfig.SELLER);
		// The keys are signed and sent in this order; pair quotes each value as it is, so subject
		// "Gold" becomes subject="Gold", and a missing extra becomes the text null.
		for (String key : new String[] { "out_trade_no", "subject", "body", "total_fee", "notify_url" }) {
			info += AlixDefine.split + pair(key, intent.getStringExtra(key));
		}
		final String order;
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PartnerConfig.RSA_PRIVATE, Base64.DEFAULT))));
			// The signature covers info exactly as built, before the sign and sign_type pairs are
			// appended.
			signature.update(info.getBytes("UTF-8"));
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			// The Base64 signature is URL-encoded because its +, / and = characters would
			// otherwise be read as order syntax.
			order = info + AlixDefine.split + pair(AlixDefine.sign, URLEncoder.encode(sign, "UTF-8"))
					+ AlixDefine.split + pair(AlixDefine.sign_type, "RSA");
		} catch (Exception e) {
			e.printStackTrace();
			// Any signing failure reports FAILED without the service being called.
			report(FAILED);
			return;
		}
		// 支付服务会阻塞，不在UI线程上调用
		new Thread(new Runnable() {
			public void run() {
				final String answer = new PayService().pay(order);
				runOnUiThread(new Runnable() {
					public void run() {
						report(status(answer));
					}
				});
			}
		}).start();
	}

	private static String pair(String key, String value) {
		return key + "=\"" + value + "\"";
	}

	/** resultStatus={...};memo={...};result={...} 中某一项的值 */
	private static String field(String answer, String name) {
		int start = answer.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		// For name resultStatus and answer resultStatus={9000};memo={}, start moves past
		// "resultStatus={" and the value up to the next brace is 9000.
		return answer.substring(start, answer.indexOf('}', start));
	}

	/** 支付成功时用支付宝公钥验证结果的签名，验证不通过算作失败 */
	private static String status(String answer) {
		String status = field(answer, "resultStatus");
		if (!PAID.equals(status)) {
			return status;
		}
		String result = field(answer, "result");
		String signKey = AlixDefine.split + AlixDefine.sign + "=\"";
		// The signed content is everything before &sign_type=, and the signature runs from after
		// &sign=" to the result's last character, which is dropped as the closing quote.
		int content = result.indexOf(AlixDefine.split + AlixDefine.sign_type + "=");
		int sign = result.indexOf(signKey);
		try {
			if (content >= 0 && sign >= 0) {
				Signature signature = Signature.getInstance(ALGORITHM);
				signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
						new X509EncodedKeySpec(Base64.decode(PartnerConfig.RSA_ALIPAY_PUBLIC, Base64.DEFAULT))));
				signature.update(result.substring(0, content).getBytes("UTF-8"));
				if (signature.verify(Base64.decode(result.substring(sign + signKey.length(), result.length() - 1),
						Base64.DEFAULT))) {
					return status;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when either marker is absent, when verification fails, or when it throws.
		return FAILED;
	}

	/**
	 * Reports to the app through MainActivity.context cast to GameApp, then closes this activity
	 * whatever the status.
	 */
	private void report(String status) {
		((GameApp) MainActivity.context).SendAlixPayState(GameApp.lua_func_name, status);
		finish();
	}
}
