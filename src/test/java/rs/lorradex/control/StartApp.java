/*
 * Drives the app by hand under Robolectric. run seeds Firestore, starts the contact-form server,
 * launches MainActivity with a launcher intent, then reads lines from standard input; settle and
 * show run after every command, so each step ends with a printout of the screen. The class keeps
 * its own back stack of ActivityControllers: launch pushes onto it, settle starts the intents the
 * app asked for and pops finished activities, and current is the activity on top. Lookup by id,
 * text or generated name (find, matches, collect, label) is shared by tap, type and print, so the
 * number print shows after a name is the one tap accepts.
 */
package rs.lorradex.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import contactform.ContactFormServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.lorradex.control.ui.main.SupportFragment;

/**
 * Starts the app on its host here, Robolectric: loads stubs/seed.json into the Firestore stand-in,
 * starts the contact-form stand-in and points Support at it, launches MainActivity as the launcher
 * does and prints what the screen shows. Then it reads commands from standard input, one a line:
 * "type ID [N] TEXT", "tap ID-or-TEXT [N]", "back", "wait SECONDS", "network off|on",
 * "set COLLECTION/DOCUMENT FIELD VALUE", "show", "quit". Not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class StartApp {

    /**
     * The activity on top of stack; commands, find and show act on it. It is set by launch, and by
     * settle when a finished activity is popped.
     */
    private Activity current;
    /**
     * Controllers of the started activities, newest at the head (push, peek and pop all use the
     * head), kept so lifecycle calls can be driven when the network changes or an activity
     * finishes.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The toast text printed last, so show prints a toast once and not again after every later
     * command while it stays the latest.
     */
    private CharSequence lastToast;

    public static void main(String[] args) {
        // Turns off Robolectric's preinstrumented jars, so Android classes are instrumented as
        // they load.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Runs the single @Test below through JUnit; the Robolectric runner and the Android
        // environment exist only inside that run, so main itself does no Android work.
        Result result = JUnitCore.runClasses(StartApp.class);
        // A crash of the app ends the start: its trace is printed as a phone's log would show it.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status 0 when the session ended without a failure, 1 when the app crashed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Seeding comes first so the first screen already finds the documents.
        loadSeed();
        ContactFormServer contactForm = new ContactFormServer(0);
        // The server's base URL goes into the system property named by
        // SupportFragment.BASE_URL_SETTING before the app is launched.
        System.setProperty(SupportFragment.BASE_URL_SETTING, contactForm.getBaseUrl());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network as first reported is kept, so "network on" can put back this same object
        // after "network off" set it to null.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // An explicit component together with the launcher action and category; launch needs the
        // component to load the class.
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        show();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Ends at end of input or at a line that is exactly "quit" after trimming; the
        // contact-form server is stopped only after the loop.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // At most three parts: command, first argument, and the rest kept whole with its
            // spaces, e.g. "type name 2 Ann Lee" gives type, name and "2 Ann Lee".
            String[] words = line.trim().split(" ", 3);
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "type":
                    View field = find(words[1]);
                    String text = words.length > 2 ? words[2] : "";
                    String[] numbered = text.split(" ", 2);
                    // A leading number picks the Nth field of that key, but only if it exists:
                    // with two name fields, "type name 2 Ann" types Ann into the second; with one,
                    // find("name 2") returns null and "2 Ann" goes into the first.
                    View nth = numbered.length == 2 && numbered[0].matches("\\d+") ? find(words[1] + " " + numbered[0]) : null;
                    if (nth != null) {
                        field = nth;
                        text = numbered[1];
                    }
                    // Anything but an EditText is refused, including null when no view matched.
                    if (field instanceof EditText) {
                        ((EditText) field).setText(text);
                    } else {
                        System.out.println("no field " + words[1] + " there");
                    }
                    break;
                case "tap":
                    // The key is everything after "tap ", so a text with spaces or a trailing
                    // number reaches find unchanged.
                    View view = find(line.trim().substring(4));
                    // A matched text or image often has no listener itself; climbing to the
                    // nearest ancestor that has one taps the row or button holding it.
                    while (view != null && !view.hasOnClickListeners()) {
                        view = view.getParent() instanceof View ? (View) view.getParent() : null;
                    }
                    if (view == null) {
                        System.out.println("nothing to tap there");
                    } else if (!enabled(view)) {
                        System.out.println("that is disabled: the tap does nothing");
                    } else {
                        // onUserInteraction is called before the click, as the system does before
                        // delivering a touch, so code watching for user activity sees the tap.
                        current.onUserInteraction();
                        view.performClick();
                    }
                    break;
                case "back":
                    current.onBackPressed();
                    break;
                case "wait":
                    // Advances the main looper's clock by that many seconds and runs the messages
                    // due in that span; settle alone passes only real time, not looper time.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                    break;
                case "network":
                    // The user switches the network in the phone's settings and comes back.
                    shadowOf(connectivity).setActiveNetworkInfo("off".equals(words[1]) ? null : network);
                    // Only the top activity goes through pause and stop, then restart and resume,
                    // so it sees the changed network on the way back.
                    stack.peek().pause().stop();
                    stack.peek().restart().resume();
                    break;
                case "set":
                    // What a player or the vendor writes to the database while the app runs.
                    String[] path = words[1].split("/");
                    // The field name, then the rest of the line as the value, so a value may hold
                    // spaces.
                    String[] fieldAndValue = words[2].split(" ", 2);
                    // update changes one field of an existing document; value turns the text into
                    // a Boolean, Long or String.
                    FirebaseFirestore.getInstance().collection(path[0]).document(path[1]).update(fieldAndValue[0], value(fieldAndValue[1]));
                    break;
                case "show":
                    break;
                // An unknown command prints the usage; settle and show still run after it.
                default:
                    System.out.println("commands: type ID [N] TEXT | tap ID-or-TEXT [N] | back | wait SECONDS | network off|on"
                            + " | set COLLECTION/DOCUMENT FIELD VALUE | show | quit");
            }
            settle();
            show();
        }
        contactForm.stop();
    }

    /**
     * Only the exact words true and false become Booleans; an optional minus sign and digits
     * become a Long, e.g. "-12" gives -12L while "1.5" or "+3" stay strings. Digits beyond Long's
     * range make Long.valueOf throw.
     */
    private static Object value(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : text;
    }

    /**
     * Writes every document of stubs/seed.json through the Firestore API.
     */
    private void loadSeed() throws Exception {
        // The JSON is read as collection name, then document id, then field map; Gson reads JSON
        // numbers in the Object values as Doubles.
        Map<String, Map<String, Map<String, Object>>> seed = new Gson().fromJson(
                Files.readString(Paths.get("stubs/seed.json")),
                new TypeToken<Map<String, Map<String, Map<String, Object>>>>() { }.getType());
        // Each set writes a whole document under that id, replacing any document already there.
        seed.forEach((collection, documents) -> documents.forEach((id, fields) ->
                FirebaseFirestore.getInstance().collection(collection).document(id).set(fields)));
    }

    /**
     * Runs the main looper until background work (Rx, network) has had time to answer, and does
     * the system's part: starts the activities the app asks for and closes the finished ones.
     */
    private void settle() throws Exception {
        // Fifteen rounds of idling plus a 100 ms sleep give background threads about 1.5 seconds
        // of real time to post their results to the main looper.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // Intents the app started since the last round: one with no component (such as a view
            // of a web address) is only reported with its data; the others are launched and become
            // current.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) {
                    System.out.println("(opens " + next.getDataString() + ")");
                } else {
                    launch(next);
                }
            }
            // Drawers are animated every round, so one opened by the last command is fully open
            // before the screen is printed.
            drawFrames(current.getWindow().getDecorView());
            // A finished activity on top is destroyed and the one below resumed, repeatedly if
            // several have finished; the bottom one is kept even when finishing, so stack is never
            // emptied.
            while (current.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                current = stack.peek().resume().get();
            }
        }
    }

    /**
     * Lets a sliding drawer run its open or close animation, as frames drawn on a screen do.
     */
    private void drawFrames(View view) {
        // Twenty 16 ms frames, about 320 ms of looper time, with computeScroll on each frame to
        // move the drawer along; every DrawerLayout in the tree gets these frames.
        if (view instanceof DrawerLayout) {
            for (int frame = 0; frame < 20; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                view.computeScroll();
            }
        }
        // Recurses into all children, so drawers nested anywhere in the window are reached.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawFrames(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        // The activity being left is paused and stopped; it stays on the stack to return to,
        // unless it has already called finish, in which case it is destroyed now.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.peek().pause().stop();
            if (previous.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        // Only intents with an explicit component reach here; the class is loaded by name and must
        // be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the new activity through create, start and resume and makes it visible.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        current = stack.peek().get();
    }

    /**
     * The visible view with that id, text or name; with " N" after it, the Nth of those from the top.
     */
    private View find(String key) {
        // The whole key is tried first, so a view whose text ends in a number, such as "Room 2",
        // is found before the number is read as an index. Only when nothing matches is " N" split
        // off; n counts from 1 and an index past the end gives null, e.g. "ok 3" with two ok
        // buttons.
        List<View> found = matches(key);
        int n = 1;
        Matcher numbered = Pattern.compile("(.+) (\\d+)").matcher(key);
        if (found.isEmpty() && numbered.matches()) {
            found = matches(numbered.group(1));
            n = Integer.parseInt(numbered.group(2));
        }
        return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
    }

    /**
     * The visible views with that id, text or name: those of the dialogs over the screen first, the
     * newest first, then the screen's, each window's from the top.
     */
    private List<View> matches(String key) {
        // getIdentifier gives 0 when the app has no id of that name; 0 then matches no view by id,
        // so the key is compared only as text or label.
        int id = current.getResources().getIdentifier(key, "id", current.getPackageName());
        List<View> found = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        // Dialogs are walked from the end of the list, the newest, to the oldest, and all of them
        // before the activity's own window.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            collect(dialogs.get(i).getWindow().getDecorView(), key, id, found);
        }
        collect(current.getWindow().getDecorView(), key, id, found);
        return found;
    }

    private void collect(View view, String key, int id, List<View> found) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text matches ignore case and surrounding whitespace.
        boolean textMatches = view instanceof TextView && key.equalsIgnoreCase(((TextView) view).getText().toString().trim());
        if ((id != 0 && view.getId() == id) || textMatches || key.equalsIgnoreCase(label(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            // While a drawer is open, only the drawer children are searched, as the content behind
            // it cannot be touched.
            boolean contentCovered = view instanceof DrawerLayout && isDrawerOpen((DrawerLayout) view);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!contentCovered || isDrawer(child)) {
                    collect(child, key, id, found);
                }
            }
        }
    }

    /** An open drawer covers the screen's content: a touch there only closes the drawer. */
    private static boolean isDrawerOpen(DrawerLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only drawer children are checked; isDrawerOpen would not apply to the content child.
            if (isDrawer(layout.getChildAt(i)) && layout.isDrawerOpen(layout.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDrawer(View child) {
        // A child with a layout gravity is a drawer; the one with NO_GRAVITY is the content. The
        // cast assumes the child belongs to a DrawerLayout.
        return ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
    }

    /**
     * The name of a tappable view that has neither id nor text, nor text or another tappable view inside.
     */
    private String label(View view) {
        // A tappable view with text inside is found by that text, not by a generated name, and a
        // container of other tappable views gets no name of its own.
        if (!view.hasOnClickListeners() || !idName(view).isEmpty() || hasTextOrTap(view)) {
            return null;
        }
        // "image" for any ImageView, otherwise the lower-cased simple class name, e.g.
        // "framelayout".
        return view instanceof ImageView ? "image" : view.getClass().getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static boolean hasTextOrTap(View view) {
        // A non-empty TextView, or any descendant that is tappable or holds text, counts; for a
        // view that is not a group, the loop condition stops at once.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.hasOnClickListeners() || hasTextOrTap(child)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a touch reaches the view: it and the views around it are enabled. */
    private static boolean enabled(View view) {
        // Walks from the view up through each parent to the root; one disabled view on the way is
        // enough to block the touch.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (!view.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialogs showing over the current screen, the newest last.
     */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps ContextWrappers up to the Activity, so only dialogs shown by the current
            // activity are kept; those of activities lower in the stack are left out.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // A dialog seen again in the shown list is removed and re-added, so it appears once,
            // at its latest position.
            showing.remove(dialog);
            if (dialog.isShowing() && context == current) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private void show() {
        System.out.println("==== " + current.getClass().getSimpleName() + " ====");
        print(current.getWindow().getDecorView(), 0);
        for (Dialog dialog : dialogs()) {
            System.out.println("---- dialog ----");
            print(dialog.getWindow().getDecorView(), 0);
        }
        // Compared by equals with the last printed text, so a new toast with the same text as the
        // previous one is not printed again.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("(toast) " + toast);
        }
        lastToast = toast;
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // android.R.id.content is left unnamed, since every screen has it; ids made at run time
        // get "" from idName.
        String name = view.getId() > 0 && view.getId() != android.R.id.content ? idName(view) : "";
        String line = null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Printed as "[id: text] hint  ! error", e.g. "[name: Ann] Your name  ! Required".
            line = "[" + name + ": " + field.getText() + "] " + (field.getHint() == null ? "" : field.getHint())
                    + (field.getError() == null ? "" : "  ! " + field.getError());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            line = text.getText() + (text.getError() == null ? "" : "  ! " + text.getError());
        } else if (view instanceof WebView) {
            line = "(web page " + ((WebView) view).getUrl() + ")";
        } else if (view.hasOnClickListeners() && (view instanceof ImageView || label(view) != null)) {
            String shown = name.isEmpty() ? label(view) : name;
            List<View> same = matches(shown);
            // The number is the view's position among the matches for the same name, in the order
            // find uses, so "tap image 2" hits what was printed as (image 2). A single match
            // prints no number, and a view matches cannot reach (content under an open drawer)
            // gets -1 + 1 = 0 and no number.
            int number = same.size() > 1 ? same.indexOf(view) + 1 : 0;
            line = "(" + shown + (number > 0 ? " " + number : "")
                    + (enabled(view) ? "" : ", disabled") + ")";
        }
        if (line != null) {
            // One indent step for every two levels of depth, capped at six steps from depth 12,
            // e.g. depth 7 gives three steps of two spaces.
            System.out.println("  ".repeat(Math.min(depth, 12) / 2) + line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    private String idName(View view) {
        // Ids with a zero top byte are those View.generateViewId hands out; they have no resource
        // entry.
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) {
            return ""; // no id, or one made at run time
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
