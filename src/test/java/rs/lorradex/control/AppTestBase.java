package rs.lorradex.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;

import rs.lorradex.control.controller.HomeActivity;

/**
 * What the tests share: seeding documents through the Firestore API, letting the main looper and
 * background work finish, and logging in through the start screen as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Each test has an application of its own, as a new process would; the view-model factory
     * keeps the first one it saw unless it is dropped.
     */
    @Before
    public void freshViewModelFactory() throws Exception {
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper while Rx io threads and network calls answer.
     */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that a document's field reaches expected, letting background writes finish first.
     */
    public static void assertField(Object expected, String collection, String id, String field) {
        for (int i = 0; i < 40 && !Objects.equals(expected, read(collection, id).get(field)); i++) {
            settle();
        }
        assertEquals(expected, read(collection, id).get(field));
    }

    public static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void put(String collection, String id, Object... keysAndValues) {
        FirebaseFirestore.getInstance().collection(collection).document(id).set(fields(keysAndValues));
    }

    public static DocumentSnapshot read(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    /**
     * A customer with the given streams, or with one stream of its own when none are given: login
     * completes once the customer's streams are loaded.
     */
    public static void customer(String id, boolean active, String... streams) {
        if (streams.length == 0) {
            stream(id + "-own", "Own " + id, "radio");
            streams = new String[]{id + "-own"};
        }
        put("customers", id, "username", id, "password", "pw-" + id, "active", active,
                "firstname", "First", "lastname", "Last", "email", id + "@venue.example",
                "streams", new ArrayList<>(Arrays.asList(streams)));
    }

    public static void stream(String id, String name, String category) {
        put("streams", id, "name", name, "category", category, "logo", "gs://bucket/logos/" + id + ".png");
    }

    /**
     * A device that reported just now, playing its stream.
     */
    public static void device(String id, String customer, String name, String streamId, String category) {
        put("devices", id, "customerId", customer, "name", name, "desc", "", "type", "player", "active", true,
                "playing", true, "volume", 7, "streamId", streamId, "streamCategory", category,
                "currentTrack", "Artist~Title", "deviceTimestamp", LocalDateTime.now().toString(),
                "goOffline", false, "offlineCommand", "IDLE", "restartApp", false);
    }

    /**
     * What the activity last asked to open: an activity's class name, or a url; null when nothing.
     */
    public static String nextActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    /**
     * Logs in on the start screen and opens the Home screen it leads to.
     */
    public static HomeActivity logInToHome(String customer) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etUsername)).setText(customer);
        ((EditText) main.findViewById(R.id.etPassword)).setText("pw-" + customer);
        main.findViewById(R.id.bSubmit).performClick();
        settle();
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), nextActivity(main));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle();
        return home;
    }

    /**
     * The texts of the visible TextViews below view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
