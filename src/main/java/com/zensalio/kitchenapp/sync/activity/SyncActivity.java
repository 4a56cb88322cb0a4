/*
 * Hosts a sync screen that runs a data sync described by the launching intent and then, if images
 * are pending, downloads them before finishing. onCreate builds two receivers and registers them
 * with RESTClientManager under the ids "id_br_sr" and "id_br_si", takes the orientation from the
 * presenter and loads SyncFragment. onResume then starts the sync through SyncPresenter. The
 * SyncView callbacks onStartSync and onEndSync drive the rest: an empty image set finishes at
 * once, otherwise the user is asked or the download starts on its own, and the image receiver
 * finishes on completion. Finishing persists or clears the temporary database instance and either
 * returns a result or opens MainActivity.
 */
package com.zensalio.kitchenapp.sync.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telterel.app.utils.Log;
import com.telterel.base.BaseActivity;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.RESTClientManager;
import com.zensalio.kitchenapp.base.network.SyncService;
import com.zensalio.kitchenapp.base.network.SyncServiceImageBroadcastReceiver;
import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.kitchenapp.sync.presenter.SyncPresenter;
import com.zensalio.kitchenapp.sync.view.SyncView;
import com.zensalio.multigrill.prod.R;

import java.util.List;

public class SyncActivity extends BaseActivity implements SyncView {
    public static final String LOG_TAG = SyncActivity.class.getName();

    private SyncFragment mSyncFragment;
    /**
     * Set by onStartSync and while images download, and cleared when the sync or download ends;
     * while set, back is ignored and onResume starts no new sync.
     */
    private boolean mIsInSync;
    /**
     * Read from the "BADA" extra; when set, images download without asking once the sync reports a
     * non-zero size.
     */
    private boolean mIsAutoDownloadEnabled;
    /**
     * Read from the "EFSMA" extra; when set, finishing opens MainActivity instead of returning a
     * result.
     */
    private boolean mIsForceStartMainActivityEnabled;
    /**
     * Set once onEndSync runs, so later resumes, including those after recreation, never start the
     * sync again.
     */
    private boolean mIsSyncFinished;

    /**
     * Forwards sync responses to the presenter; registered with RESTClientManager under
     * "id_br_sr".
     */
    private BroadcastReceiver mSyncBroadcastReceiver;
    /**
     * Receives the image download result; registered under "id_br_si", the same id
     * startDownloadImages passes with its download event.
     */
    private SyncServiceImageBroadcastReceiver mSyncServiceImageBroadcastReceiver;

    @Override
    public String getNavigationTag() {
        return SyncActivity.class.getName();
    }

    @Override
    public SyncPresenter onCreateManager() {
        return new SyncPresenter(this);
    }

    public SyncPresenter getPresenter() {
        return getManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sync);

        initActionBar();

        // Receivers are built before registration; the registration steps below skip any that is
        // still null.
        setupBroadcastReceiver();

        setupImagesBroadcastReceiver();

        if (mSyncBroadcastReceiver != null) {
            RESTClientManager.getInstance().registerReceiver(
                    this, mSyncBroadcastReceiver, "id_br_sr");
        }
        if (mSyncServiceImageBroadcastReceiver != null) {
            RESTClientManager.getInstance().registerReceiver(
                    this, mSyncServiceImageBroadcastReceiver, "id_br_si");
        }

