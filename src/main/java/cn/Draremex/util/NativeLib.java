/*
 * Declares the JNI bridge: static native methods backed by a library that is loaded when the class
 * is first initialized. GameApp calls the IME, payment and login entry points from Runnables
 * queued on its view. Each login call passes a luaFun string first, then platform-specific
 * identifiers and a numeric state.
 */
package cn.Draremex.util;

import android.content.res.AssetManager;

public class NativeLib {

    /**
     * Event kinds and command codes; values are unique only within each group.
     */
    public static final int KEY_EVENT = 0;
    public static final int Motion_Event = 1;
    public static final int Command = 2;

    public static final int COMMAND_CODE_PAUSE = 0;
    public static final int COMMAND_CODE_STOP = 1;
    public static final int COMMAND_CODE_START = 2;
    public static final int COMMAND_CODE_RESUME = 3;

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError,
        // and every later use of NativeLib fails with NoClassDefFoundError.
        System.loadLibrary("SanGuoOL");
    }

    /**
     * Each native method binds by package, class, method name and parameter types. Renaming or
     * moving one, or changing a Java type such as an int versus long state, breaks linking with
     * the library at call time.
     */
    public static native void init(AssetManager pAssetManager, int screen_width,
                                   int screen_height);

    public static native void step();

    public static native void tell(int what, int param1, int param2, int param3);

    public static native void SendImeText(String str);
    
    /**
     * Generic login callback used by GameApp.SendLoginState, taking two string arguments and a
     * long state.
     */
    public static native void CommonSendLoginState(String luaFun,String arg1,String arg2, long state);

    /**
     * 充值平台回调
     */
    public static native void SendAlixPayState(String luaFun,String state);
    /**
     * 财付通充值回调
     * @param state
     */
    public static native void SendTenpayState(String luaFun,String state);

    /**
     * 51渠道
     * @param userName
     * @param userid
     */
    public static native void Send51LoginState(String luaFun,String userName, long userid);
    /**
     * 91渠道回调接口
     * @param uid
     * @param sid
     * @param state
     */
    public static native void Send91LoginState(String luaFun,String uid, String sid, int state);

    /**
     * 当乐
     * @param userName
     * @param userid
     * @param state
     */
    public static native void SendDWLoginState(String luaFun,String userName, int userid, int state);
    /**
     * 360渠道
     * @param authCode
     * @param state
     */
    public static native void Send360LoginState(String luaFun,String authCode, long state);
    /*
     * 小米渠道
     */
    public static native void SendXMLoginState(String luaFun,String userid, String sessionid, long state);
    public static native void SendifengLoginState(String luaFun,String uid, long state);
    /*
     * 巨量平台
     */
    public static native void Send5GWanLoginState(String luaFun,String sign, String token, long state);
    /*
     * 49als
     */
    public static native void Send49AppLoginState(String luaFun,String sign, String uid, long state);
    /**
     * 百度多酷平台
     */
    public static native void SendBDDKLoginState(String luaFun,String uid, String sid, int state);
    /**
     * cc平台
     */
    public static native void SendCCLoginState(String luaFun,String sid, int state);    
    /**
     * 点乐平台
     */
    public static native void SendDLLoginState(String luaFun,String mid, String token, int state);
    
    /**
     * 单机平台
     */
    public static native void SendDJLoginState(String luaFun,String uid, String sid,long state);    
    /**
     * 经典平台
     */
    public static native void SendJYLoginState(String luaFun,String uid, String sessionid,long state);  
    /**
     * 卓动平台
     */
    public static native void SendKSLoginState(String luaFun,String uid, String ticket,long state);   
    /**
	 * 木瓜
	 * 
	 */
	public static native void SendSMLoginState(String luaFun,String uin, long state);
	/**
     * uc平台
     */
    public static native void SendUCLoginState(String luaFun,String sid, int state);  
    
    /**
     * 微信平台
     */
    public static native void SendWXLoginState(String luaFun,String usercode, String token ,int state);     
}
