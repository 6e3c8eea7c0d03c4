// Stand-in for the device: an Android phone running the app, hosted by Robolectric. It boots the app
// from its manifest (the Application SleepyApplication, then the launcher activity), starts the
// Freesound stand-in (FreesoundServer) and points FreesoundApi.baseUrl at it, lets bindService reach
// AudioPlaybackService, gives Robolectric's MediaPlayer media info for any file or URL (the
// device's decoder), follows activity starts and finishes, then plays typed commands, one a line
// ('#' starts a comment), from the file named by -Ddevice.script or $DEVICE_SCRIPT, else stdin:
//   tap <id-name|text>       click a view (dialog buttons and popup-menu items too)
//   long <id-name|text>      long-press a view
//   type <id-name> <text>    put text into a field
//   menu <item text>         choose an item of the open popup menu, else of the options menu
//   back                     press back (closes the top dialog or popup, else the activity)
//   wait <seconds>           let time pass: main looper and clock (timers, downloads)
//   pick <file>              answer the pending file picker with that file
//   show                     print the activity, its visible texts, open dialogs/popups, new toast
//   shot <png file>          save a screenshot (NATIVE graphics)
// Start (from the project root; surefire runs it in a fork that inherits the environment):
//   DEVICE_SCRIPT=stubs/device/demo.txt mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false
// (-Ddevice.script=... on the mvn line works too: surefire hands user properties to the fork).
// Typing live: DEVICE_SCRIPT=/dev/tty (the fork's stdin belongs to surefire).
// Not a test: its name does not end in Test, so a plain `mvn test` does not run it.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.core.FreesoundApi;
import com.wellara.sleepyandroid.service.AudioPlaybackService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {
    /** The Freesound key the stand-in server accepts. */
    public static final String TOKEN = "device-token";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private Intent pending; // the last intent left to the system (file picker, share sheet)
    private Activity pendingFrom;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        FreesoundServer server = new FreesoundServer(new File("stubs/device/sounds"), TOKEN);
        FreesoundApi.baseUrl = server.start();
        say("device: Freesound stand-in at " + FreesoundApi.baseUrl + " accepts the key " + TOKEN);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class),
                Robolectric.setupService(AudioPlaybackService.class).onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
        String script = System.getProperty("device.script", System.getenv("DEVICE_SCRIPT"));
        try (BufferedReader in = new BufferedReader(script == null
                ? new InputStreamReader(System.in) : new FileReader(script))) {
            for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                say("> " + line);
                try {
                    command(line);
                    idle();
                    follow();
                } catch (Throwable e) {
                    say("! " + e);
                }
            }
        } finally {
            server.stop();
        }
        say(stack.isEmpty() ? "device: the app has closed" : "device: end of script");
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap": click(find(arg), false); break;
            case "long": click(find(arg), true); break;
            case "type": {
                String[] parts = arg.split("\\s+", 2);
                ((EditText) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "menu": menu(arg); break;
            case "back": back(); break;
            case "wait": pass(Double.parseDouble(arg)); break;
            case "pick": pick(new File(arg)); break;
            case "show": show(); break;
            case "shot": shot(new File(arg)); break;
            default: say("! unknown command; use tap, long, type, menu, back, wait, pick, show or shot");
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void say(String text) {
        System.out.println(text);
        System.out.flush();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pass(double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(30); // OkHttp's threads talk to the local server in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // ---- activities ----

    private void start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            say("  (left to the system: " + intent + ")");
            pending = intent;
            pendingFrom = current();
            return;
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            previous.stop();
        }
    }

    /** Starts what the app asked to start and closes what it finished, until nothing changes. */
    private void follow() throws Exception {
        for (int i = 0; i < 10 && !stack.isEmpty(); i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (current().isFinishing()) {
                ActivityController<? extends Activity> top = stack.pop();
                top.pause();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                top.stop().destroy();
            } else {
                return;
            }
            idle();
        }
    }

    private void pick(File file) {
        if (pending == null) {
            say("! no file picker is open");
            return;
        }
        Uri uri = Uri.fromFile(file.getAbsoluteFile());
        try {
            shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        } catch (java.io.FileNotFoundException e) {
            say("! " + e.getMessage());
            return;
        }
        shadowOf(pendingFrom).receiveResult(pending, Activity.RESULT_OK, new Intent().setData(uri));
        pending = null;
    }

    // ---- windows and views ----

    /** The windows of the current activity (its own, its dialogs and popups), topmost first. */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> result = new ArrayList<>();
        View decor = current().getWindow().getDecorView();
        for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            if (root.getVisibility() == View.VISIBLE && (root == decor || activityOf(root) == current())) {
                result.add(root);
            }
        }
        Collections.reverse(result);
        return result;
    }

    private static Activity activityOf(View root) {
        for (Object c = root.getContext(); c instanceof android.content.ContextWrapper;
                c = ((android.content.ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        return null;
    }

    private View find(String what) throws Exception {
        for (View root : windows()) {
            View found = find(root, what);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no visible view \"" + what + "\"");
    }

    private static View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what.equals(idName(view)) || what.equals(text(view))
                || what.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null; // an id made at run time
        }
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
    }

    /** Clicks the view or its nearest clickable ancestor; a list row goes to its list. */
    private static void click(View view, boolean longPress) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (longPress ? v.isLongClickable() : v.isClickable()) {
                boolean handled = longPress ? v.performLongClick() : v.performClick();
                return;
            }
            if (parent instanceof AdapterView && !longPress) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    private void menu(String title) throws Exception {
        for (View root : windows()) {
            View found = root != current().getWindow().getDecorView() ? find(root, title) : null;
            if (found != null) {
                click(found, false); // an open popup menu
                return;
            }
        }
        Menu menu = new PopupMenu(current(), current().getWindow().getDecorView()).getMenu();
        current().onCreateOptionsMenu(menu);
        current().onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                shadowOf(current()).clickMenuItem(item.getItemId());
                return;
            }
        }
        throw new IllegalArgumentException("no menu item \"" + title + "\"");
    }

    private void back() throws Exception {
        View top = windows().get(0);
        if (top == current().getWindow().getDecorView()) {
            current().onBackPressed();
            return;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView() == top) {
                dialog.onBackPressed();
                return;
            }
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- output ----

    private void show() throws Exception {
        say("  activity: " + current().getClass().getSimpleName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            if (root != current().getWindow().getDecorView()) {
                say("  " + (root.getClass().getSimpleName().contains("Popup") ? "popup:" : "dialog:"));
            }
            List<String> lines = new ArrayList<>();
            texts(root, lines);
            for (String line : lines) {
                say("    " + line);
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            say("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = text(view);
        if (text != null && !text.isEmpty()) {
            String id = idName(view);
            lines.add((id != null ? id + ": " : "") + text.replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /** Draws the activity's window and, centred over it, its dialogs and popups; saves a PNG. */
    private void shot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            canvas.save();
            if (root != decor) {
                canvas.drawColor(0x66000000);
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                if (at[0] == 0 && at[1] == 0) {
                    at[0] = (decor.getWidth() - root.getWidth()) / 2;
                    at[1] = (decor.getHeight() - root.getHeight()) / 2;
                }
                canvas.translate(at[0], at[1]);
            }
            root.draw(canvas);
            canvas.restore();
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
