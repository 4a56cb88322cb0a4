package com.zensalio.kitchenapp.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zensalio.kitchenapp.MainApplication;

public class UncaughtThrowableHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = UncaughtThrowableHandler.class.getSimpleName();

	/** In order to log in Crashlytics */
	private SharedPreferences mPreferences;

	/**
	 * Clears the flag on creation so the first crash of each process goes to the Fabric handler.
	 * commit() is synchronous, so the flag is stored before any crash can read it.
	 */
	public UncaughtThrowableHandler() {
		mPreferences = MainApplication.getInstance().getSharedPreferences("UncaughtThrowableHandler.preferences",
				Context.MODE_PRIVATE);
		mPreferences
				.edit()
				.putBoolean("key-fabric-crash-log-flag", false)
				.commit();
	}

	/**
	 * The global default exception handler
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * The Fabric implementation of the Thread.UncaughtExceptionHandler
	 */
	private static Thread.UncaughtExceptionHandler sFabricUncaughtExceptionHandler;

	/**
	 * Set the Fabric implementation of the Thread.UncaughtExceptionHandler,
	 * unless it is an instance of this class.
	 */
	public void setFabricUncaughtExceptionHandler(
			Thread.UncaughtExceptionHandler fabricUncaughtExceptionHandler) {
		if (!(fabricUncaughtExceptionHandler instanceof UncaughtThrowableHandler)) {
			sFabricUncaughtExceptionHandler = fabricUncaughtExceptionHandler;
		}
	}

	/**
	 * Set the default exception handler.
	 */
	public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler) {
		this.defaultHandler = defaultExceptionHandler;
	}

	/**
	 * Alternates between handlers. The first crash after the flag is cleared goes to Fabric, and
	 * the next goes to the default handler, or restarts the app on OutOfMemoryError. Flags are
	 * committed synchronously because the process may end right after.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();

		// We have not sent a crash log yet, go ahead and send one.
		if (!mPreferences.getBoolean("key-fabric-crash-log-flag", false)) {
			// Set the flag to true, so the next crash goes to the default handler.
			mPreferences
					.edit()
					.putBoolean("key-fabric-crash-log-flag", true)
					.commit();
			// Needs setFabricUncaughtExceptionHandler to have been called beforehand.
			sFabricUncaughtExceptionHandler.uncaughtException(thread, ex);
		} else {
			// Crash log has already been sent, set the flag to false and go ahead and handle it by
			// default implementation.
			mPreferences
					.edit()
					.putBoolean("key-fabric-crash-log-flag", false)
					.commit();
            // There was a 'out of memory' error, restart application directly
            if (ex instanceof OutOfMemoryError) {
                restartApp();
            } else {
                defaultHandler.uncaughtException(thread, ex);
            }
		}
	}

	/**
	 * Starts the package's launch activity, then ends the current process.
	 */
	private void restartApp() {
		Intent launchActivity = MainApplication.getInstance().getPackageManager()
				.getLaunchIntentForPackage(MainApplication.getInstance().getPackageName());
		launchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		MainApplication.getInstance().startActivity(launchActivity);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
