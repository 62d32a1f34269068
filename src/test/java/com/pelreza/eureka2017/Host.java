/*
 * Plays the device around the app on Robolectric. It keeps its own stack of activity controllers,
 * starts the in-app activities that the top one requests, and records intents aimed elsewhere
 * instead of running them. It pops finished activities and passes their results back to their
 * callers. Each action (launch, tap, item, type, back, waitFor) ends in settle, which repeats
 * looper idling and stack updates until a pass changes nothing. dialog and root decide whether
 * lookups go to a showing dialog or to the top activity, and screen turns that into text, draining
 * events and leftApp.
 */
package com.pelreza.eureka2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part, played on Robolectric: starts the app from its launcher, starts and finishes
 * activities as the app asks (results included), passes taps, keys and time to the topmost window,
 * and describes the screen. Used by ./play (Play) and by the tests.
 */
public class Host {

    /** One started activity and the request it answers (-1 for none). */
    private static class Entry {
        /**
         * Drives the activity's lifecycle; the host pauses, stops, restarts, resumes and destroys
         * it through this controller.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The intent that started the activity, handed back to the caller together with the
         * result.
         */
        final Intent intent;
        /**
         * Negative when the activity was not started for a result; settle then delivers nothing to
         * the caller.
         */
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * One frame at about 60 per second; each settle pass idles the main looper by this much, so
     * paused frames still advance.
     */
    private static final Duration FRAME = Duration.ofMillis(17);
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Intents with no component or aimed at another package, each kept as "ACTION DATA" until
     * leftApp drains them.
     */
    private final List<String> leftApp = new ArrayList<>();
    /**
     * How many analytics log lines events has already returned; the next call starts reading from
     * this index.
     */
    private int eventsSeen;

    public Host() {
        // The device knows the app's sounds (an hour long, as a shorter looping track makes the
        // emulated player spin); background work runs in order on the caller's thread.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Frames, and so animations, come only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the app from its launcher, as a new launch: the activities of the last one end. */
    public Activity launch() {
        // Tears the stack down from the top. Only the top activity is resumed, so only it is
        // paused; the others were stopped when something was started above them.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i).controller;
            if (i == stack.size() - 1) c.pause();
            c.stop().destroy();
        }
        stack.clear();
        // Uses the package's launcher intent, so the first activity is the one the manifest marks
        // as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent, -1);
        // Lets the new activity's posted work, and any activities it starts right away, run before
        // the top is returned.
        settle();
        return top();
    }

    public Activity top() {
        // Null when the stack is empty, which is the case before the first launch.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The showing dialog of the top activity, if any. */
    public Dialog dialog() {
        // Walks the shown dialogs newest first and returns the first one still showing whose
        // context unwraps to the top activity, so dialogs of activities lower in the stack are
        // skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d.getContext()) == top()) return d;
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        // Views are looked up in the dialog when one shows, otherwise in the top activity's
        // window.
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity; it returns null when the
        // chain ends without one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            leftApp.add(intent.getAction() + " " + intent.getDataString());
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A component in the app's own package that is not a loadable class is a setup error,
            // so it fails loudly.
            throw new IllegalStateException(e);
        }
        // The caller is paused before the new activity is built and resumed, and stopped only
        // afterwards, following the platform order in which the old activity stops once the new
        // one is showing.
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.controller.pause();
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        if (below != null) below.controller.stop();
    }

