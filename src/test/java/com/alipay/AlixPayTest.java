/*
 * Makes merchant and service RSA key pairs and runs what the engine does: AlixInit, then
 * AlixStart, which starts AlixDemo. One test checks the exact order text sent and that its
 * signature verifies with the merchant key. The other signs a paid answer with the service key and
 * expects 9000 when AlixDemo gets that public key, and 4000 when it gets the merchant's.
 */
package com.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import cn.Draremex.util.EngineLog;
import cn.Draremex.zjs.MainActivity;

import com.alipay.android.PayService;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlixPayTest {

	private MainActivity activity;
	private KeyPair merchant;
	private KeyPair alipay;

	@Before
	public void launch() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		merchant = generator.generateKeyPair();
		alipay = generator.generateKeyPair();
	}

	@After
	public void unpaid() {
		// PayService.answer is static, so it is reset to the unpaid answer after each test.
		PayService.answer = PayService.UNPAID;
	}

	private static String base64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	private static boolean verifies(String content, String sign, KeyPair keys) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(keys.getPublic());
		signature.update(content.getBytes("UTF-8"));
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}

	/** what the engine does: AlixInit with the keys, then AlixStart, and AlixDemo runs */
	private void pay(KeyPair alipayKeys) {
		// The keys go in as Base64 of their encoded forms, PKCS#8 for the private key and X.509
		// for the public key, which are the forms AlixDemo decodes.
		MainActivity.AlixInit("2088001", "seller@example.com", base64(merchant.getPrivate().getEncoded()),
				base64(alipayKeys.getPublic().getEncoded()), "onAlixPay");
		MainActivity.AlixStart("T1001", "Gold", "100 gold", "6.00", "http://example.com/notify");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlixDemo.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(AlixDemo.class, intent).setup();
	}

	@Test
	public void theSignedOrderReachesTheServiceAndTheUnpaidStatusTheEngine() throws Exception {
		pay(alipay);
		// The service's default answer carries 6001, which is not PAID, so AlixDemo passes it
		// through unverified.
		EngineLog.await("SendAlixPayState(onAlixPay, 6001)");
		String order = PayService.lastOrder;
		assertTrue(order, order.startsWith("partner=\"2088001\"&seller=\"seller@example.com\"&out_trade_no=\"T1001\""
				+ "&subject=\"Gold\"&body=\"100 gold\"&total_fee=\"6.00\"&notify_url=\"http://example.com/notify\"&sign=\""));
		assertTrue(order, order.endsWith("\"&sign_type=\"RSA\""));
		int sign = order.indexOf("&sign=\"");
		// Adding 7 skips &sign=" to reach the value, which is URL-decoded back to the Base64
		// signature.
		String signature = URLDecoder.decode(order.substring(sign + 7, order.indexOf('"', sign + 7)), "UTF-8");
		assertTrue(verifies(order.substring(0, sign), signature, merchant));
	}

	@Test
	public void aPaidAnswerCountsOnlyWhenItsSignatureVerifies() throws Exception {
		String content = "partner=\"2088001\"&out_trade_no=\"T1001\"&success=\"true\"";
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(alipay.getPrivate());
		signature.update(content.getBytes("UTF-8"));
		PayService.answer = "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
				+ base64(signature.sign()) + "\"}";
		pay(alipay);
		EngineLog.await("SendAlixPayState(onAlixPay, 9000)");
		// AlixDemo now verifies with the merchant's public key; the answer was signed with the
		// service key, so it fails and FAILED is reported.
		pay(merchant);
		EngineLog.await("SendAlixPayState(onAlixPay, 4000)");
	}
}
