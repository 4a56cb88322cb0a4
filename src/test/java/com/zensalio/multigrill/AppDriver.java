package com.zensalio.multigrill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.AsyncDifferConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Does the system's part for the app under Robolectric: runs the main looper and the clock, launches
 * the activities that the app starts (and delivers their results), runs the services and the
 * JobIntentService work that it starts or enqueues, and finds views by id name for taps.
 */
public class AppDriver {

    /** An activity of the back stack, with who started it for which result. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Activity source;
        Intent request;
        int requestCode = -1;
    }

    public final List<Entry> stack = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public AppDriver launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        open(main.setComponent(new ComponentName(app, name)), null, -1);
        return this;
    }

    /** Closes every screen, as leaving the app does, and starts it again from its icon. */
    public AppDriver restart() {
        while (!stack.isEmpty()) {
            top().finish();
            settle(100);
        }
        launch().settle(3000);
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The app's AsyncTasks run here, so that the clock waits while one is at work. */
    private final ThreadPoolExecutor asyncTasks = new ThreadPoolExecutor(0, 8, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public AppDriver() {
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
        // The lists' diffs (ListAdapter) run there too.
        ReflectionHelpers.setStaticField(AsyncDifferConfig.Builder.class, "sDiffExecutor", asyncTasks);
        // The system binds the app's services: onBind of the real service, its binder to the connection.
        System.setProperty("robolectric.bindRealServices", "true");
        // The device has a browser: it takes ACTION_VIEW of web addresses.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // As on a device, the public folders (Download, ...) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Lets the app run for the given time of its clock, doing the system's part on the way. */
    public void settle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = startActivities() | runServices() | runWork() | finishActivities() | runDownloads();
            if (asyncTasks.getActiveCount() > 0 || !asyncTasks.getQueue().isEmpty() || intentServiceAtWork()) {
                try { Thread.sleep(5); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            } else if (!busy) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        } while (SystemClock.uptimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean startActivities() {
        boolean any = false;
        try {
            // One queue for starts from activities and from other contexts (Robolectric keeps it package-private).
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method nextStart = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            nextStart.setAccessible(true);
            ShadowActivity.IntentForResult next;
            while ((next = (ShadowActivity.IntentForResult) nextStart.invoke(instrumentation)) != null) {
                open(next.intent, top(), next.requestCode);
                any = true;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity source, int requestCode) {
        ComponentName component = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && source != null) {
            // The user grants what the app asks.
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(names);
            int[] results = new int[names.length];
            shadowOf(source).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            return;
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            System.out.println("[system] intent for another app: " + intent + " " + intent.getExtras());
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i + 1) destroy(stack.remove(stack.size() - 1));
                    Entry existing = stack.get(i);
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        existing.controller.newIntent(intent);
                        return;
                    }
                    destroy(stack.remove(i));
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause().stop();
        }
        Entry entry = new Entry();
        entry.source = source;
        entry.request = intent;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        entry.controller.setup();
        finishOnBack(entry.controller.get());
        System.out.println("[system] started " + cls.getSimpleName() + (source != null ? " from " + source.getClass().getSimpleName() : ""));
    }

    /**
     * A back that nothing in the app takes ends, as the system ends it, in the activity's own finish()
     * (Robolectric's Activity.onBackPressed marks it finished without calling that).
     */
    private static void finishOnBack(Activity activity) {
        OnBackPressedDispatcher dispatcher = ((ComponentActivity) activity).getOnBackPressedDispatcher();
        dispatcher.addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                if (dispatcher.hasEnabledCallbacks()) dispatcher.onBackPressed(); else activity.finish();
                setEnabled(true);
            }
        });
    }

