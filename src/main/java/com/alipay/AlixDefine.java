/*
 * Holds, as string constants in one package-private class, the key names used in Alipay request
 * fields, such as partner, sign, sign_type and charset, along with device identifier keys.
 */
package com.alipay;

final class AlixDefine 
{

    public static final String KEY = "key";

    public static final String USER_AGENT = "user_agent";

    public static final String DEVICE = "device";

    public final static String VERSION = "version";

    public static final String partner = "partner";

    public static final String sign_type = "sign_type";

    public static final String sign = "sign";

    public static final String charset = "charset";

    /**
     * Unlike the other constants, this one is a separator rather than a key name.
     */
    public static final String split = "&";

    public static final String data = "data";

    public static final String platform = "platform";

    public static final String IMSI = "imsi";

    public static final String IMEI = "imei";

    public static final String SID = "sid";

    public static final String URL = "URL";

    public static final String action = "action";

    public static final String actionUpdate = "update";

    public static final String AlixPay = "AlixPay";

}
