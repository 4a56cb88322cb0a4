/*
 * Static logging helpers that forward to android.util.Log under the fixed tag "BaseAndroid" and
 * prefix each message with a source name. The class is abstract and has only static members. Every
 * public call goes through checkLog, and getMessage and getClassName then build the text.
 */
package com.telterel.app.utils;

public abstract class LogP {
	
	private static int LOG_LEVEL = android.util.Log.DEBUG;
	private static String LOG_TAG = "BaseAndroid";
	
    /**
     * Verbose and debug levels also need BaseAndroidSettings.DEBUG to be true, so while it keeps
     * its default of false every d call is dropped. Info, warn and error only need a non-null
     * message at or above LOG_LEVEL, which is DEBUG (3).
     */
    private static boolean checkLog(final int logType, final String message) {
    	boolean check = false;
    	if(logType == android.util.Log.VERBOSE || logType == android.util.Log.DEBUG){
    		check = BaseAndroidSettings.DEBUG && logType >= LOG_LEVEL && message != null;
    	}
    	else{
    		check = logType >= LOG_LEVEL && message != null;
    	}
    	return check;
    }

    private static final String getClassName(final Object obj) {

        String className;

        if(obj == null) {
            className = "<null>";
        } else {
            if(obj instanceof String) {
                className = (String) obj;
            } else {
                className = obj.getClass().getName();
            }
        }

        return className;
    }

    private static final String getMessage(final Object obj, final String message) {
        return getClassName(obj) + ": " + message;
    }
    
    public static final void d(final Object obj, final String message) {
        if(checkLog(android.util.Log.DEBUG, message)) {
            android.util.Log.d(LOG_TAG, getMessage(obj, message));
        }
    }

    public static final void i(final Object obj, final String message) {
        if(checkLog(android.util.Log.INFO, message)) {
            android.util.Log.i(LOG_TAG, getMessage(obj, message));
        }
    }

    public static final void w(final Object obj, final String message) {
        if(checkLog(android.util.Log.WARN, message)) {
            android.util.Log.w(LOG_TAG, getMessage(obj, message));
        }
    }
    

    public static final void e(final Object obj, final String message, final Throwable tr) {
        if(checkLog(android.util.Log.ERROR, message)) {
            android.util.Log.e(LOG_TAG, getMessage(obj, message), tr);
        }
    }

    /**
     * The source name doubles as the message, so e("Foo", ex) writes "Foo: Foo" together with the
     * stack trace.
     */
    public static final void e(final Object obj, final Throwable tr) {
        e(obj, getClassName(obj), tr);
    }

}
