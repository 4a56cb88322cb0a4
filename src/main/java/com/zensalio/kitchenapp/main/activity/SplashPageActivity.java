/*
 * Shows a splash screen for about 1.8 seconds, then routes the user on to the next screen.
 * onCreate first loads preferences and the saved locale, applies the app locale, locks the
 * orientation by screen size and starts a countdown timer. When the timer finishes, openNextScreen
 * checks the device locale and then does one of two things: it opens the main screen directly, or
 * it opens settings for a result when setup is not done yet. The settings result decides whether
 * the main screen opens or the activity just closes. onDestroy cancels the timer and releases the
 * three managers this activity loaded.
 */
package com.zensalio.kitchenapp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseActivity;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.utils.LocaleLoadingManager;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.multigrill.prod.R;

import java.util.Locale;

public class SplashPageActivity extends BaseActivity {
    static final String LOG_TAG = SplashPageActivity.class.getSimpleName();

    /**
     * Created in onCreate and cancelled and cleared in onDestroy, so it is non-null for the
     * activity's whole life.
     */
    private CountDownTimer mTimer;

    boolean mShouldShowErrorInResumeFragments = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // always load prefs
        PrefManager.getInstance().load();

        // always load settings
        LocaleManager.getInstance().load();
        // always change locale
        LocaleManager.getInstance().changeAppLocale(this, LocaleManager.getInstance().getAppLocaleObject(this), false);

        // set layout
        setContentView(R.layout.activity_splashpage);
        // set screen orientation
        setRequestedOrientation(getLockScreenOrientation());
        // hide toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Total duration is 1800 ms and the tick interval is 1700 ms, so onTick fires about once
        // and does nothing; only onFinish matters.
        mTimer = new CountDownTimer(1800, 1700) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                openNextScreen();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onFinish from calling openNextScreen if the activity is destroyed
        // before the 1800 ms pass.
        mTimer.cancel();
        mTimer = null;

        LocaleManager.freeResources();

        PrefManager.freeResources();

        LocaleLoadingManager.freeResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1875 is the one used by goToSettingsActivityWaitingResult; RESULT_OK
        // continues to the main screen without background sync, and any other result, such as
        // backing out of settings, closes the splash.
        switch (requestCode) {
            case 1875:
                if (resultCode == Activity.RESULT_OK) {
                    goToMainActivity(false);
                } else {
                    finish();
                }
                break;
            // Request code 1 goes to the main screen whatever its result code is.
            case 1:
                goToMainActivity(false);
                break;

            default:
                break;
        }
    }

    private void goToSettingsActivityWaitingResult() {
        Intent i = new Intent(SplashPageActivity.this, SettingsActivity.class);
        startActivityForResult(i, 1875);
        // Replaces the default transition with a fade for the settings screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The flag travels to the main screen under the extra key "EKSIBG"; finish() drops the splash
     * so pressing back from the main screen does not return here.
     */
    protected void goToMainActivity(boolean syncInBackground) {
        Intent i = new Intent(SplashPageActivity.this, com.zensalio.multigrill.main.MainActivity.class);
        i.putExtra("EKSIBG", syncInBackground);
        startActivity(i);
        finish();
    }

    /**
     * Small and normal screens get sensor portrait, and large and xlarge get sensor landscape. Any
     * other size bucket, such as undefined, falls through to fixed landscape, so the result is
     * never null. Example: a phone reporting SCREENLAYOUT_SIZE_NORMAL returns
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT.
     */
    public Integer getLockScreenOrientation() {
        Integer toRet = null;
        // Masking keeps only the size bits of screenLayout and drops the long/RTL bits, so the
        // switch compares against the size constants alone.
        int screenLayout = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                toRet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                toRet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                toRet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                toRet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
        }
        if (toRet == null) {
            toRet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        }
        return toRet;
    }

    private void checkDeviceLocale() {
        LocaleManager.getInstance().load();
        Locale deviceLocale = LocaleManager.getInstance().getDeviceLocale(this);
        // If the device locale is not in the supported set, the saved app locale is applied
        // instead, with the third argument true rather than the false used in onCreate.
        if (!LocaleLoadingManager.getInstance(this).isLocaleSupported(deviceLocale)) {
            Locale localeToSet = LocaleManager.getInstance().getAppLocaleObject(this);
            Log.d(LOG_TAG, "checkDeviceLocale: " + LocaleManager.getInstance().getDisplayName(deviceLocale) + " is not supported.\nChange to: " + localeToSet.getDisplayName());
            LocaleManager.getInstance().changeAppLocale(this, localeToSet, true);
        }
        Log.d(LOG_TAG, "checkDeviceLocale: " + LocaleManager.getInstance().getDisplayName(deviceLocale) + " is supported.");
    }

    /**
     * Runs once, from the timer's onFinish. The locale check happens before routing so the next
     * screen starts with the chosen locale. SKIP_SYNC_AT_STARTUP wins over everything else, and
     * only when it is off does the setup check decide between settings and a main screen with
     * background sync.
     */
    protected void openNextScreen() {
        // if device Locale is not supported then fall back to the app Locale
        checkDeviceLocale();
        if (MainApplication.SKIP_SYNC_AT_STARTUP) {
            goToMainActivity(false);
        } else if (!PrefManager.getInstance().isSetupDone()) {
            goToSettingsActivityWaitingResult();
        } else {
            goToMainActivity(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only the first show.
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.Splash);
    }

    @Override
    public String getNavigationTag() {
        return SplashPageActivity.class.getName();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (mShouldShowErrorInResumeFragments) {
            mShouldShowErrorInResumeFragments = false;
        }
    }

    @Override
    public BaseManager onCreateManager() {
        // The splash has no manager object.
        return null;
    }
}
