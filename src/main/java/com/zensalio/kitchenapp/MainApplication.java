package com.zensalio.kitchenapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.utils.UncaughtThrowableHandler;
import com.zensalio.multigrill.prod.R;
import com.facebook.stetho.Stetho;
import com.squareup.picasso.Picasso;

import font.FontUtils;

public class MainApplication extends MultiDexApplication {

    // GENERAL PURPOSE CONSTANTS
    public static String CHANNEL_ID = "";

    /**
     * When set, the sync at app startup is skipped.
     */
    public static boolean SKIP_SYNC_AT_STARTUP = false;


    private static MainApplication sInstance;
    private UncaughtThrowableHandler mUncaughtThrowableHandler;

    private Picasso mPicasso;

    /**
     * Gets the single instance of {@link MainApplication}.
     *
     * @return the single instance of {@link MainApplication}
     */
    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initNotificationChannel(), which reads the instance through
        // getInstance().
        sInstance = this;

        initNotificationChannel();

        // Set global fonts
        FontUtils.setDefaultFont(this, "DEFAULT", R.font.noto_sans_regular);
        FontUtils.setDefaultFont(this, "DEFAULT_BOLD", R.font.noto_sans_bold);

        DBManager.init(this);

        initCache();

        AnalyticsManager.INSTANCE.initTracker(this);
        AnalyticsManager.INSTANCE.initUserProperties();

        // Debuggable builds log at DEBUG level; all other builds log only at ERROR.
        boolean debug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (debug) {
            Log.LOG_LEVEL = android.util.Log.DEBUG;
        } else {
            Log.LOG_LEVEL = android.util.Log.ERROR;
        }

        // Stetho initialization, in debuggable builds only (its inspector and dump tools open the app's data)
        if (debug) {
            initStetho();
        }

        initPicasso();

        // Wrap the current default handler, then register the handler as the new default
        mUncaughtThrowableHandler = new UncaughtThrowableHandler();
        // The previous default is read before the replacement, so the wrapper receives the
        // handler that existed before it, as crash-report handler and as default.
        mUncaughtThrowableHandler.setDefaultHandler(Thread.getDefaultUncaughtExceptionHandler());
        mUncaughtThrowableHandler.setFabricUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtThrowableHandler);
    }


    private void initPicasso() {
        mPicasso = Picasso.with(this);
    }

    public Picasso getPicasso() {
        return mPicasso;
    }


    private void initStetho() {
        // Create an InitializerBuilder
        Stetho.InitializerBuilder initializerBuilder =
                Stetho.newInitializerBuilder(this);

        // Enable Chrome DevTools
        initializerBuilder.enableWebKitInspector(
                Stetho.defaultInspectorModulesProvider(this)
        );

        // Enable command line interface
        initializerBuilder.enableDumpapp(
                Stetho.defaultDumperPluginsProvider(this)
        );

        // Use the InitializerBuilder to generate an Initializer
        Stetho.Initializer initializer = initializerBuilder.build();

        // Initialize Stetho with the Initializer
        Stetho.initialize(initializer);
    }

    private void initCache() {
        // Setup android query cache
        AbstractAjaxCallback.setNetworkLimit(8);
        // The pixel limit of 1,000,000 corresponds to, e.g., 1000 × 1000.
        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(Integer.MAX_VALUE);
        BitmapAjaxCallback.setPixelLimit(1000000);
    }

    /**
     * This method will initialize the notification channel used to present the notifications
     */
    private void initNotificationChannel() {

        // Computed on every API level. For example, an app name "My App" becomes "MY_APP" and is
        // substituted into channel_id. Only creating the channel needs API 26.
        CHANNEL_ID = this.getString(R.string.channel_id, this.getString(R.string.app_name).replace(" ", "_").toUpperCase().trim());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            MainApplication application = MainApplication.getInstance();

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    application.getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager =
                    application.getSystemService(NotificationManager.class);

            // getSystemService can return null. The channel is then not created, but CHANNEL_ID
            // stays set.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
