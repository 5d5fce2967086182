/*
 * Static helpers for three jobs: sending an HTTP POST with no body, streaming an InputStream to a
 * file path, and picking a storage root directory. The streaming form can also report progress to
 * a Handler and then open the saved file in the package installer.
 */
package cn.Draremex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTool {
	/**
	 * 服务器请求
	 * @param uri 服务器地址
	 * @return 服务器的应答
	 */
	public static  HttpEntity getHttpEntity(String uri){
		// Returns null for a null uri, for a status other than 200, or for any I/O or protocol
		// error, whose stack trace is only printed.
		HttpEntity entity=null;
		HttpClient client=new DefaultHttpClient();
		
		if(uri!=null){
		try {
			HttpUriRequest  request=new HttpPost(uri);
			
			HttpResponse response=client.execute(request);
			if(response.getStatusLine().getStatusCode()==200){
				entity=response.getEntity();
				
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		return entity;
		
	}
	/**
	 * 存储文件
	 * @param is 流
	 * @param path 地址
	 * @throws IOException
	 */
	public static void save(InputStream is,String path) throws IOException{
		
		if(is!=null&&path!=null){
		FileOutputStream out=new FileOutputStream(path);
		try {
		byte[] bytes=new byte[1024];
		int len;
			// Copies in 1024-byte chunks until read returns -1. Both streams are closed in the
			// finally block even when a read or write fails, and null arguments make the call do
			// nothing.
			while((len=is.read(bytes))!=-1){
				out.write(bytes, 0, len);
				
			}
		} finally {
			out.close();
			is.close();
		}
		}
	}
	/**
	 * 存储文件
	 * @param is 流
	 * @param path 地址
	 * @param handler 
	 * @param context
	 * @throws IOException
	 */
	public static void save(InputStream is,String path,Handler  handler,Context context) throws IOException{
		if(is!=null&&path!=null){
		FileOutputStream out=new FileOutputStream(path);
		try {
		byte[] bytes=new byte[1024];
		int len;
		int state=0;
		Message msg;	//向主函数发送消息
		while((len=is.read(bytes))!=-1){
			out.write(bytes, 0, len);
			// state counts chunks, not bytes: every 100th chunk sends what=1 with arg1 set to the
			// count, so a 250-chunk download reports 100 and 200.
			state++;
			if(state%100==0&&handler!=null){
				Log.i("life",String.valueOf(state));
			msg=handler.obtainMessage();
			msg.what=1;		//汇报
			msg.arg1=state;
			
			
			handler.sendMessage(msg);
		   }

			
		}
		// The installer is launched with NEW_TASK so that a non-Activity context can start it.
		// context must be non-null, and what=2 is sent only after startActivity returns.
		File file=new File(path);
		//调用系统的安装程序，进行安装
		Intent  intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        context.startActivity(intent);
        
        
        if(handler!=null){
        msg=handler.obtainMessage();
        msg.what=2;		//下载完毕
        handler.sendMessage(msg);
        }
        
		} finally {
		out.close();
		is.close();
		}
	   }	
	}
	

	
	/**
	 * 获取sd卡目录
	 * @return
	 */
	public static  String getSDPath(){  
	     
	    boolean sdCardExist = Environment.getExternalStorageState()   
	                          .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
	    File sdDir=null; 
	    // Falls back to the internal data directory when external storage is not mounted, so the
	    // result is never null.
	    if(sdCardExist)   
	    {                               
	      sdDir = Environment.getExternalStorageDirectory();//获取跟目录  
	    }
	    else{
	    	sdDir = Environment.getDataDirectory();
	    }
	       
	    return sdDir.toString();
	   
	}
	
}
