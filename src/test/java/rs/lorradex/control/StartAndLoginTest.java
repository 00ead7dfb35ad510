/*
 * Robolectric tests of the start screen and of both login paths, the login fragment and SignIn.
 * Customers and streams are seeded through the AppTestBase helpers, and each action is followed by
 * settle so that Firestore reads and the main looper finish. The tests check errors on the fields,
 * what the login stores in "defPref" and the session file, the stream map it builds, and which
 * activity opens next.
 */
package rs.lorradex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.lorradex.control.activity.SignIn;
import rs.lorradex.control.controller.HomeActivity;
import rs.lorradex.control.models.RadioStream;
import rs.lorradex.control.ui.main.LoginFragment;
import rs.lorradex.control.ui.main.NoConnection;
import rs.lorradex.control.util.SessionManagement;

public class StartAndLoginTest extends AppTestBase {

    /**
     * setup runs the activity to resumed; settle then lets the asynchronous fragment commits and
     * lookups finish.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void startShowsLoginThenHomeWhenLoggedInAndNoConnectionOffline() {
        MainActivity main = start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.root) instanceof LoginFragment);
        assertNull(nextActivity(main));

        // The flag is written directly so this start does not need a login.
        RuntimeEnvironment.getApplication().getSharedPreferences("defPref", Context.MODE_PRIVATE).edit()
                .putBoolean(HomeActivity.LOGGED_IN, true).commit();
        main = start();
        assertEquals(HomeActivity.class.getName(), nextActivity(main));
        assertTrue(main.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isOnline false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.root) instanceof NoConnection);
        assertNull(nextActivity(main));
    }

    @Test
    public void loginChecksFieldsUsernameAndPassword() {
        customer("login-checks", true);
        MainActivity main = start();
        EditText username = main.findViewById(R.id.etUsername);
        EditText password = main.findViewById(R.id.etPassword);
        TextInputLayout usernameLayout = main.findViewById(R.id.etlUsername);

        // With both fields empty, only the username error is expected.
        main.findViewById(R.id.bSubmit).performClick();
        assertEquals("Username cannot be empty", username.getError().toString());

        username.setText("login-checks");
        main.findViewById(R.id.bSubmit).performClick();
        assertEquals("Password cannot be empty", password.getError().toString());

        username.setText("nobody-here");
        password.setText("pw");
        main.findViewById(R.id.bSubmit).performClick();
        settle();
        assertEquals("Wrong username!", usernameLayout.getError().toString());
        // The last dialog shown during the lookup has to be gone after a failed login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        username.setText("login-checks");
        password.setText("not-the-password");
        main.findViewById(R.id.bSubmit).performClick();
        settle();
        assertEquals("Wrong password!", ((TextInputLayout) main.findViewById(R.id.etlPassword)).getError().toString());
        // A wrong-password result also clears the earlier username error.
        assertNull(usernameLayout.getError());
        assertNull(nextActivity(main));

        // Written directly, because customer() adds a stream of its own when given none.
        put("customers", "no-streams", "username", "no-streams", "password", "pw-no-streams", "active", true, "streams", new ArrayList<>());
        logInToHome("no-streams");
        assertTrue(((MDJApplication) RuntimeEnvironment.getApplication()).radioStreamHashMap.isEmpty());
    }

    @Test
    public void loginStoresSessionGroupsStreamsAndOpensHome() {
        stream("login-z", "Zulu", "radio");
        stream("login-b", "Bravo", "lorradex");
        stream("login-a", "Alpha", "radio");
        stream("login-c", "Charlie", "custom");
        customer("login-ok", true, "login-z", "login-b", "login-missing", "login-a", "login-c");

        HomeActivity home = logInToHome("login-ok");

        Context app = RuntimeEnvironment.getApplication();
        // CUSTOMER_KEY in "defPref" holds the username.
        assertEquals("login-ok", app.getSharedPreferences("defPref", Context.MODE_PRIVATE).getString(HomeActivity.CUSTOMER_KEY, null));
        SessionManagement session = new SessionManagement(app);
        assertTrue(session.isLoggedIn());
        assertEquals("pw-login-ok", session.getPassword());
        // Firestore holds active as a boolean, but the session keeps it as the text "true".
        assertEquals("true", session.getIsActive());

        Map<String, List<RadioStream>> streams = ((MDJApplication) app).radioStreamHashMap;
        // Categories follow their first appearance in the customer's list, and the id with no
        // document adds nothing.
        assertEquals(List.of("radio", "lorradex", "custom"), new ArrayList<>(streams.keySet()));
        List<String> radio = new ArrayList<>();
        streams.get("radio").forEach(stream -> radio.add(stream.getName()));
        // Within a category the streams are sorted by name, so Alpha comes before Zulu although
        // Zulu is listed first.
        assertEquals(List.of("Alpha", "Zulu"), radio);
        assertEquals("Home", ((android.widget.TextView) home.findViewById(R.id.appBarTitle)).getText().toString());
        assertEquals("login-ok", ((android.widget.TextView) home.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void signOutClearsSessionAndSignInAgainOpensHome() {
        customer("sign-again", true);
        HomeActivity home = logInToHome("sign-again");

        home.findViewById(R.id.logoutLL).performClick();
        settle();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Signed out user.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also takes the intent off the queue, so later checks see only
        // newer starts.
        assertEquals(SignIn.class.getName(), nextActivity(home));
        assertFalse(new SessionManagement(app).isLoggedIn());
        assertFalse(app.getSharedPreferences("defPref", Context.MODE_PRIVATE).contains(HomeActivity.LOGGED_IN));
        // A change to the customer document after sign out; the session has to stay logged out
        // afterwards.
        FirebaseFirestore.getInstance().collection("customers").document("sign-again").update("email", "new@venue.example");
        settle();
        assertFalse(new SessionManagement(app).isLoggedIn());

        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        EditText username = signIn.findViewById(R.id.etUsername);
        EditText password = signIn.findViewById(R.id.etPassword);
        signIn.findViewById(R.id.bSubmit).performClick();
        assertEquals("Please enter your username", username.getError().toString());
        username.setText("nobody-here");
        password.setText("pw");
        signIn.findViewById(R.id.bSubmit).performClick();
        settle();
        // SignIn puts this error on the EditText, where LoginFragment uses the TextInputLayout.
        assertEquals("Wrong username!", username.getError().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        username.setText("sign-again");
        password.setText("not-the-password");
        signIn.findViewById(R.id.bSubmit).performClick();
        settle();
        assertEquals("Wrong password!", password.getError().toString());
        password.setText("pw-sign-again");
        signIn.findViewById(R.id.bSubmit).performClick();
        settle();
        assertEquals("User Successfully Signed In.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), nextActivity(signIn));
        assertTrue(new SessionManagement(app).isLoggedIn());
        assertTrue(app.getSharedPreferences("defPref", Context.MODE_PRIVATE).getBoolean(HomeActivity.LOGGED_IN, false));
        // The Home intent was already taken at the previous check, so null here means this
        // document change started nothing new.
        FirebaseFirestore.getInstance().collection("customers").document("sign-again").update("email", "newer@venue.example");
        settle();
        assertNull(nextActivity(signIn));
    }
}
