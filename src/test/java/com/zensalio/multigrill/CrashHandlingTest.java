package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.zensalio.kitchenapp.main.activity.SplashPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Uncaught exceptions go on to the crash-report handler, then to the default one; an OutOfMemoryError there restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlingTest {

    private static final List<Throwable> passedOn = new CopyOnWriteArrayList<>();

    /** The runtime's handler, in place before the app starts as on a device; the app passes crashes on to it. */
    @BeforeClass
    public static void runtimeHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
    }

    @Test
    public void crashesArePassedOnAndOutOfMemoryRestarts() throws Exception {
        AppDriver driver = new AppDriver();
        Throwable first = new IllegalStateException("first");
        Throwable second = new IllegalStateException("second");
        crash(first);
        crash(second);
        assertEquals(Arrays.asList(first, second), passedOn);

        crash(new IllegalStateException("third")); // to the crash-report handler
        System.setSecurityManager(new SecurityManager() { // the JVM stays: System.exit ends only the crashed thread
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            crash(new OutOfMemoryError("fourth")); // to the default path: restart
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(3, passedOn.size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        driver.settle(1000);
        assertEquals(SplashPageActivity.class, driver.top().getClass());
    }

    private static void crash(Throwable t) throws InterruptedException {
        Thread thread = new Thread(() -> {
            if (t instanceof Error) throw (Error) t;
            throw (RuntimeException) t;
        });
        thread.start();
        thread.join();
    }
}
