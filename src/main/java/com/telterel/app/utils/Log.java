/*
 * Static logging helpers that forward to android.util.Log under one fixed tag and prefix each
 * message with a source name. Each public method first passes its level through checkLog, which
 * drops the message when it is null or below the shared, mutable LOG_LEVEL. getMessage then builds
 * the text from getClassName.
 */
package com.telterel.app.utils;

public class Log {

    /**
     * This is the lowest level that gets written. With the default DEBUG (3), debug, info, warn
     * and error calls all pass; raising it to WARN (5) drops every d and i call.
     */
    public static int LOG_LEVEL = android.util.Log.DEBUG;

    private static final boolean checkLog(final int logType, final String message) {
        return logType >= LOG_LEVEL && message != null;
    }

    /**
     * A String argument is used verbatim as the name, any other object gives its runtime class
     * name, and null gives "<null>", so d("Foo", "x") logs "Foo: x".
     */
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
            android.util.Log.d("TAG_ACRA", getMessage(obj, message));
        }
    }

    public static final void i(final Object obj, final String message) {
        if(checkLog(android.util.Log.INFO, message)) {
            android.util.Log.i("TAG_ACRA", getMessage(obj, message));
        }
    }

    public static final void w(final Object obj, final String message) {
        if(checkLog(android.util.Log.WARN, message)) {
            android.util.Log.w("TAG_ACRA", getMessage(obj, message));
        }
    }

    public static final void e(final Object obj, final String message) {
        if(checkLog(android.util.Log.ERROR, message)) {
            android.util.Log.e("TAG_ACRA", getMessage(obj, message));
        }
    }

    public static final void e(final Object obj, final String message, final Throwable tr) {
        if(checkLog(android.util.Log.ERROR, message)) {
            android.util.Log.e("TAG_ACRA", getMessage(obj, message), tr);
        }
    }

    /**
     * The source name is also used as the message, so e("Foo", ex) logs "Foo: Foo" with the stack
     * trace; this call is never dropped for a null message.
     */
    public static final void e(final Object obj, final Throwable tr) {
        e(obj, getClassName(obj), tr);
    }

}
