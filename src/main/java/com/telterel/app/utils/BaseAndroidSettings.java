/*
 * Holds one global debug switch, false by default; LogP drops debug-level messages while it is
 * false.
 */
package com.telterel.app.utils;

public final class BaseAndroidSettings {

	public static boolean DEBUG;
}
