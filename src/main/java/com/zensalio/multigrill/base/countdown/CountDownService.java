/*
 * Runs a recipe's steps as a chain of one-second countdowns inside a bound, sticky foreground
 * service. Binding supplies the step list, and the first bind with a non-empty list builds a timer
 * for the current step; clients then drive it through the LocalBinder with startTimer and
 * stopTimer. Each tick broadcasts the step's remaining and total millis, refreshes the foreground
 * notification with the time left for the whole recipe, posts a warning with 30 seconds left and
 * beeps near the end. When a step finishes, the index advances and either a new, unstarted timer
 * is built for the next step or a finished broadcast, notification and sound go out.
 */
package com.zensalio.multigrill.base.countdown;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.multigrill.base.model.Step;
import com.zensalio.multigrill.configurator.ConfiguratorActivity;
import com.zensalio.multigrill.prod.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CountDownService extends Service {


    /**
     * Null until onBind receives a non-empty list, and startTimer, stopTimer and getTimerProgress
     * dereference it without a check.
     */
    private CountDownTimerPausable timer;
    private final IBinder binder = new CountDownService.LocalBinder();
    private Step currentStep;
    private List<Step> steps;
    /**
     * Zero-based index into steps. onFinish increments it past the last step, so it can equal
     * steps.size() once the recipe is done.
     */
    private int currentStepIndex = 0;
    private DecimalFormat df = new DecimalFormat("00");
    private LocalBroadcastManager broadcaster;
    /**
     * Maps fixed keys to the sample ids that SoundPool.load returned in onCreate.
     */
    private Map<String, Integer> soundsArray;
    private SoundPool soundPool;
    private NotificationCompat.Builder foregroundNotificationBuilder;
    private NotificationManagerCompat notificationManager;
    /**
     * Latest start id, handed to stopSelf so the stop applies only if no newer start request
     * arrived.
     */
    private int startId;
    private PowerManager.WakeLock wakeLock;


    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
        notificationManager = NotificationManagerCompat.from(this);
        // Runs first so the service is in the foreground on API 26+ before any timer exists.
        initNotificationIcon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .build();
            // One stream at most, so only one of the three sounds plays at a time.
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        soundsArray = new HashMap<>();
        soundsArray.put("SECOND_SOUND", soundPool.load(this, R.raw.last_5_sec, 1));
        soundsArray.put("STEP_FINISHED_SOUND", soundPool.load(this, R.raw.step_finished, 1));
        soundsArray.put("RECIPE_FINISHED_SOUND", soundPool.load(this, R.raw.recipe_finished, 1));

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zensalio:ServiceWakeLock");
        // Acquired with no timeout and released only in onDestroy, so the CPU stays awake for the
        // service's whole life.
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    public class LocalBinder extends Binder {
        public CountDownService getService() {
            return CountDownService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The step list is replaced on every bind, but the current step and timer below are kept
        // if already set, so a later bind does not restart a running countdown.
        steps = intent.getParcelableArrayListExtra("recipe_steps_extra"); //create steps array of countdown
        if (steps != null && !steps.isEmpty()) {
            if (currentStep == null)
                currentStep = steps.get(currentStepIndex);
            if (timer == null) {
                createTimer(currentStep);
            }

        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // isTimerPaused counts a null timer as paused, which keeps stopTimer from dereferencing
        // null here.
        if (!isTimerPaused())
            stopTimer();
        soundPool.release();
        wakeLock.release();
        dismissNotificationIcon();
        super.onDestroy();
    }

    /**
     * Creates a timer that counts down the full duration of the given step.
     */
    private void createTimer(final Step step) {
        // Step durations are in seconds. A 90-second step gives a 90000 ms countdown ticking every
        // 1000 ms.
        timer = new CountDownTimerPausable(normalizeDuration(step.getDuration()), 1000) {

            public void onTick(long millisUntilFinished) {
                updateUIMillis(millisUntilFinished, (normalizeDuration(step.getDuration()))); //progress going to respect to the step duration

                publishProgress(millisUntilFinished); //putting it proportional to the entire recipe
                // Integer division matches any remaining value from 30000 to 30999 ms.
                if (millisUntilFinished / 1000 == 30) { //message send that tells 30 seconds are left to the end
                    Step messageStep = new Step();
                    // The last step gets the end-of-recipe warning text, earlier steps the step
                    // warning.
                    if (currentStepIndex == steps.size() - 1)
                        messageStep.setDescription(getString(R.string.timer_end_prewarning));
                    else
                        messageStep.setDescription(getString(R.string.timer_step_prewarning));
                    sendNotification(messageStep);
                }
                // toSeconds truncates, so this beeps on every tick with less than 6000 ms left.
                if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) <= 5L) {
                    Integer id = soundsArray.get("SECOND_SOUND");
                    if (id != null)
                        soundPool.play(id, 1, 1, 0, 0, 1);
                }
            }

            public void onFinish() {
                // Incremented before updateUISteps so that method reads the next step, or sees the
                // index past the end.
                currentStepIndex++;
                updateUISteps();
            }

        };
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private void sendNotification(Step step) {
        Intent resultIntent = new Intent(this, ConfiguratorActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification n = new NotificationCompat.Builder(this, MainApplication.CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(step.getDescription())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_ALARM)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();

        // DEFAULT_ALL: default sound, vibration and lights.
        n.defaults = Notification.DEFAULT_ALL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            n.audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .build();

        // Id 2 keeps alerts apart from the ongoing notification with id 1, and each alert replaces
        // the previous one.
        notificationManager.notify(2, n);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
        if (!isScreenOn) {
            int WAKE_LOCK_FLAGS = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
            PowerManager.WakeLock wakeLockNotif = powerManager.newWakeLock(WAKE_LOCK_FLAGS, "zensalio:NotificationLock");
            // Turns the screen on for the alert, and the timeout releases the lock after 10
            // seconds.
            wakeLockNotif.acquire(10000);
        }
    }

    /**
     * Starts or resumes the timer.
     */
    public long[] startTimer() {
        // Requires onBind to have built a timer first.
        timer.start();
        return getTimerProgress();
    }

    /**
     * Returns the millis left in the current step and the total millis of the current step
     */
    public long[] getTimerProgress() {
        // Example: a 120-second step returns 120000 as the second value, and 0 if no step is set.
        return new long[]{timer.getMillisRemaining(), currentStep != null ? normalizeDuration(currentStep.getDuration()) : 0};
    }

    /**
     * Returns the current step number (starting from 1) and the total number of steps
     */
    public int[] getStepProgress() {
        // After the last step finishes, the index equals the list size, so the first value becomes
        // size plus one.
        return new int[]{currentStepIndex + 1, steps.size()};
    }

    public boolean isTimerPaused() {
        return timer == null || timer.isPaused();
    }

    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    /**
     * Pauses the timer.
     */
    public void stopTimer() {
        timer.pause();
    }

    private void updateUIMillis(long millisLeft, long totalMillis) {
        // Receivers must register for these exact action and extra names.
        Intent intent = new Intent("com.zensalio.multigrill.base.countdown.CountDownService.MILLIS_UPDATE");
        intent.putExtra("step_millis_left", millisLeft);
        intent.putExtra("step_total_millis", totalMillis);
        broadcaster.sendBroadcast(intent);
    }

    private void updateUISteps() {
        Intent intent = new Intent();
        int totalIndex = steps.size();
        // With three steps, finishing index 2 raises the index to 3, which equals the size and
        // takes the finished branch.
        if (currentStepIndex < totalIndex) {
            intent.setAction("com.zensalio.multigrill.base.countdown.CountDownService.STEP_UPDATE");
            currentStep = steps.get(currentStepIndex);
            // The new timer replaces the finished one but is not started here.
            createTimer(currentStep);
            soundPool.play(soundsArray.get("STEP_FINISHED_SOUND"), 1, 1, 0, 0, 1);
        } else {
            intent.setAction("com.zensalio.multigrill.base.countdown.CountDownService.SERVICE_FINISHED");
            Step step = new Step();
            step.setDescription(getString(R.string.timer_end_message_description));
            sendNotification(step);
            soundPool.play(soundsArray.get("RECIPE_FINISHED_SOUND"), 1, 1, 0, 0, 1);
        }
        // Sent after the index and step change, so a receiver calling getStepProgress sees the new
        // state.
        broadcaster.sendBroadcast(intent);
    }

    private String formatTimeLeft(long millisRemaining) {
        // Minutes are not wrapped into hours, so 3725000 ms formats as "62:05". The "00" pattern
        // only pads to two digits.
        return String.format("%s:%s", df.format(TimeUnit.MILLISECONDS.toMinutes(millisRemaining)),
                df.format((TimeUnit.MILLISECONDS.toSeconds(millisRemaining) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisRemaining)))));
    }


    protected long normalizeDuration(long duration) {
        // Converts seconds to milliseconds. Every duration read from a Step passes through here.
        return duration * 1000;
    }

    /*
      Notification Icon
     */

    private void initNotificationIcon() {
        Intent resultIntent = new Intent(this, ConfiguratorActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        foregroundNotificationBuilder = new NotificationCompat.Builder(this, MainApplication.CHANNEL_ID)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultPendingIntent);
        // Below API 26 the service is first put in the foreground by publishProgress on the first
        // tick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForeground(1, foregroundNotificationBuilder.build());
    }

    private void publishProgress(long millisUntilFinished) {

        if (foregroundNotificationBuilder != null) {
            long timeLeft = getGlobalTimeLeftInMillis(millisUntilFinished);
            foregroundNotificationBuilder.setContentText(getString(R.string.totale_time_left, formatTimeLeft(timeLeft)));
            // Calling startForeground again with id 1 updates the ongoing notification, and
            // setOnlyAlertOnce keeps these updates silent. Failures are logged so ticking
            // continues.
            if (notificationManager != null) try {
                startForeground(1, foregroundNotificationBuilder.build());
            } catch (Exception ex) {
                Log.e("CountDownService", "publishProgress: ", ex);
            }
        }
    }


    private long getGlobalTimeLeftInMillis(long timeLeftCurrentStep) {
        long timeLeftMillis = 0;
        if (steps != null && !steps.isEmpty()) {
            // Walks from the last step backward, adding full durations until it reaches the
            // current step, then adds that step's remaining millis. Example: durations 60, 120 and
            // 30 s, current index 1 with 50000 ms left gives 30000 + 50000 = 80000. An index past
            // the end never matches, and all durations are summed.
            for (int i = steps.size() - 1; i >= 0; i--) {
                Step step = steps.get(i);
                if (i == getStepProgress()[0] - 1) {
                    timeLeftMillis += timeLeftCurrentStep;
                    return timeLeftMillis;
                }
                long timeCurrentStep = normalizeDuration(step.getDuration());
                timeLeftMillis += timeCurrentStep;
            }
        }
        return timeLeftMillis;
    }


    private void dismissNotificationIcon() {
        if (notificationManager != null) {
            // Removes both the ongoing notification (1) and the latest alert (2).
            notificationManager.cancel(1);
            notificationManager.cancel(2);
            try {
                stopForeground(true);
                stopSelf(startId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
