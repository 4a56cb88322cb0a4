package com.zensalio.multigrill;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app in Robolectric as the system would and walks it by the steps given in -Dtaps
 * (space-separated): an id name to tap (name#n for the n-th shown one), type:id=text, back,
 * wait:seconds, notification (taps the newest one), push (delivers a "new recipes" push message),
 * restart (closes every screen and starts the app again), crash (an uncaught exception on an app
 * thread). After each step it prints the texts on screen and saves a PNG of it under target/screens/;
 * -Dlog=true prints the app's log too. Run:
 *   mvn -B -q test -Dtest=AppStart -Dtaps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private int screen;

    /** As on a device, the runtime's own handler for uncaught exceptions is in place before the app starts. */
    @BeforeClass
    public static void runtimeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("[system] FATAL EXCEPTION in " + thread.getName() + ": " + e));
    }

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
        AppDriver driver = new AppDriver().launch();
        driver.settle(3000);
        show(driver, "start");
        String taps = System.getProperty("taps", "").trim();
        for (String step : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            if (step.equals("back")) {
                driver.back();
            } else if (step.startsWith("wait:")) {
                driver.settle(Long.parseLong(step.substring(5)) * 1000);
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                driver.type(field[0], field[1]);
            } else if (step.equals("notification")) {
                driver.tapNotification();
            } else if (step.equals("push")) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("message", "new recipes"));
                driver.settle(1000);
            } else if (step.equals("crash")) {
                Thread crash = new Thread(() -> { throw new IllegalStateException("crash step"); }, "crash");
                crash.start();
                crash.join();
            } else if (step.equals("restart")) {
                driver.restart();
            } else {
                String[] target = step.split("#", 2);
                driver.tap(target[0], target.length > 1 ? Integer.parseInt(target[1]) : 0);
            }
            driver.settle(1000);
            show(driver, step);
        }
    }

    private void show(AppDriver driver, String step) throws Exception {
        screen++;
        String name = driver.top() == null ? "none" : driver.top().getClass().getSimpleName();
        System.out.println("== screen " + screen + " after '" + step + "': " + name + " ==");
        System.out.print(driver.screenText());
        if (driver.top() != null) {
            driver.saveScreen(new File("target/screens", String.format("%02d-%s.png", screen, name)));
        }
    }
}
