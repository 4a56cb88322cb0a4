/*
 * Links a cancelled dialog or a clicked view to stopping an AsyncTask. Both callbacks cancel the
 * held task without interrupting its thread, drop the reference, and then call a subclass hook.
 * Builder carries the task through a Parcel and creates an anonymous listener whose hooks show a
 * toast when a message is set.
 */
package com.telterel.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.telterel.app.utils.Log;

public abstract class BaseOnCancelListener implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Task to stop. It is null when none was given or after the first cancel, so later callbacks
     * only run the hook.
     */
    private AsyncTask<?, ?, ?> task = null;

    public BaseOnCancelListener(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d("BaseOnCancelListener", "onCancel");

        if (task != null) {
            // false lets the task's running code finish; AsyncTask then calls its onCancelled
            // instead of onPostExecute.
            task.cancel(false);
            task = null;
        }

        // The hook runs on every cancel, even when no task was held.
        onCancelled(dialog);
    }

    @Override
    public void onClick(View v) {
        Log.d("BaseOnCancelListener", "onCancel");

        if (task != null) {
            task.cancel(false);
            task = null;
        }

        // The hook runs on every click, even when no task was held.
        onClicked(v);
    }

    public abstract void onCancelled(DialogInterface dialog);

    public abstract void onClicked(View view);

    public static class Builder implements Parcelable {
        private String message;
        private int toastDuration;
        private AsyncTask task;


        protected Builder(Parcel in) {
            // Reads only the task, the one value writeToParcel writes.
            task = (AsyncTask) in.readValue(AsyncTask.class.getClassLoader());
        }

        /**
         * Each call returns a new listener; the context is kept for showing the toast.
         */
        public BaseOnCancelListener createListener(final Context context) {
            return new BaseOnCancelListener(task) {
                @Override
                public void onCancelled(DialogInterface dialog) {
                    showToast();
                }

                @Override
                public void onClicked(View view) {
                    showToast();
                }

                private void showToast() {
                    if (message != null) {
                        // Any duration other than LENGTH_LONG, such as 0 or 5, falls back to
                        // LENGTH_SHORT.
                        Toast.makeText(context, message, toastDuration == Toast.LENGTH_LONG?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }

        @Override
        public int describeContents() {
            return 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(task);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
