package rs.lorradex.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import java.util.Deque;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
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
 * "type ID TEXT", "tap ID-or-TEXT", "back", "wait SECONDS", "show", "quit". Not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class StartApp {

    private Activity current;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private CharSequence lastToast;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean ok = JUnitCore.runClasses(StartApp.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        loadSeed();
        ContactFormServer contactForm = new ContactFormServer(0);
        System.setProperty(SupportFragment.BASE_URL_SETTING, contactForm.getBaseUrl());

        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        show();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split(" ", 3);
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "type":
                    View field = find(words[1]);
                    if (field instanceof EditText) {
                        ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    } else {
                        System.out.println("no field " + words[1] + " there");
                    }
                    break;
                case "tap":
                    View view = find(line.trim().substring(4));
                    while (view != null && !view.hasOnClickListeners()) {
                        view = view.getParent() instanceof View ? (View) view.getParent() : null;
                    }
                    if (view == null) {
                        System.out.println("nothing to tap there");
                    } else {
                        current.onUserInteraction();
                        view.performClick();
                    }
                    break;
                case "back":
                    current.onBackPressed();
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                    break;
                case "show":
                    break;
                default:
                    System.out.println("commands: type ID TEXT | tap ID-or-TEXT | back | wait SECONDS | show | quit");
            }
            settle();
            show();
        }
        contactForm.stop();
    }

    /**
     * Writes every document of stubs/seed.json through the Firestore API.
     */
    private void loadSeed() throws Exception {
        Map<String, Map<String, Map<String, Object>>> seed = new Gson().fromJson(
                Files.readString(Paths.get("stubs/seed.json")),
                new TypeToken<Map<String, Map<String, Map<String, Object>>>>() { }.getType());
        seed.forEach((collection, documents) -> documents.forEach((id, fields) ->
                FirebaseFirestore.getInstance().collection(collection).document(id).set(fields)));
    }

    /**
     * Runs the main looper until background work (Rx, network) has had time to answer, and does
     * the system's part: starts the activities the app asks for and closes the finished ones.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) {
                    System.out.println("(opens " + next.getDataString() + ")");
                } else {
                    launch(next);
                }
            }
            drawFrames(current.getWindow().getDecorView());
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
        if (view instanceof DrawerLayout) {
            for (int frame = 0; frame < 20; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                view.computeScroll();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawFrames(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.peek().pause().stop();
            if (previous.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        current = stack.peek().get();
    }

    private View find(String key) {
        return find(current.getWindow().getDecorView(), key, current.getResources().getIdentifier(key, "id", current.getPackageName()));
    }

    /**
     * The visible view with that id or text, looking at what is drawn on top (later children) first.
     */
    private View find(View view, String key, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), key, id);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean textMatches = view instanceof TextView && key.equalsIgnoreCase(((TextView) view).getText().toString().trim());
        return (id != 0 && view.getId() == id) || textMatches ? view : null;
    }

    private void show() {
        System.out.println("==== " + current.getClass().getSimpleName() + " ====");
        print(current.getWindow().getDecorView(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == current)) {
            System.out.println("---- dialog ----");
            print(dialog.getWindow().getDecorView(), 0);
        }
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
        String name = view.getId() > 0 && view.getId() != android.R.id.content ? idName(view) : "";
        String line = null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            line = "[" + name + ": " + field.getText() + "] " + (field.getHint() == null ? "" : field.getHint())
                    + (field.getError() == null ? "" : "  ! " + field.getError());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            line = text.getText() + (text.getError() == null ? "" : "  ! " + text.getError());
        } else if (view instanceof WebView) {
            line = "(web page " + ((WebView) view).getUrl() + ")";
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            line = "(" + (name.isEmpty() ? "image" : name) + (view.isEnabled() ? "" : ", disabled") + ")";
        }
        if (line != null) {
            System.out.println("  ".repeat(Math.min(depth, 12) / 2) + line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
