/*
 * Game activity that exposes static calls into two payment services. AlixInit stores the Alipay
 * partner settings and the callback name, and AlixStart opens AlixDemo with the order fields; both
 * rely on the static context saved in onCreate. TenPayStart first gets the Tenpay service
 * installed, showing the install through the static handler and polling until the service is
 * present or the install is cancelled, and then starts the payment. The result comes back to the
 * handler as what 1 and is forwarded with NativeLib.SendTenpayState to the name stored in
 * tenpayFuncName.
 */
package cn.Draremex.zjs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.Draremex.util.GameApp;
import cn.Draremex.util.NativeLib;

import com.alipay.AlixDemo;
import com.alipay.PartnerConfig;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GameApp 
{
	/**
	 * Set in onCreate, and the static methods below read it, so they may only run after this
	 * activity has been created.
	 */
	public static Activity context;
	public static String tenpayFuncName = "";
	/**
	 * Written by the cancel listener and read by the polling loop in TenPayStart on another
	 * thread; volatile makes the write visible to that loop.
	 */
	public static volatile boolean tenpaySrvInstallCanceled = false;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Assigned before super.onCreate, so the static context is already set while the
    	// superclass runs its setup.
    	context = this;
        super.onCreate(savedInstanceState);      
        createShortCut(this.getClass(), 
    			R.string.app_name,R.drawable.ic_launcher);
    }
    public static void AlixInit(String partner,String seller,String key,String p_key,String lua_func_name)
    {
    	PartnerConfig.PARTNER          = partner;
    	PartnerConfig.SELLER           = seller;
    	PartnerConfig.RSA_PRIVATE      = key;
    	PartnerConfig.RSA_ALIPAY_PUBLIC= p_key;    	
    	GameApp.lua_func_name          = lua_func_name;//设置回调函数
    }
    public static void AlixStart(String out_trade_no,String subject,String body,String total_fee,String notify_url)
    {
    	Intent intent = new Intent(context,AlixDemo.class);
    	intent.putExtra("out_trade_no",out_trade_no);
    	intent.putExtra("subject", subject);
    	intent.putExtra("body", body);
    	intent.putExtra("total_fee", total_fee);
    	intent.putExtra("notify_url", notify_url);
    	context.startActivity(intent);
    }
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
    private static Handler handler = new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		switch (msg.what) 
    		{
    		case 1: //支付结果
    			// obj holds the result as a JSON string. Only its statusCode is passed on, and if
    			// parsing fails nothing reaches the callback.
    			String code = (String)msg.obj;
    			{
    				String s = null;
					try {
						s = new JSONObject(code).getString("statusCode");
						Log.i("life", "交易返回code=" + s);
						NativeLib.SendTenpayState(tenpayFuncName, s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}
    		break;
    		case 2:
        		//安装过程开始。请等待安装完成过程结束。
        		TenpayServiceHelper tenpayHelper = (TenpayServiceHelper)msg.obj;
            	// The install runs on this handler's thread. Cancelling it sets the flag that ends
            	// TenPayStart's wait and reports "1" to the callback.
            	tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener()
            	{
    				@Override
    				public void onCancel(DialogInterface dialog) 
    				{
    					tenpaySrvInstallCanceled = true;//客户取消安装。
    					Log.i("life", "客户取消安装");
    					//通知程序，无法完成交易。
    					NativeLib.SendTenpayState(tenpayFuncName, "1");//进入失败状态。
    				}       				
            	});
    		}
    	};    
    };
//***********************************************start tenpay*************************************************//
    /***
     * 发起财付通支付请求，未安装财付通服务时先等待安装完成。
     */
     public static void TenPayStart(final String token_id,final String bargainor,String functionName) 
     {
  	   tenpayFuncName = functionName;
  	   final TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(context);
  	   if(!tenpayHelper.isTenpayServiceInstalled())
  	   {
  		   // Clears a cancel left over from an earlier attempt, so the loop below does not return
  		   // at once.
  		   tenpaySrvInstallCanceled = false;
  		   Message message = Message.obtain();
  		   message.what = 2;
  		   message.obj = tenpayHelper ;
  		   handler.sendMessage(message);
  		   Log.i("tenpay", "Begin Install...");
  		   // Checks every 50 ms and ends only when the service shows as installed or the cancel
  		   // listener sets the flag. The calling thread stays blocked meanwhile, so it must not be
  		   // the thread that delivers handler's messages.
  		   while (true)
  		   {
  			   try 
  			   {
  				   Thread.sleep(50);
  			   } 
  			   catch (InterruptedException e) 
  			   {
  				   e.printStackTrace();
  			   }
  			   if (tenpayHelper.isTenpayServiceInstalled())
  			   {
  				   break;
  			   }
  			   if (tenpaySrvInstallCanceled)//客户直接取消，返回。
  			   {
  				   Log.i("tenpay", "tenpaySrvInstallCanceled====");
  				   // After a cancel no payment is made; the listener has already sent "1" to the
  				   // callback.
  				   return;
  			   }
  		   }
  		   Log.i("tenpay", "End Install.");
  	   }
       HashMap<String, String> params = new HashMap<String, String>();
    	params.put("token_id", token_id);
    	params.put("bargainor", bargainor);
    	// The 1 passed here is the message code that the handler treats as a payment result.
    	tenpayHelper.pay(params,handler,1);
     }
////***********************************************END tenpay******************************************************//
}
