package com.garvinex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric the way the system would: starts the launcher activity, starts
 * each activity the app asks for, and keeps the main looper turning while the network answers.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private long lastStep;
    /** What the app asked of other apps (installer, picker, settings), in order. */
    public final List<Intent> systemIntents = new ArrayList<>();

    public AppDriver() {
        // The app keeps singletons in static fields; each run starts from a fresh application.
        setStatic(PreferencesService.class, "preferencesService", null);
        setStatic(ToastUtils.class, "toast", null);
        // The cache folders are on this run's external storage.
        setStatic(LocalCacheUtils.class, "CACHE_PATH", Environment.getExternalStorageDirectory() + "/ImageCache");
        setStatic(LocalCacheUtils.class, "STROKE_PATH", Environment.getExternalStorageDirectory() + "/StrokeCache");
        setStatic(LocalCacheUtils.class, "SAVE_PATH", Environment.getExternalStorageDirectory() + "/Download");
        // The application starts again on them, as a new process would.
        app().onCreate();
        // The user allows the storage the app asks for.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app's servicePath setting at the stand-in server. */
    public static void useServer(int port) {
        PreferencesService.getInstance(app()).saveServicePath("http://127.0.0.1:" + port);
    }

    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = top();
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            stack.add(controller);
            // As on a device, an activity that finishes in onCreate is never started or shown.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            if (below != null) {
                below.stop();
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The top activity, or null when the app has closed. */
    public Activity current() {
        return top() == null ? null : top().get();
    }

    /** Ends the finished activities and brings back the one below when the top one ended. */
    private void closeFinished() {
        boolean topClosed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                topClosed |= i == stack.size() - 1;
                ActivityController<? extends Activity> done = stack.remove(i);
                if (!done.get().isDestroyed()) {
                    done.pause().stop().destroy();
                }
            }
        }
        if (topClosed && top() != null) {
            top().restart().start().resume();
        }
    }

    /** Runs the main looper once and starts the app's own activities that were asked for. */
    public void step() {
        // The main looper's clock follows real time, so delayed work runs when it would on a device,
        // and moves at least one frame, so the views lay out what changed.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(17, lastStep == 0 ? 0 : now - lastStep)));
        lastStep = now;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                systemIntents.add(next);
                System.out.println("(asked the system: " + next + ")");
            }
        }
        closeFinished();
    }

    /** Steps until the condition holds; fails after ten seconds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting, the screen:\n" + screen());
            }
            sleep(20);
        }
    }

    /** Steps for the given time, for work whose end shows nowhere. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            sleep(20);
        }
        step();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A first-use guide layer over the activity's own views, or null. */
    public View guideLayer() {
        ViewGroup content = current() == null ? null : current().findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 1 ? content.getChildAt(content.getChildCount() - 1) : null;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The windows over the current activity (dialogs, pop-ups), top first; the windows of the
     * activities below it are left out.
     */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : (List<?>) views.get(global)) {
                windows.add(0, (View) view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<? extends Activity> controller : stack) {
            windows.remove(controller.get().getWindow().getDecorView());
        }
        windows.removeIf(w -> w.getContext() instanceof Activity && w.getContext() != current()
                || !w.isShown() || w.getClass().getName().contains("Toast"));
        return windows;
    }

    /** The n-th shown view with this id name, in the windows over the activity first, then in it. */
    public View find(String idName, int n) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            collect(window, id, found);
        }
        collect(current().getWindow().getDecorView(), id, found);
        return n < found.size() ? found.get(n) : null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    public void click(String idName) {
        View view = find(idName, 0);
        if (view == null) {
            throw new IllegalArgumentException("no shown view " + idName);
        }
        view.performClick();
        settle(100);
    }

    public void type(String idName, String text) {
        ((TextView) find(idName, 0)).setText(text);
    }

    /** A pen stroke from (x1, y1) to (x2, y2) on the marking screen's pen canvas. */
    public void stroke(float x1, float y1, float x2, float y2) {
        View canvas = ((ViewGroup) current().findViewById(app().getResources().getIdentifier("spenView", "id", app().getPackageName()))).getChildAt(0);
        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        pen.id = 0;
        pen.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
            at.x = x1 + (x2 - x1) * i / 3;
            at.y = y1 + (y2 - y1) * i / 3;
            at.pressure = 1;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], 1, new MotionEvent.PointerProperties[]{pen},
                    new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0);
            canvas.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(100);
    }

    public void back() {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        step();
    }

    /** What the screen shows: the activity, its shown texts, an open dialog's, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity activity = current();
        sb.append("== ").append(activity == null ? "(app closed)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            describe(activity.getWindow().getDecorView(), sb, "  ");
        }
        if (guideLayer() != null) {
            sb.append("== a guide layer covers the screen\n");
        }
        for (View window : windows()) {
            sb.append("== window over it\n");
            describe(window, sb, "  ");
        }
        if (toast() != null) {
            sb.append("== toast: ").append(toast()).append('\n');
        }
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(indent).append(id == null ? "" : "[" + id + "] ").append(((TextView) view).getText());
            if (view instanceof CompoundButton) {
                sb.append(((CompoundButton) view).isChecked() ? " (on)" : " (off)");
            }
            sb.append('\n');
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getSelectedItem() != null && !(view instanceof android.widget.ListView)) {
            sb.append(indent).append(id == null ? "" : "[" + id + "] ").append(((AdapterView<?>) view).getSelectedItem()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb, indent);
            }
        }
    }
}
