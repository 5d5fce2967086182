/*
 * Partner, seller and RSA keys that AlixDemo reads to sign and verify.
 */
package com.alipay;

/**
 * 商户配置，由MainActivity.AlixInit设置
 */
public class PartnerConfig {

	public static String PARTNER = "";

	public static String SELLER = "";

	public static String RSA_PRIVATE = "";

	public static String RSA_ALIPAY_PUBLIC = "";
}