        // Portrait is the fallback when the presenter throws. A null return sets no orientation
        // and loads no fragment, and values other than sensor portrait or landscape set the
        // orientation but load no fragment.
        Integer screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        try {
            screenOrientation = getPresenter().lockScreenOrientation();
        } catch (Exception e) {
            Log.e(LOG_TAG,e.getMessage());
        }
        if (screenOrientation != null) {
            setRequestedOrientation(screenOrientation);
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                loadPhoneSyncFragment();
            } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                loadTabletSyncFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so image progress broadcasts on "ISupa" update the screen
        // only while it is visible; onPause removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mClipProgressReceiver,
                new IntentFilter("ISupa"));
        Log.d(LOG_TAG, "onResume is in sync : " + mIsInSync);
        // Runs on every resume unless a sync is active or has finished. mIsInSync and
        // mIsSyncFinished are restored after recreation, so a sync is not started twice.
        if (!mIsInSync && !mIsSyncFinished) {
            startSync();
        }
    }

    private final BroadcastReceiver mClipProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The downloaded image count comes from "ISupfnu", 0 if absent; the fragment divides
            // it by the size of the URL list, and a null list gives a total of 0, which keeps the
            // bar at 0.
            final int progress = intent.getIntExtra("ISupfnu", 0);
            if (mSyncFragment != null) {
                mSyncFragment.showAndUpdateClipProgress(true, getPresenter().getLastSyncImagesDimension(),
                        getPresenter().getLastSyncImagesUrlArray() == null ? 0 :
                                getPresenter().getLastSyncImagesUrlArray().size(), progress);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flags survive recreation so onResume can tell whether a sync is already running or
        // done.
        outState.putBoolean("BSIS", mIsInSync);
        outState.putBoolean("BSAD", mIsAutoDownloadEnabled);
        outState.putBoolean("BSSF", mIsSyncFinished);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each key is checked, so a missing one leaves its field at the default of false.
        if (savedInstanceState.containsKey("BSIS")) {
            mIsInSync = savedInstanceState.getBoolean("BSIS");
        }
        if (savedInstanceState.containsKey("BSAD")) {
            mIsAutoDownloadEnabled = savedInstanceState.getBoolean("BSAD");
        }
        if (savedInstanceState.containsKey("BSSF")) {
            mIsSyncFinished = savedInstanceState.getBoolean("BSSF");
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mClipProgressReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the references are cleared below; once a reference is null, setup
        // would build a fresh receiver.
        if (mSyncBroadcastReceiver != null) {
            RESTClientManager.getInstance().unregisterReceiver(this, mSyncBroadcastReceiver);
        }
        if (mSyncServiceImageBroadcastReceiver != null) {
            RESTClientManager.getInstance().unregisterReceiver(this, mSyncServiceImageBroadcastReceiver);
        }

        unsetupBroadcastReceiver();
        unsetupImagesBroadcastReceiver();
    }

    private void setupBroadcastReceiver() {
        if (mSyncBroadcastReceiver == null) {
            mSyncBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (getPresenter() != null) {
                        getPresenter().parseSyncResponseIntent(intent);
                    }
                }
            };
        }
    }

    /**
     * Only drops the reference; the receiver must already be unregistered, as onDestroy does
     * first.
     */
    private void unsetupBroadcastReceiver() {
        if (mSyncBroadcastReceiver != null) {
            mSyncBroadcastReceiver = null;
        }
    }

    /**
     * The sync starts only when category, product id and language are all present, while the image
     * URL and title may be null. The auto-download and force-main flags are re-read on each call,
     * even when the sync does not start.
     */
    private void startSync() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            final String category = getIntent().getExtras().getString("EPC");
            final String productId = getIntent().getExtras().getString("EPI");
            final String productImageUrl =
                    getIntent().getExtras().getString("EPU");
            final String productTitle =
                    getIntent().getExtras().getString("EPT");
            final String language = getIntent().getExtras().getString("EL");
            mIsAutoDownloadEnabled =
                    getIntent().getExtras().getBoolean("BADA", false);
            mIsForceStartMainActivityEnabled = getIntent().getExtras()
                    .getBoolean("EFSMA", false);
            final boolean forceSyncGlobal = getIntent().getExtras()
                    .getBoolean("EFSG", false);
            if (category != null && productId != null && language != null) {
                getPresenter().setCategory(category);
                getPresenter().setProductId(productId);
                getPresenter().setProductImageUrl(productImageUrl);
                getPresenter().setProductTitle(productTitle);
                getPresenter().setLanguage(language);
                getPresenter().setForceSyncGlobal(forceSyncGlobal);
                getPresenter().startSync();
            }
        }
    }

    private void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Tablet and phone layouts load the same SyncFragment; only the requested orientation differs.
     */
    public void loadTabletSyncFragment() {
        if (getContext() != null) {
            mSyncFragment = new SyncFragment();
            NavigationManager.getInstance().loadFragment(this, mSyncFragment, true);
        }
    }

    public void loadPhoneSyncFragment() {
        if (getContext() != null) {
            mSyncFragment = new SyncFragment();
            NavigationManager.getInstance().loadFragment(this, mSyncFragment, true);
        }
    }

    // Result codes: 1 = success, 0 = cancelled, -1 = error
    private void finishActivityWithResult(int result, Bundle response) {
        // Success commits the temporary database instance; cancel and error discard it.
        if (result == 1) {
            DBManager.persistTempInstance(this);
        } else {
            DBManager.clearTempInstance(this);
        }

        // With the force flag, the result code and bundle are dropped and MainActivity opens
        // instead.
        if (mIsForceStartMainActivityEnabled) {
            goToMainActivity();
        } else {
            Intent i = new Intent();
            if (response != null) {
                i.putExtras(response);
            }
            setResult(result, i);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void showProgress(boolean show) {
        if (mSyncFragment != null) {
            mSyncFragment.showProgress(show);
        }
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a sync or image download is running; otherwise SyncService is
        // stopped and the activity finishes as cancelled (0).
        if (!mIsInSync) {
            super.onBackPressed();
            stopService(new Intent(this, SyncService.class));
            finishActivityWithResult(0, null);
        }
    }

    @Override
    public void onStartSync() {
        mIsInSync = true;
        showProgress(true);
    }

    /**
     * Example: no error and size 0 saves locale and settings and finishes with 1; size 2048 with
     * auto-download off hides the spinner and shows the size prompt; any error shows a toast and
     * finishes with -1.
     */
    @Override
    public void onEndSync(List<String> paths, long size, String error) {
        mIsInSync = false;
        // Marked finished even on error, so a resume after this point never restarts the sync.
        mIsSyncFinished = true;
        if (error == null) {
            if (size > 0) {
                if (!mIsAutoDownloadEnabled) {
                    showProgress(false);
                    askToDownloadImages();
                } else {
                    startDownloadImages();
                }
            } else {
                if (getPresenter() != null) {
                    getPresenter().changeAppLocale();
                    getPresenter().saveSettings();
                }
                finishActivityWithResult(1, null);
            }
        } else {
            Toast.makeText(this, getString(R.string.connection_generic_request_error), Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, error, null);
            finishActivityWithResult(-1, null);
        }
    }

    private void askToDownloadImages() {
        if (mSyncFragment != null) {
            // Posted to the root view, so the prompt is updated from the UI thread's queue after
            // the current work.
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    mSyncFragment.showDownloadImagesDialog(true, getPresenter().getLastSyncImagesDimension());
                }
            });
        }
    }

    public void startDownloadImages() {
        if (getPresenter() != null) {
            if (mSyncFragment != null) {
                // Starts the clip at level 0 and hides both prompt buttons before the first
                // progress broadcast arrives.
                mSyncFragment.showAndUpdateClipProgress(true, getPresenter().getLastSyncImagesDimension(),
                        getPresenter().getLastSyncImagesUrlArray() == null ? 0 :
                                getPresenter().getLastSyncImagesUrlArray().size(), 0);
            }
            // Set so back is ignored during the download; the image receiver clears it on
            // completion.
            mIsInSync = true;
            // Uses the same id the image receiver was registered with in onCreate.
            RESTClientManager.getInstance().fireDownloadImagesEvent(this,
                    "id_br_si", getPresenter().getProductTitle(),
                    getPresenter().getLastSyncImagesUrlArray());
        }
    }

    public void cancelImagesDownload() {
        // Finishes with 0, which discards the temporary database instance.
        finishActivityWithResult(0, null);
    }

    public void setupImagesBroadcastReceiver() {
        if (mSyncServiceImageBroadcastReceiver == null) {
            mSyncServiceImageBroadcastReceiver = new SyncServiceImageBroadcastReceiver() {

                @Override
                public void onRequestCompleted(Context context, Intent intent, int result, int imagesDim, int requestsNumber,
                                               int requestCode, String error) {

                    // Clears the in-sync flag and hides the progress views. Locale and settings
                    // are saved only when no error is reported, giving result 1; otherwise the
                    // result is -1.
                    mIsInSync = false;
                    if (mSyncFragment != null) {
                        mSyncFragment.showAndUpdateClipProgress(false, 0, 0, 0);
                    }
                    int resultCode = 1;
                    if (error != null) {
                        resultCode = -1;
                    } else {
                        if (getPresenter() != null) {
                            getPresenter().changeAppLocale();
                            getPresenter().saveSettings();
                        }
                    }
                    finishActivityWithResult(resultCode, null);
                }
            };
        }
    }

    public void unsetupImagesBroadcastReceiver() {
        if (mSyncServiceImageBroadcastReceiver != null) {
            mSyncServiceImageBroadcastReceiver = null;
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

}
