/*
 * Collects device facts into public fields when it is constructed: the telephony device ID, the OS
 * release, the model name and the screen size. One constructor reads them from an Activity and one
 * from a Service. Both clean up the model and version strings the same way and cap the width at
 * 640 pixels. The Activity form measures the default display, while the Service form reads the
 * application's display metrics.
 */
package cn.Draremex.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

public class ADPhoneInfo {

    public int PHONE_OS_TYPE=2;
    public String PHONE_OS_VERSION=null;
    public String PHONE_OS_MODEL=null;

    public String PHONE_ID=null;
    public int PHONE_SCREEN_WIDTH=320;
    public int PHONE_SCREEN_HEIGHT=480;
    
    public ADPhoneInfo(Activity iActivity){
    	
    	TelephonyManager tm = (TelephonyManager) iActivity.getSystemService(Context.TELEPHONY_SERVICE); 

    	PHONE_ID = tm.getDeviceId();
    	// A null device ID is replaced by a fixed constant, so PHONE_ID is never null after
    	// construction.
    	if(PHONE_ID==null)
    		PHONE_ID = "111145678954321";
    	PHONE_OS_VERSION = android.os.Build.VERSION.RELEASE;
    	
    	
    	// Spaces, question marks and ampersands in the model become underscores; every other
    	// character passes through unchanged.
    	PHONE_OS_MODEL =  android.os.Build.MODEL.replace(" ", "_");
    	PHONE_OS_MODEL =  PHONE_OS_MODEL.replace("?", "_");
    	PHONE_OS_MODEL =  PHONE_OS_MODEL.replace("&", "_");    	

    	
    	// The class matches any run of characters other than digits, '.', '|' and '^', so "4.4W"
    	// becomes "4.4_" while "4.0.4" is unchanged.
    	Pattern pat=Pattern.compile("[^.|^0-9]+");
    	PHONE_OS_VERSION = pat.matcher(PHONE_OS_VERSION).replaceAll("_");
    
    	
    	PHONE_SCREEN_WIDTH = iActivity.getWindowManager().getDefaultDisplay().getWidth();
    	PHONE_SCREEN_HEIGHT = iActivity.getWindowManager().getDefaultDisplay().getHeight();
    	
        // Only the width is capped, so a 1280x720 display yields 640x720.
        if (PHONE_SCREEN_WIDTH > 640) {
        	PHONE_SCREEN_WIDTH = 640;
        }

        
    }
    
    public ADPhoneInfo(Service iService){
    	
    	TelephonyManager tm = (TelephonyManager) iService.getSystemService(Context.TELEPHONY_SERVICE); 

    	PHONE_ID = tm.getDeviceId();
    	if(PHONE_ID==null)
    		PHONE_ID = "111145678954321";
    	PHONE_OS_VERSION = android.os.Build.VERSION.RELEASE;
    	
    	
    	PHONE_OS_MODEL =  android.os.Build.MODEL.replace(" ", "_");
    	PHONE_OS_MODEL =  PHONE_OS_MODEL.replace("?", "_");
    	PHONE_OS_MODEL =  PHONE_OS_MODEL.replace("&", "_");    	

    	
    	Pattern pat=Pattern.compile("[^.|^0-9]+");
    	PHONE_OS_VERSION = pat.matcher(PHONE_OS_VERSION).replaceAll("_");

    	DisplayMetrics dm = iService.getApplicationContext().getResources().getDisplayMetrics();

    	PHONE_SCREEN_WIDTH = dm.widthPixels;
    	PHONE_SCREEN_HEIGHT = dm.heightPixels;
    	
        if (PHONE_SCREEN_WIDTH > 640) {
        	PHONE_SCREEN_WIDTH = 640;
        }

        
    }    
}
