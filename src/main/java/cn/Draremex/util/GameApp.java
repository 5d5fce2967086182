/*
 * Hosts the game in one Activity whose content is a GL2JNIView, and starts and stops that view
 * with the lifecycle and with lock-screen focus changes. The Send* methods carry platform login,
 * payment and IME results to NativeLib by queuing each native call through the view instead of
 * running it on the caller's thread. Static helpers work through s_This, the instance saved in
 * onCreate, so onCreate must have run first. They read device, package and network facts, or
 * launch browser, download and text-input screens. Text input flows ShowIme, then handler, then
 * InputView, then onActivityResult, then SendImeText.
 */
package cn.Draremex.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;

public class GameApp extends Activity {

	private static String TAG = "GameApp";

	/**
	 * Set in onCreate and read by every static helper and by the handler; each new instance
	 * overwrites it.
	 */
	private static GameApp s_This;

	private static NotificationManager mManager;

	private static KeyguardManager mKeyguardManager;

	GL2JNIView mView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");

		// Sensor-following landscape is requested only on API 9 and above, where that orientation
		// constant exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		s_This = this;
		
		// Stored statically so the static handler can post notifications and onWindowFocusChanged
		// can query the lock screen.
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The view is built on the Application context, not on this Activity.
		mView = new GL2JNIView(getApplication());
		setContentView(mView);
		mView.setFocusable(true);
	}

	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		// The view is started here and stopped in onStop; onPause and onResume only log.
		mView.Start();
	}

	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
		mView.Stop();
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	@Override

	public void onWindowFocusChanged(boolean hasFocus) {
		// Only two combinations act: locked with focus lost stops the view, and unlocked with
		// focus gained starts it. Unlocking without a focus change, or losing focus while
		// unlocked, only logs.
		boolean bKeyGuardOn = mKeyguardManager.inKeyguardRestrictedInputMode();
		if (bKeyGuardOn && !hasFocus) {
			Log.i(TAG, "bKeyGuardOn && !hasFocus");

			mView.Stop();

		} else if (!bKeyGuardOn && hasFocus) {
			Log.i(TAG, "!bKeyGuardOn && hasFocus");

			mView.Start();

		} else {
			Log.i(TAG, "onWindowFocusChanged");
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		// MENU and BACK go to the view alone and skip super, so the Activity's default BACK
		// handling is not reached through this path.
		if (code == KeyEvent.KEYCODE_MENU || code == KeyEvent.KEYCODE_BACK) {
			return mView.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Receives the text returned from InputView and passes it to native code through the view's
	 * event queue.
	 */
	public void SendImeText(final String str) {
		Log.i("nimei", "SendImeText");
		mView.queueEvent(new Runnable() {
			public void run() {
				NativeLib.SendImeText(str);
			}
		});
	}
/**
 * 发送充值状态
 * @param luaFun
 * @param state
 */
	public void SendAlixPayState(final String luaFun, final String state) {
		mView.queueEvent(new Runnable() {
			public void run() {
				NativeLib.SendAlixPayState(luaFun,state);
			}
		});
	}
	
	/**
	 * 发送财付通充值状态
	 * 
	 */
	public void SendTenpayState(final String luaFun, final String state) {
		mView.queueEvent(new Runnable() {
			public void run() {
				NativeLib.SendTenpayState(luaFun, state);
			}
		});
	}    
    /**
     * 普通平台
     */
	public void SendLoginState(final String luaFun, final String arg1, final String arg2,
			final long state) {
		// Every Send*State wrapper has this shape: the parameters are captured as finals and the
		// matching NativeLib method runs later from the view's queue, so the wrapper returns
		// before native code sees the values.
		mView.queueEvent(new Runnable() {
			public void run() {
				Log.i("java", "SendLoginState thread:"+Thread.currentThread().getId());
				NativeLib.CommonSendLoginState(luaFun, arg1, arg2, state);
			}
		});
	}
    
    /**
     * 51渠道回调接口
     * @param userName
     * @param userid
     */
	public void Send51LoginState(final String luaFun, final String userName, final long userid) {
		mView.queueEvent(new Runnable() {
			public void run() {
				NativeLib.Send51LoginState(luaFun,userName,userid);
			}
		});
	}
	    /**
	     * uid, sid and the int state go to NativeLib unchanged; the state type (int here, long in
	     * other wrappers) must match the native declaration.
	     */
	    public void Send91LoginState(final String luaFun,final String uid, final String sid, final int state)
	    {
				mView.queueEvent(new Runnable() {
					public void run() {
						NativeLib.Send91LoginState(luaFun,uid,sid,state);
					}
				});
	    }
	    public void SendDWLoginState(final String luaFun,final String userName, final int userId, final int state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendDWLoginState(luaFun,userName,userId,state);
				}
			});
	    }
	    public void Send360LoginState(final String luaFun,final String authCode, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.Send360LoginState(luaFun,authCode,state);
				}
			});
	    }
	    public void SendXMLoginState(final String luaFun,final String userid, final String sessionid, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendXMLoginState(luaFun,userid,sessionid,state);
				}
			});
	    }
	    public void Send5GWanLoginState(final String luaFun,final String sign, final String token, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.Send5GWanLoginState(luaFun,sign,token,state);
				}
			});
	    }
		/**
		 * Hold the pending text and line mode for the next InputView launch; ShowIme writes them
		 * and the handler reads them.
		 */
		private static String strText = "";
		private static boolean bMultiLine = true;

	    public void Send49AppLoginState(final String luaFun,final String sign, final String uid, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.Send49AppLoginState(luaFun,sign,uid,state);
				}
			});
	    }
	    public void SendBDDKLoginState(final String luaFun,final String uid, final String sid, final int state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendBDDKLoginState(luaFun,uid,sid,state);
				}
			});
	    } 
	    public void SendCCLoginState(final String luaFun,final String sid, final int state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendCCLoginState(luaFun,sid,state);
				}
			});
	    }
	    public void SendDLLoginState(final String luaFun,final String mid, final String token, final int state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendDLLoginState(luaFun, mid, token, state);
				}
			});
	    }
	    public void SendDJLoginState(final String luaFun,final String uid, final String sid, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendDJLoginState(luaFun, uid, sid, state);
				}
			});
	    }    
	    public void SendJYLoginState(final String luaFun,final String uid, final String sessionid, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendJYLoginState(luaFun, uid, sessionid, state);
				}
			});
	    }  
	    public void SendKSLoginState(final String luaFun,final String uid, final String ticket, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendKSLoginState(luaFun, uid, ticket, state);
				}
			});
	    }
	    public void SendSMLoginState(final String luaFun,final String sid, final long state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendSMLoginState(luaFun, sid, state);
				}
			});
	    }	 
	    public void SendUCLoginState(final String luaFun,final String sid, final int state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendUCLoginState(luaFun, sid, state);
				}
			});
	    }	 
	    public void SendWXLoginState(final String luaFun,final String usercode, final String token, final int state)
	    {
			mView.queueEvent(new Runnable() {
				public void run() {
					NativeLib.SendWXLoginState(luaFun, usercode, token, state);
				}
			});
	    }	 

	    
	/**
	 * Request code for InputView; onActivityResult acts only on results that carry it.
	 */
	public static final int IME_REQUEST_CODE = 22015;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IME_REQUEST_CODE:
			// Reads the "result" extra that InputView sets in ImeClose and on BACK.
			Bundle bundle = data.getExtras();
			String str = bundle.getString("result");
			SendImeText(str);
			break;
		default:
			break;
		}
	}		
    
    
	public static String lua_func_name = "";

    /**
     * Stores the text and mode first, then posts message 4, so the handler copies them into
     * InputView and starts it for a result. Handler.sendMessage may be called from any thread.
     */
    public static void ShowIme(String _strText, boolean _bMultiLine) {
        GameApp.strText = _strText;
        GameApp.bMultiLine = _bMultiLine;
        Message msg = Message.obtain();
        msg.what = 4;
        handler.sendMessage(msg);
    }
	    
    public static String GetPackageName() {
		return s_This.getPackageName();
	}
	
	public static String GetFilesDir() {
		return s_This.getFilesDir().toString();
	}

	public static String GetApkPath() {
		return s_This.getPackageResourcePath();
	}	
	
	public static String GetDeviceModel() {
		// Each device query builds a new ADPhoneInfo, which reads telephony, build and display
		// data afresh, and returns one field.
		ADPhoneInfo myPhone = new ADPhoneInfo(s_This);
		return myPhone.PHONE_OS_MODEL;
	}
	
	public static String GetDeviceID() {
		ADPhoneInfo myPhone = new ADPhoneInfo(s_This);
		return myPhone.PHONE_ID;
	}	
	
	public static String GetOSVersion() {
		ADPhoneInfo myPhone = new ADPhoneInfo(s_This);
		return myPhone.PHONE_OS_VERSION;
	}	
	
	public static void OpenUrl(String pUrl) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
		// The stock browser is tried first by explicit component.
		it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		try {
			s_This.startActivity(it);
		} catch (ActivityNotFoundException e) {
			it.setComponent(null); // no stock browser: any that views the URL
			s_This.startActivity(it);
		}
	}
	public static int GetNetConnectType()
	{
		int state =0; //无联网
		ConnectivityManager connMgr = (ConnectivityManager) s_This.getSystemService
				(Context.CONNECTIVITY_SERVICE); 
		// Returns 0 when no network is active, and also when the active network is neither mobile
		// nor Wi-Fi; 2 is never returned.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if(networkInfo != null){
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
				state = 1; //GPRS联网
			}else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
				state =3; //wifi联网
			}
		}
		return state;
	}
	
	public static void Down(String url)
	{
		// The URL reaches ProgressAppDown as the "url" extra.
		Intent intent = new Intent(s_This, ProgressAppDown.class);
		intent.putExtra("url", url);
		s_This.startActivity(intent);	
	}
	
    public  void createShortCut(Class<?> cls, int nameResId, int iconResId) {
        // 得到配置文件的一个实例  
		SharedPreferences sharedPreference = getSharedPreferences("data", Context.MODE_PRIVATE);  
		// 得到一个编辑器  
		SharedPreferences.Editor edit = sharedPreference.edit();  
		 // 在配置文件写一个内容用来存放是否第一次加载的boolean值  
		boolean firstLoad = sharedPreference.getBoolean("CreateICON", true);  
		// The flag is committed as false before the broadcast, so the shortcut request is sent at
		// most once per app data, even if the launcher ignores it.
		if (firstLoad) {
			edit.putBoolean("CreateICON", false);  
			edit.commit(); 
			
	        // The INSTALL_SHORTCUT broadcast carries a name, an icon resource and a launch intent;
	        // the launch intent starts cls as a MAIN/LAUNCHER entry in a new task.
	        Intent shortcutIntent = new Intent(
	                    "com.android.launcher.action.INSTALL_SHORTCUT");
	        // 不允许重复创建
	        shortcutIntent.putExtra("duplicate", false);
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(nameResId));
	        Parcelable icon = Intent.ShortcutIconResource.fromContext(
	                getApplicationContext(), iconResId);// 快捷方式的图标
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
	        Intent launchIntent = new Intent(getApplicationContext(), cls);
	        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        launchIntent.setAction(Intent.ACTION_MAIN);
	        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);// 快链的启动目标
	        sendBroadcast(shortcutIntent);
			}
    }
	

	private static Notification noti;
	/**
	 * Created during class initialization, so it delivers messages on the looper of the thread
	 * that first loads GameApp. Messages 1 and 2 both post noti under id 0, 3 cancels id 0, and 4
	 * opens InputView.
	 */
	private static Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 1:
	            mManager.notify(0, noti);
	            break;
	        case 2:
	        	mManager.notify(0, noti);
	            break;
	        case 3:
	        	mManager.cancel(0);
	            break;
	        case 4:
	            // 激活内嵌输入
	            Intent intent = new Intent();
	            intent.setClass(s_This, InputView.class);
	            // The statics are copied just before InputView starts, so its onCreate sees the
	            // latest text and mode.
	            InputView.s_bMultiLine = GameApp.bMultiLine;
	            InputView.s_strText = GameApp.strText;
	            s_This.startActivityForResult(intent, IME_REQUEST_CODE);
	            break;
	        }
	        super.handleMessage(msg);
	    }
	};    
}
