package com.alipay.android;

/**
 * Stand-in for Alipay's payment service, a billing service that is not part of this project and is
 * not rebuilt. It takes the signed order and answers unpaid (the user cancelled); only a test's own
 * call can set another answer.
 */
public class PayService {

	public static final String UNPAID = "resultStatus={6001};memo={user cancelled};result={}";

	/** the answer that pay gives; set only by a test */
	public static String answer = UNPAID;

	/** the last signed order that reached the service */
	public static volatile String lastOrder;

	public String pay(String orderInfo) {
		lastOrder = orderInfo;
		return answer;
	}
}
