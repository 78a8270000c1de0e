/*
 * Wraps android.util.Log with one shared on/off switch and a tag built from the calling class,
 * method and line.
 */
package jp.co.braroza.www.Libt;

import android.util.Log;

public class LtLog {
	
	private static final String MESSAGE_NONE = "message none";
	/**
	 * Static, so one setEnable call silences or restores all five methods for every caller.
	 */
	private static boolean ENABLE_LOG = true;
	
	public static void setEnable(boolean enable) {
		ENABLE_LOG = enable;
	}
	
	public static void d(String message) {
		if (ENABLE_LOG) {
			if (null == message) {
				// A null message is replaced by MESSAGE_NONE so the log call always receives text.
				Log.d(getTag(), MESSAGE_NONE);
			} else {
				Log.d(getTag(), message);
			}
		}
	}
	
	public static void i(String message) {
		if (ENABLE_LOG) {
			if (null == message) {
				Log.i(getTag(), MESSAGE_NONE);
			} else {
				Log.i(getTag(), message);
			}
		}
	}
	
	public static void e(String message) {
		if (ENABLE_LOG) {
			if (null == message) {
				Log.e(getTag(), MESSAGE_NONE);
			} else {
				Log.e(getTag(), message);
			}
		}
	}

	public static void w(String message) {
		if (ENABLE_LOG) {
			if (null == message) {
				Log.w(getTag(), MESSAGE_NONE);
			} else {
				Log.w(getTag(), message);
			}
		}
	}
	
	public static void v(String message) {
		if (ENABLE_LOG) {
			if (null == message) {
				Log.v(getTag(), MESSAGE_NONE);
			} else {
				Log.v(getTag(), message);
			}
		}
	}

	private final static String getTag() {
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		String className = ste.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		String methodName = ste.getMethodName();
		int lineNum = ste.getLineNumber();
		return className + "." + methodName + ":" + lineNum; 
	}
}