    /** Runs posted work and the next frame, then starts and finishes activities as the app asked, until all is still. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            // Each pass first advances the main looper by one frame, so posted work and animations
            // can request starts or finishes.
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            changed = false;
            Activity top = top();
            if (top != null) {
                ShadowActivity.IntentForResult next;
                // Starts every activity requested in this pass. The requests are read from the
                // activity that was on top when the pass began, even though each start pushes a
                // new top.
                while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                }
            }
            // Scans from the top down, so removing an entry keeps the lower indices valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (!e.controller.get().isFinishing()) continue;
                stack.remove(i);
                changed = true;
                // After the removal, i equals the size only if the entry was the top. A finished
                // activity below the top is just stopped and destroyed, with no result and no
                // resume.
                if (i == stack.size()) {
                    e.controller.pause();
                    if (!stack.isEmpty()) {
                        ActivityController<? extends Activity> caller = stack.get(i - 1).controller;
                        // The caller restarts, receives the result if it asked for one, then
                        // resumes, which is the order in which the platform delivers
                        // onActivityResult before onResume.
                        caller.restart();
                        if (e.requestCode >= 0) {
                            // The result code and data come from the finished activity's
                            // setResult; its original intent is passed along so that receiveResult
                            // can match the request.
                            ShadowActivity finished = shadowOf(e.controller.get());
                            shadowOf(caller.get()).receiveResult(
                                    e.intent, finished.getResultCode(), finished.getResultIntent());
                        }
                        caller.resume();
                    }
                }
                e.controller.stop().destroy();
            }
        }
    }

    /** Lets time pass for the app: its clock, timers, animations and posted work. */
    public void waitFor(double seconds) throws InterruptedException {
        // Seconds become 100 ms steps, rounded: 0.25 gives Math.round(2.5) = 3 steps, and 0 gives
        // none.
        long steps = Math.round(seconds * 10);
        for (long i = 0; i < steps; i++) {
            // The real sleep lets wall-clock time pass alongside the emulated looper clock.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    public View find(String idName) {
        View root = root();
        // Resolves the id name in the app's package first, then in the android package, and looks
        // it up under root; a name that resolves to 0 is skipped.
        for (String pkg : new String[]{app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(idName, "id", pkg);
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        // Hidden subtrees are skipped, and the first shown TextView in depth-first order whose
        // whole text equals the wanted text wins.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view with that id name, or with that text when quoted; false if it can't be tapped. */
    public boolean tap(String target) {
        // Quotes mark text: "Yes" looks for a view whose text is Yes, and anything else is treated
        // as an id name.
        View v = target.startsWith("\"") ? findText(root(), target.replace("\"", "")) : find(target);
        // The view must be shown, enabled and clickable; otherwise nothing is clicked and settle
        // does not run.
        if (v == null || !v.isShown() || !v.isEnabled() || !v.isClickable()) return false;
        v.performClick();
        settle();
        return true;
    }

    public boolean item(String idName, int position) {
        View v = find(idName);
        if (!(v instanceof AdapterView) || position >= ((AdapterView<?>) v).getCount()) return false;
        AdapterView<?> list = (AdapterView<?>) v;
        // An adapter view keeps children only for laid-out rows, so the child index is the
        // position minus the first visible position; if that row is absent, selecting it and
        // settling brings it in.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        if (child == null) {
            list.setSelection(position);
            settle();
            child = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        settle();
        return true;
    }

    public boolean type(String idName, String text) {
        View v = find(idName);
        // Only a shown EditText can be typed into; its text is replaced as a whole, not appended
        // to.
        if (!(v instanceof EditText) || !v.isShown()) return false;
        ((EditText) v).setText(text);
        settle();
        return true;
    }

    /** A real BACK key, down and up, to the topmost window. */
    public void back() {
        // The dialog is taken once before both keys are sent, so the down and up keys go to the
        // same window even if the first one closes the dialog.
        Dialog d = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // A repeat count of 0 makes this a single press rather than a held key.
            KeyEvent key = new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0);
            if (d != null) d.dispatchKeyEvent(key);
            else top().dispatchKeyEvent(key);
        }
        settle();
    }

    public void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registers a bare package with the shadowed package manager, so the app's
        // installed-package checks find it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public void shot(String file) throws IOException {
        View root = root();
        // Draws the current root at its laid-out size into an ARGB bitmap and saves it as PNG; the
        // root is the dialog's window when a dialog shows.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The analytics events logged since the last call, as "NAME {params}". */
    public List<String> events() {
        List<String> events = new ArrayList<>();
        // Reads the log lines tagged FirebaseAnalytics; each message is one event in the form the
        // app logged it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        for (int i = eventsSeen; i < logs.size(); i++) events.add(logs.get(i).msg);
        // Remembering the size makes the next call return only newer lines; when nothing new was
        // logged, it returns an empty list.
        eventsSeen = logs.size();
        return events;
    }

    /** The intents that left the app since the last call, as "ACTION DATA". */
    public List<String> leftApp() {
        // Copies the list, then clears it, so each intent is reported only once.
        List<String> left = new ArrayList<>(leftApp);
        leftApp.clear();
        return left;
    }

    /** The screen: top activity, dialog, visible views, last toast, new events and links. */
    public String screen() {
        // Starts with the top activity's class name; a showing dialog is described first, then the
        // activity behind it.
        StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        Dialog d = dialog();
        if (d != null) {
            sb.append("-- dialog\n");
            describe(d.getWindow().getDecorView(), sb, "  ");
            sb.append("-- behind it\n");
        }
        describe(top().getWindow().getDecorView(), sb, "  ");
        // The latest toast is printed on every call, even if an earlier screen already showed it.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        // Reading events and leftApp here drains them, so a caller that reads them after screen
        // gets only later ones.
        for (String e : events()) sb.append("event: ").append(e).append('\n');
        for (String l : leftApp()) sb.append("leaves app: ").append(l).append('\n');
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        String id = null;
        // Only positive ids are named, and ids from the android package stay unnamed, so framework
        // containers print as "-" or not at all.
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                if (!"android".equals(v.getResources().getResourcePackageName(v.getId()))) {
                    id = v.getResources().getResourceEntryName(v.getId());
                }
            } catch (RuntimeException ignored) {
                // A view id that is no resource.
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // A view is printed only when it has a resource id or some text, for example "title
        // TextView \"Capitals Quiz\"", with newlines shown as \n and any disabled or checked state
        // appended.
        if (id != null || !text.isEmpty()) {
            sb.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (!v.isEnabled()) sb.append(" disabled");
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children of an adapter view get an "[item n]" prefix, where n is the first
                // visible position plus the child index, which is the adapter position.
                String inner = g instanceof AdapterView
                        ? indent + "[item " + (((AdapterView<?>) g).getFirstVisiblePosition() + i) + "] "
                        : indent;
                describe(g.getChildAt(i), sb, inner);
            }
        }
    }

    /** Runs one command line of ./play and returns what it printed. */
    public String command(String line) throws Exception {
        // Splits into at most three words, so the text given to type keeps its inner spaces.
        String[] words = line.trim().split("\\s+", 3);
        boolean done = true;
        switch (words[0]) {
            // tap takes the rest of the trimmed line, so quoted text containing spaces stays
            // whole.
            case "tap": done = tap(line.trim().substring(4).trim()); break;
            case "item": done = item(words[1], Integer.parseInt(words[2].trim())); break;
            case "type": done = type(words[1], words.length > 2 ? words[2] : ""); break;
            case "back": back(); break;
            case "wait": waitFor(Double.parseDouble(words[1])); break;
            case "install": install(words[1]); break;
            case "launch": launch(); break;
            case "shot": shot(words[1]); break;
            default: return "unknown command: " + line + "\n";
        }
        // A failed action prints "can't do that" before the screen; an unknown command prints only
        // its own line, with no screen.
        return (done ? "" : "can't do that: " + line + "\n") + screen();
    }
}
