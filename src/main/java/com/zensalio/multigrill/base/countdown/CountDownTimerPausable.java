package com.zensalio.multigrill.base.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can be paused and resumed. Ticks arrive on the
 * main thread, the first one at once when the timer starts or resumes.
 */
public abstract class CountDownTimerPausable {

    private static final int MSG = 1;

    private final long mCountdownInterval;
    /**
     * Millis left when the timer is not running: the full duration before the first start, the
     * rest after a pause, 0 after the finish.
     */
    private long mMillisRemaining;
    private long mStopTimeInFuture;
    private boolean mPaused = true;

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        mMillisRemaining = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts the countdown, or resumes it after a pause. A running timer is left as it is.
     */
    public synchronized final CountDownTimerPausable start() {
        if (mPaused) {
            mPaused = false;
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisRemaining;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * Stops the ticks and keeps the millis left for the next start.
     */
    public synchronized final void pause() {
        if (!mPaused) {
            mMillisRemaining = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
            mPaused = true;
            mHandler.removeMessages(MSG);
        }
    }

    public synchronized boolean isPaused() {
        return mPaused;
    }

    public synchronized long getMillisRemaining() {
        if (mPaused) {
            return mMillisRemaining;
        }
        return Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerPausable.this) {
                if (mPaused) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    mMillisRemaining = 0;
                    mPaused = true;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // Takes into account the user's onTick taking time to execute, as
                    // CountDownTimer does.
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    if (millisLeft < mCountdownInterval) {
                        // Just delay until done.
                        delay = Math.max(0, millisLeft - lastTickDuration);
                    } else {
                        delay = mCountdownInterval - lastTickDuration;

                        // A tick that took longer than the interval skips to the next one.
                        while (delay < 0) delay += mCountdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
