/*
 * Keeps the list of tasks started for an activity or fragment host and passes the host's lifecycle
 * on to them. Tasks see the manager, not the host, as their BaseAsyncTaskHostInterface. Detaching
 * and reattaching therefore only swaps host here and rebinds each task through onCreate.
 * addAsyncTask both records and starts a task, reading an optional executor choice from its first
 * argument. Parcelling keeps only oneShootClassName. Tasks and host are dropped, and loadIndex
 * tells hosts that a manager came from a Parcel.
 */
package com.telterel.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.app.utils.Log;
import com.telterel.app.utils.LogP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseManager implements BaseAsyncTaskHostInterface, Parcelable {

    /**
     * Created by addAsyncTask or setAsyncTask; null before that and again after
     * freeResourcesOnFinish. Never written to the Parcel.
     */
    protected transient List<BaseAsyncTask> _asyncTasks = null;
    protected String oneShootClassName = "";
        private transient BaseManagerHostInterface host = null;
    /**
     * -1 from the host constructor and 0 from the Parcel constructor. Hosts treat 0 as a restored
     * manager whose data must be reloaded.
     */
    protected int loadIndex = 0;

    public BaseManager(BaseManagerHostInterface host) {
        this.host = host;
        this.loadIndex = -1;
    }

    @SuppressWarnings("rawtypes")
    protected <BMI extends BaseManagerHostInterface> void onCreate(BMI host) {
        // Sets the host before rebinding the tasks, so a task calling getContext through this
        // manager sees the new host.
        this.host = host;
        if (_asyncTasks != null) {
            for (BaseAsyncTask a : _asyncTasks) {
                if (a != null) {
                    a.onCreate(this);
                }
            }
        }
    }

    public boolean isAttached() {
        return this.host != null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <T extends BaseAsyncTask> void removeAsyncTask(T item) {
        // Happens after freeResourcesOnFinish, or when the task is removed from a manager that
        // never started one. It is logged instead of thrown.
        if (_asyncTasks == null) {
            Log.e(this, new NullPointerException("La lista degli asynctask è null. Controlla di aver lanciato il task sullo stesso manager usato per la creazione del task."));
            return;
        }
        // Removes one occurrence matched by equals. A task not in the list, such as one cancelled
        // by setAsyncTask, leaves the list unchanged.
        this._asyncTasks.remove(item);
    }

    public void freeResourcesOnFinish() {
        LogP.i(this, "freeResources");
        if (_asyncTasks != null) {
            for (BaseAsyncTask async : _asyncTasks) {
                // With false each background run is allowed to end. Its onCancelled later calls
                // removeAsyncTask, which finds the list null and only logs.
                async.cancel(false);
            }
            this._asyncTasks.clear();
            _asyncTasks = null;
        }
    }

    /**
     * Cancels every task currently held and starts newAsyncTask as the only tracked task. params
     * are read as in addAsyncTask.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T extends BaseAsyncTask, DD> void setAsyncTask(T newAsyncTask, DD... params) {
        // cancello gli vecchi task
        if (_asyncTasks != null) {
            for (BaseAsyncTask async : _asyncTasks) {
                async.cancel(false);
            }
        }
        // The cancelled tasks stop being tracked now, so their later removal finds nothing to
        // remove.
        _asyncTasks = null;
        _asyncTasks = new ArrayList<>();
        this.addAsyncTask(newAsyncTask, params);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @SuppressLint("NewApi")
    public <T extends BaseAsyncTask, DD> void addAsyncTask(T newAsyncTask, DD... params) {
        if (_asyncTasks == null) {
            _asyncTasks = new ArrayList<>();
        }
        // Recorded before execution, because executeOnExecutor runs onPreExecute at once on the
        // calling thread.
        _asyncTasks.add(newAsyncTask);

        // creo l'array di DD partendo da params, ma tolgo i parametri opzionali
        Object[] DDobj = null;
        AsyncTaskExecutor executorType;
        if (params != null && params.length != 0) {
            // A leading AsyncTaskExecutor is taken as an option. (task, SERIAL, "a", "b") runs on
            // SERIAL with ["a", "b"]. (task, "a") fails the cast, falls back to THREAD_POOL and
            // passes ["a"]. (task, SERIAL) leaves fixLen at 0 and passes null.
            int numParOpt = 0;
            try {
                // provo se il primo parametro è del tipo
                executorType = (AsyncTaskExecutor) params[0];
                numParOpt++;
            } catch (Exception e) {
                // default executor
                LogP.i(this, "AsyncTask lanciato in modalità default: THREAD_POOL");
                executorType = AsyncTaskExecutor.THREAD_POOL;
            }
            int fixLen = params.length - numParOpt;
            if (fixLen > 0) {
                DDobj = Arrays.copyOfRange(params, numParOpt, params.length);
            }
        } else {
            executorType = AsyncTaskExecutor.THREAD_POOL;
        }

        // SERIAL_EXECUTOR runs tasks one at a time in submission order; THREAD_POOL_EXECUTOR runs
        // them in parallel.
        if (executorType.equals(AsyncTaskExecutor.SERIAL)) {
            LogP.i(this, "AsyncTask lanciato in modalità SERIAL");
            newAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, DDobj);
        } else {
            LogP.i(this, "AsyncTask lanciato in modalità THREAD_POOL");
            newAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DDobj);
        }
    }

    /**
     * Empty hook that hosts call after attaching a manager rebuilt from a Parcel. Subclasses
     * override it to reload what the Parcel did not keep.
     */
    protected void loadDataAfterRestore() {
    }

    protected void onResume() {
        if (_asyncTasks != null) {
            for (BaseAsyncTask a : _asyncTasks) {
                if (a != null) {
                    a.onResume();
                } else {
                    LogP.e(this, new Exception("Un task nella lista è null"));
                }
            }
        }
    }

    protected void onPause() {
        if (_asyncTasks != null) {
            for (BaseAsyncTask a : _asyncTasks) {
                if (a != null) {
                    a.onPause();
                } else {
                    LogP.e(this, new Exception("Un task nella lista è null"));
                }
            }
        }
    }

    /**
     * Detaches every task and then the host, so isAttached reports false until the next onCreate.
     */
    @SuppressWarnings("rawtypes")
    protected void onDetach() {
        if (_asyncTasks != null) {
            for (BaseAsyncTask a : _asyncTasks) {
                if (a != null) {
                    a.onDetach();
                } else {
                    LogP.e(this, new Exception("Un task nella lista è null"));
                }
            }
        }
        this.host = null;
    }

    @Override
    public Context getContext() {
        // Requires an attached host. Tasks reach their Context through this call.
        return this.host.getContext();
    }

    public BaseManagerHostInterface getHost() {
        return host;
    }

    /**
     * Leaves loadIndex at its default 0 and both the task list and the host null. The 0 is what
     * marks a restored manager.
     */
    protected BaseManager(Parcel in) {
        this.oneShootClassName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor, which reads back this single string.
        dest.writeString(this.oneShootClassName);
    }

    /**
     * Used by Bundle.getParcelable to rebuild the manager, always through the Parcel constructor.
     */
    public static final Parcelable.Creator<BaseManager> CREATOR = new Parcelable.Creator<BaseManager>() {
        public BaseManager createFromParcel(Parcel in) {
            return new BaseManager(in);
        }

        public BaseManager[] newArray(int size) {
            return new BaseManager[size];
        }
    };

    public enum AsyncTaskExecutor {
        SERIAL,
        THREAD_POOL
    }
}