    private boolean finishActivities() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.controller.get().isFinishing()) continue;
            any = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            destroy(entry);
            Entry under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (wasTop && under != null) {
                under.controller.restart();
                if (entry.requestCode >= 0 && entry.source == under.controller.get()) {
                    Activity finished = entry.controller.get();
                    shadowOf(under.controller.get()).receiveResult(entry.request,
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                under.controller.resume();
            }
        }
        return any;
    }

    private void destroy(Entry entry) {
        Activity activity = entry.controller.get();
        if (!activity.isDestroyed()) {
            entry.controller.pause().stop().destroy();
            System.out.println("[system] closed " + activity.getClass().getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean any = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(cls);
                Service bound = controller == null ? boundService(next.getComponent()) : null;
                if (bound != null) {
                    // A bound service is the one instance its binding made, and lives as long as its bindings.
                    bound.onStartCommand(next, 0, 1);
                    continue;
                }
                if (controller == null) {
                    controller = Robolectric.buildService(cls, next).create();
                    services.put(cls, controller);
                }
                controller.withIntent(next).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                e.getValue().destroy();
                services.remove(e.getKey());
            }
        }
        return any;
    }

    /** The instance that Robolectric's real binding (robolectric.bindRealServices) made for that service, or null. */
    private static Service boundService(ComponentName component) {
        Object bindings = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Object record = ReflectionHelpers.<Map<?, ?>>getField(bindings, "records").get(component);
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    /** A started IntentService works on its own thread until it stops itself: the clock waits for it too. */
    private boolean intentServiceAtWork() {
        for (ServiceController<? extends Service> controller : services.values()) {
            if (controller.get() instanceof IntentService && !shadowOf(controller.get()).isStoppedBySelf()) return true;
        }
        return false;
    }

    /** Runs each enqueued JobIntentService work item on a worker thread, idling the main looper meanwhile. */
    private boolean runWork() {
        if (WorkQueueJobScheduler.WORK.isEmpty()) return false;
        Pair<ComponentName, Intent> work = WorkQueueJobScheduler.WORK.remove(0);
        try {
            JobIntentService service = (JobIntentService) Robolectric.buildService(
                    Class.forName(work.first.getClassName()).asSubclass(Service.class)).create().get();
            Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            Throwable[] failure = new Throwable[1];
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, work.second);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            worker.start();
            while (worker.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                worker.join(5);
            }
            service.onDestroy();
            if (failure[0] != null) throw new IllegalStateException(failure[0]);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The download manager's part: fetches each enqueued download to its destination, then announces it. */
    private boolean runDownloads() {
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        boolean any = false;
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            if (request.getStatus() >= DownloadManager.STATUS_SUCCESSFUL) continue;
            File file = new File(request.getDestination().getPath());
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                file.getParentFile().mkdirs();
                request.setTotalSize(Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING));
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            System.out.println("[system] downloaded " + request.getUri() + " to " + file + ": " + (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL));
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            any = true;
        }
        return any;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The shown views with that id name, the open dialog's first; a name the app lacks is the platform's (a dialog's button1). */
    public List<View> find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, found);
        }
    }

    /** Taps the index-th shown view with that id name (an item of a list view is picked as such). */
    public void tap(String idName, int index) {
        List<View> views = find(idName);
        if (views.size() <= index) {
            throw new IllegalArgumentException("no shown view '" + idName + "' #" + index + " on " + top());
        }
        View view = views.get(index);
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle(500);
                return;
            }
        }
        // A view below the clickable one that handles touches itself (OnTouchListener) gets the touch, as on a device.
        for (View v = view; v != null && !v.isClickable(); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (shadowOf(v).getOnTouchListener() == null) continue;
            long now = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            settle(500);
            return;
        }
        // As a touch does, the tap goes to the view or to its nearest ancestor that takes clicks.
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view.isEnabled()) view.performClick(); // a disabled view takes the touch and does nothing
        settle(500);
    }

    public void type(String idName, String text) {
        ((EditText) find(idName).get(0)).setText(text);
        settle(200);
    }

    /** A back press goes to the open dialog, as the focused window, else to the top activity. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else top().onBackPressed();
        settle(500);
    }

    /** Sends the content intent of the newest notification, as a tap on it does. */
    public void tapNotification() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        all.get(all.size() - 1).contentIntent.send();
        settle(500);
    }

    /** The texts on screen, each with the id name of its view where it has one. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : roots()) texts(root, text);
        return text.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        // the app's ids, and the platform's on buttons (a dialog's button1, button2, button3)
        String name = view.getId() > 0 && ((view.getId() >>> 24) == 0x7f || view instanceof Button && (view.getId() >>> 24) == 0x01)
                ? app.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(name != null ? name + ": " : "").append(((TextView) view).getText()).append('\n');
        } else if (name != null && view.isClickable()) {
            out.append('[').append(name).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    public void saveScreen(File file) throws Exception {
        View root = roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
