/*
 * Gates the H5 layer's logcat and toast output on two debug flags, and logs under the "Unlock-H5"
 * tag only while at least one of them is on. One flag comes from the build config. The other is on
 * when a marker file is on the SD card. Both are read once, when the class loads. Every
 * showLogV/D/I/W/E overload fills in a null tag or a false isSdk and ends in showLog. showLog can
 * also echo the raw message under a second tag whatever the debug flags say. showToast uses the
 * same gate, while Toast always shows.
 */
package com.belvilio.sdk.h5.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvilio.rely.RelyConfig;
import com.belvilio.sdk.h5.GameApplication;

import java.io.File;

public class H5Log {

	/**
	 * Read from the game config when the class loads; setDebug can change it later, but
	 * TAG_STATE_SDCARD stays fixed for the life of the process.
	 */
	private static boolean TAG_STATE = GameApplication.getH5GameConfig().getBuildConfigDebug();
	/**
	 * Evaluated once during class initialization, so creating or deleting the marker file
	 * afterwards has no effect until the process restarts.
	 */
	private static boolean TAG_STATE_SDCARD = isDebug();
	
	private static final String LOG_TAG = "Unlock-H5";
	private static final String UNLOCK_LOG_TAG = "UnlockGameSdk";

    /**
     * 设置 Unlock 日志开关
     */
    public static void setDebug(boolean debug){
    	// Changes only the build-config flag; if the marker file existed at load time, logging
    	// stays on whatever value is passed here.
    	TAG_STATE = debug;
    }
    /**
     * 根据 SD 卡标记文件判断 Unlock 日志开关状态
     */
    private static boolean isDebug(){
    	// Only the file's existence matters; its contents are never read, and no other state is
    	// kept.
    	File debugFile = new File(RelyConfig.SDCARD_DIRECTORY,"bc264c99e67bbbbbce194eccae609158");
    	boolean debugFileExists = debugFile.exists();
		if(debugFileExists)//debug模式
			Log.d(LOG_TAG, "RELY_TAG_SHOW_STATE_BLACK = "+debugFileExists+" Jar = "+debugFile.getName());
		else
			Log.w(LOG_TAG,"Formal Model ~");
		return debugFileExists;
    }
	//log.v
    public static void showLogV(String msg){
    	showLogV(null, msg, false);
    }
    public static void showLogV(String TAG, String msg){
    	showLogV(TAG, msg, false);
    }
    public static void showLogV(String msg, boolean isSdk){
    	showLogV(null, msg, isSdk);
    }
    public static void showLogV(String TAG, String msg, boolean isSdk){
    	showLog(Log.VERBOSE, TAG, msg, isSdk);
    }
    //log.d
    public static void showLogD(String msg){
    	showLogD(null, msg, false);
    }
    public static void showLogD(String TAG, String msg){
    	showLogD(TAG, msg, false);
    }
    public static void showLogD(String msg, boolean isSdk){
    	showLogD(null, msg, isSdk);
    }
    public static void showLogD(String TAG, String msg, boolean isSdk){
    	showLog(Log.DEBUG, TAG, msg, isSdk);
    }
    //log.i
    public static void showLogI(String msg){
    	showLogI(null, msg, false);
    }
    public static void showLogI(String TAG, String msg){
    	showLogI(TAG, msg, false);
    }
    public static void showLogI(String msg, boolean isSdk){
    	showLogI(null, msg, isSdk);
    }
    public static void showLogI(String TAG, String msg, boolean isSdk){
    	showLog(Log.INFO, TAG, msg, isSdk);
    }
    //log.w
    public static void showLogW(String msg){
    	showLogW(null, msg, false);
    }
    public static void showLogW(String TAG, String msg){
    	showLogW(TAG, msg, false);
    }
    public static void showLogW(String msg, boolean isSdk){
    	showLogW(null, msg, isSdk);
    }
    public static void showLogW(String TAG, String msg, boolean isSdk){
    	showLog(Log.WARN, TAG, msg, isSdk);
    }
    //log.e
    public static void showLogE(String msg){
    	showLogE(null, msg, false);
    }
    public static void showLogE(String msg, boolean isSdk){
    	showLogE(null, msg, isSdk);
    }
    public static void showLogE(String TAG, String msg){
    	showLogE(TAG, msg, false);
    }
    public static void showLogE(String TAG, String msg, boolean isSdk){
    	showLog(Log.ERROR, TAG, msg, isSdk);
    }

	/**
	 * With TAG "Net" and msg "ok", gated output goes to tag "Unlock-H5_Net" with the text "Net :
	 * ok". A null or empty TAG keeps the plain "Unlock-H5" tag and the unchanged message. A type
	 * outside the six Log priorities logs nothing.
	 */
	private static void showLog(int type,String TAG,String msg,boolean isSdk){
		if(TAG_STATE || TAG_STATE_SDCARD){
			String tag = LOG_TAG;
			String message = msg;
			if(!TextUtils.isEmpty(TAG)){
				tag = LOG_TAG + "_" + TAG;
				message = TAG+" : "+msg;
			}
			switch (type) {
			case Log.VERBOSE:
				Log.v(tag, message);
				break;
			case Log.DEBUG:
				Log.d(tag, message);
				break;
			case Log.INFO:
				Log.i(tag, message);
				break;
			case Log.WARN:
				Log.w(tag, message);
				break;
			case Log.ERROR:
				Log.e(tag, message);
				break;
			case Log.ASSERT:
				Log.wtf(tag, message);
				break;
			default:
				break;
			}
		}
		// This is independent of the debug flags: isSdk writes the bare msg under "UnlockGameSdk"
		// with no tag prefix. So a call with isSdk true appears twice in logcat when debugging is
		// on, and once when it is off.
		if(isSdk){
			switch (type) {
			case Log.VERBOSE:
				Log.v(UNLOCK_LOG_TAG, msg);
				break;
			case Log.DEBUG:
				Log.d(UNLOCK_LOG_TAG, msg);
				break;
			case Log.INFO:
				Log.i(UNLOCK_LOG_TAG, msg);
				break;
			case Log.WARN:
				Log.w(UNLOCK_LOG_TAG, msg);
				break;
			case Log.ERROR:
				Log.e(UNLOCK_LOG_TAG, msg);
				break;
			case Log.ASSERT:
				Log.wtf(UNLOCK_LOG_TAG, msg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 只要开启debug 就会打印 Toast
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context,String msg){
		if(TAG_STATE || TAG_STATE_SDCARD){
			// The toast text is prefixed with "Test:", and the unprefixed message is also logged
			// at info level through the gated path.
			Toast.makeText(context, "Test"+":"+msg, Toast.LENGTH_SHORT).show();
			showLogI(msg);
		}
	}
	
	/**
	 * Not gated by either debug flag; lengthIsShort picks LENGTH_SHORT, otherwise LENGTH_LONG.
	 */
	public static void Toast(Context context, String message, boolean lengthIsShort) {
        Toast.makeText(context,
                message,
                lengthIsShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
