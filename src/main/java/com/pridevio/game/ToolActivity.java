/*
 * Static helpers that a Unity game calls to read device facts (SDK level, model, telephony device
 * ID, RAM and data-partition sizes), to probe and measure bundled assets, and to load key/value
 * settings. GetAppConfig parses a config file once into the shared _config map, then answers every
 * later lookup from that map. A copy in the parent of the app's external files folder is preferred
 * over the one packed in assets. Messages go to the Android log under one tag.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ToolActivity {
	/**
	 * Filled by the first GetAppConfig call and kept for the life of the process, so later calls
	 * never reread the file.
	 */
	static private HashMap<String,String> _config;

	/**
	 * 获取Android系统版本号
	 */
	public static String GetAndroidVersion(){
		return Build.VERSION.SDK;
	}
	
	/**
	 * 获取设备型号
	 */
	public static String GetPlatformVersion(){
		return Build.MODEL;
	}
	
	/**
	 * 当前Activity
	 */
	public static Activity GetActivity(){
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * 是否存在指定的Asset
	 * @param fileName
	 */
	public static boolean CheckOpenAssetFile(String fileName) 
    { 
		// Stays false when open throws, so a missing asset gives false instead of an exception.
		boolean result = false;
        InputStream inputStream = null; 
        try { 
        	inputStream =  UnityPlayer.currentActivity.getAssets().open(fileName);
            inputStream.close(); 
            result = true; 
        } catch (IOException e) { 
        } 

        return result;
    } 
	
	/**
	 * 获取Asset文件流的长度
	 * @param filePath
	 * @return 长度，打开失败时为-1
	 */
	public static int GetAssetFileLength(String filePath){
		InputStream inputStream;
		try {
			inputStream = UnityPlayer.currentActivity.getAssets().open(filePath);
			int len = 0;
			// The length comes from reading the whole stream one byte at a time, so the cost grows
			// with asset size. For example, a 3-byte asset counts 3, then read returns -1.
			while ( inputStream.read() >= 0 ) {
			    ++len;
			}
			
			// 关闭流
			inputStream.close();
			inputStream = null;
			
			return len;
		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * 获取手机IMEI
	 */
	public static String GetIMEI(){
		Activity activity = GetActivity();
		activity.getBaseContext();
		TelephonyManager phoneMgr = (TelephonyManager) activity.getSystemService(
				Context.TELEPHONY_SERVICE);
			return phoneMgr.getDeviceId();
	}
	
	/**
	 * 运行内存总空间大小
	 * @return 运行内存总空间大小
	 */
	 public static long GetRAMTotalSpace(){
		 ActivityManager am =(ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
		 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		 // getMemoryInfo fills the passed object in place; totalMem and availMem are in bytes.
		 am.getMemoryInfo(mi);
		 return mi.totalMem;
	 }
	 
	 /**
	  * 运行内存剩余空间大小
	  * @return 运行内存剩余空间大小
	  */
	 public static long GetRAMFreeSpace(){
		 ActivityManager am =(ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
		 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		 am.getMemoryInfo(mi);
		 
		 return mi.availMem;
	 } 
	 
	 
	 /**
	  * ROM总空间大小
	  * @return ROM总空间大小
	  */
	public static long GetROMTotalSpace(){
		 // Sizes are in bytes for the internal data partition.
		 File path = Environment.getDataDirectory();
		 return path.getTotalSpace();
	}
	
	/**
	 * ROM剩余空间大小
	 * @return ROM剩余空间大小
	 */
	public static long GetROMFreeSpace(){
		 File path = Environment.getDataDirectory();
		 return path.getFreeSpace();
	}
	
	/**
	 * 获取独立存储空间路径
	 * @return 独立存储空间路径
	 */
	public static String GetLocalFile(Context context){
		// replaceAll treats "/files" as a pattern and removes every match, so
		// ".../Android/data/pkg/files" becomes ".../Android/data/pkg".
		return context.getExternalFilesDir("").toString().replaceAll("/files", "");
	}
	
	/**
	 * 获取App相关配置
	 * @return 配置值，不存在时返回默认值
	 */
	public static String GetAppConfig(Context context, String key, String defValue){
		try{
			if(_config == null){
				_config = new HashMap<String,String>();
				
				File configFile = new File( GetLocalFile(context) +"/AppConfig.json");
				String info = "";
				if (configFile.exists()) {
					Logger("Appconfig 读取外部文件");
					FileInputStream fis = new FileInputStream(configFile);
					// The buffer is sized to the file's byte length, cast to int.
					byte[] buffer = new byte[(int) configFile.length()];// 读取字节数

					fis.read(buffer);

					fis.close();

					info = new String(buffer);
				}else{
					Logger("Appconfig 读取内部文件");
					InputStream inputStream;
					inputStream = context.getAssets().open("AppConfig.json");
				    // The length is measured on a separate stream opened by the Context overload,
				    // because the first stream is kept for the actual read.
				    int fileLength = GetAssetFileLength(context,"AppConfig.json");
				    byte [] buffer = new byte[fileLength];
				    inputStream.read(buffer, 0, fileLength);
				    inputStream.close(); 
				    info = new String(buffer);
				}			
				
				// Lines starting with # are skipped as comments.
				String[] lines = info.split(System.getProperty("line.separator"));
				for(int i=0; i< lines.length;i++){
					String lineInformation = lines[i].trim();
					if(lineInformation.startsWith("#"))continue;

					// Only the first two colon-separated pieces are used, untrimmed around the
					// colon. For example, "host:a:b" stores host→"a".
					String[] Information= lineInformation.split(":");
					if(Information.length >= 2) {
						_config.put(Information[0], Information[1]);
					}
				}
			}

			if(_config.containsKey(key)){
				defValue = _config.get(key).toString();
			}
		}catch(Exception ex){
			Logger(ex.toString());
		}
		
		return defValue;
	}
	
	/**
	 * 获取Asset文件流的长度
	 * @param fileName
	 * @return 长度，打开失败时为-1
	 */
	public static int GetAssetFileLength(Context context,String fileName){
		InputStream inputStream;
		try {
			inputStream = context.getAssets().open(fileName);
			int len = 0;
			while ( inputStream.read() >= 0 ) {
			    ++len;
			}
			
			// 关闭流
			inputStream.close();
			inputStream = null;
			
			return len;
		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * 写日志
	 * @param message
	 */
	public static void Logger( String message){
		Log.i("com.pridevio.game", message);
	}
}
