/*
 * Shows a dimmed, full-screen landscape screen with a horizontal progress bar and a notice text.
 * It downloads the file named by the "url" intent extra on a background thread and saves it as
 * zjs.apk under the path HttpTool.getSDPath returns. The download thread reports through the
 * handler field: what 1 moves the bar and what 2 closes the activity. The static fileLength is
 * written by the download thread before saving starts and is read by the handler to set the bar's
 * maximum.
 */
package cn.Draremex.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class ProgressAppDown extends Activity 
{
	    private ProgressBar progressLoaded;  
	    /**
	     * Size of the download in kilobytes; because it is static, every instance of this activity
	     * shares it.
	     */
	    private static int fileLength; 
		 //实现Handler来接收下载的数据
	    private Handler handler = new Handler()
	    {
	    	  // Runs on the thread that created the activity, so these view updates happen on the
	    	  // UI thread while the download runs on its own thread.
	    	  public void handleMessage(Message msg) 
	    	  {
	    		  switch (msg.what) 
	    		  {
	    		  case 1://下载进度
	    			  // The maximum is in kilobytes, so arg1 has to count progress in the same
	    			  // unit for the bar to fill. The maximum is reset on every progress message
	    			  // because fileLength is written by the download thread.
	    			  progressLoaded.setMax(fileLength);//设置进度条最大值
	    			  progressLoaded.setProgress(msg.arg1);
	    			  break;
	    		  case 2://接收完毕或下载失败
	    			  // Completion and failure both just close the screen, and no error is shown.
	    			  finish();
	    			  break;
	    		  }
	    		  super.handleMessage(msg);
	    	  };
	    };
	   
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	        }
			Window window = getWindow(); 
	        WindowManager.LayoutParams wl = window.getAttributes();  
	        // Plain assignment replaces every earlier window flag with keep-screen-on alone; the
	        // fullscreen flag is added afterwards through setFlags.
	        wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;  
	        wl.alpha = 0.5f;  
	        //设置透明度.  
	        window.setAttributes(wl);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// This has to come before setContentView, because requesting a window feature after
			// content is added throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			RelativeLayout layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams layoutParams = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			//进度条放置
			progressLoaded = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
			// The id lets the text be placed above the bar through the ABOVE rule.
			progressLoaded.setId(1000);
			RelativeLayout.LayoutParams proLayout = 
					new RelativeLayout.LayoutParams(400,40);
			proLayout.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			//文字放置
			final TextView text = new TextView(this);
			text.setText("游戏更新中，请勿关闭游戏。");
			text.setTextSize(20.0f);
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams  textLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayout.addRule(RelativeLayout.ABOVE,1000);
			textLayout.addRule(RelativeLayout.ALIGN_TOP,20);
			textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			layout.addView(text,textLayout);
			layout.addView(progressLoaded,proLayout);
			this.setContentView(layout, layoutParams);
			String url = getIntent().getStringExtra("url");
		    Down(url);
		}
	    public void Down(final String url) //需要用户权限 <uses-permission android:name="android.permission.INTERNET"/>
	    {
	        Thread th=new Thread(new Runnable()
	   	 	{	
	            @Override	
	            public void run() 
	            { 
	                HttpEntity entity=HttpTool.getHttpEntity(url);
	                if(entity!=null)
	                {
	                	try 
	       				{
	       					InputStream in=entity.getContent();
	       					// The cast binds to the byte count before the division, so the
	       					// kilobyte value is truncated: 2,048,000 bytes gives 2000, and an
	       					// unknown length of -1 gives 0.
	       					fileLength = (int) entity.getContentLength()/1024;
	       					Log.i("life"  , "fileLength" + fileLength );
	       					// save is handed the handler and this activity. The catch blocks and
	       					// the null branch send what 2, so the screen also closes when the
	       					// download cannot start or fails.
	       					HttpTool.save(in,HttpTool.getSDPath()+"/"+"zjs.apk",handler,ProgressAppDown.this);
	       				} 
	                	catch (IOException e) 
	                	{
	       					e.printStackTrace();
	       					handler.sendEmptyMessage(2);
	       				} 
	       				catch (IllegalStateException e) 
	       				{
	       					e.printStackTrace();
	       					handler.sendEmptyMessage(2);
	       				}
	                } 
	                else
	                {
	                	handler.sendEmptyMessage(2);
	                }
	   		    }
	   	 	}); 
	   		th.start();
	    }
}
