/*
 * Runs an AsyncTask tied to a host that can detach and reattach, and keeps an optional progress
 * display in step with the host's pause and resume. The host, reached through
 * BaseAsyncTaskHostInterface, supplies the Context for the progress display. When the task
 * finishes or is cancelled, the host is asked to remove it. onDetach drops the host and onCreate
 * installs a new one, so the host must be reattached before the task ends for the removal to reach
 * it. Two static counters track how many instances are live and give each run a sequential id.
 */
package com.telterel.app;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.telterel.app.progressalert.ProgressBuilder;
import com.telterel.app.utils.LogP;

@SuppressWarnings("rawtypes")
public abstract class BaseAsyncTask<Params, Progress, Result, T extends BaseAsyncTaskHostInterface> extends AsyncTask<Params, Progress, Result> implements DialogInterface.OnCancelListener {
	// Debugging
	public static int contatoreIndex = 0;
	/**
	 * Incremented in onPreExecute and decremented in whichever of onPostExecute or onCancelled
	 * runs. AsyncTask calls only one of them, so this counts tasks started but not yet ended.
	 */
	public static int contatoreIstanze = 0;

	/**
	 * Id taken from contatoreIndex, used to show and later dismiss this task's progress display.
	 */
	private int myIndexContatore = 0;

	private ProgressBuilder progressBuilder;

	private T asyncTaskManager;

	public BaseAsyncTask(T asyncTaskManager) {
		this.asyncTaskManager = asyncTaskManager;
		this.progressBuilder = null;
	}

	public T getAsyncTaskManager() {
		return asyncTaskManager;
	}

	private void showProgressNotification() {
		if (progressBuilder != null) {
			progressBuilder.build(this.asyncTaskManager.getContext()).show(myIndexContatore);
		}
	}

	void dismissProgressNotification(int id) {
		if (progressBuilder != null) {
			progressBuilder.build(this.asyncTaskManager.getContext()).dismiss(id);
		}
	}

	// Metodi di servizio per la gestione del ciclio del vivo
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onPreExecute");

		contatoreIstanze++;
		// Pre-increment, so the first task started gets 1 and the second gets 2.
		myIndexContatore = ++contatoreIndex;
		LogP.i(this, "+contatoreIstanze= " + contatoreIstanze + " index=" + contatoreIndex);
		this.showProgressNotification();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onPostExecute");
		// potrebbe essere nulla perche' ho chiamato il detach prima di
		// terminare l'exe
		// Not waited for: a host is reattached on this same main thread, so it cannot come back
		// while this method runs.
		if (asyncTaskManager == null) {
			LogP.w("BaseAsyncTask: " + this.getClass().getSimpleName(), "Activity NULL in the onPostExecute");
		}
		// Any exception from this cleanup, for example when asyncTaskManager is null, is logged
		// rather than thrown out of the main-thread callback.
		try {
			contatoreIstanze--;
			LogP.i(this, "-contatoreIstanze= " + contatoreIstanze);
			this.dismissProgressNotification(myIndexContatore);
			this.progressBuilder = null;
			asyncTaskManager.removeAsyncTask(this);
		} catch (Exception e) {
			LogP.e("BaseAsyncTask: " + this.getClass().getSimpleName(), "", e);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onCancelled");
		try {
			contatoreIstanze--;
			LogP.i(this, "-contatoreIstanze= " + contatoreIstanze);
			this.dismissProgressNotification(myIndexContatore);
			this.progressBuilder = null;
			asyncTaskManager.removeAsyncTask(this);
		} catch (Exception e) {
			LogP.e("BaseAsyncTask: " + this.getClass().getSimpleName(), "", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCancel(DialogInterface dialog) {
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onCancel");
		// With false the background thread is not interrupted. Once doInBackground returns,
		// onCancelled runs instead of onPostExecute and does the same cleanup.
		this.cancel(false);
	}

	/**
	 * Installs a new host after onDetach. BaseManager.onCreate calls this on every task it holds,
	 * passing itself.
	 */
	public void onCreate(T asyncTaskManager) {
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onCreate");
		this.asyncTaskManager = asyncTaskManager;
	}

	public void onResume() {
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onResume");
		this.showProgressNotification();
	}

	public void onPause() {
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onPause");
		this.dismissProgressNotification(-34);
	}

	/**
	 * Clears the host so the running task keeps no reference to it. The host comes back only
	 * through onCreate.
	 */
	public void onDetach() {
		LogP.d("BaseAsyncTask: " + this.getClass().getSimpleName(), "onDestroy");
		if (progressBuilder != null) {
			progressBuilder.detach();
		}
		this.asyncTaskManager = null;
	}
}
