/*
 * Robolectric tests of HomeActivity built on AppTestBase: each test writes its data to Firestore
 * through the base class's helpers, reaches the home screen with logInToHome, then drives it with
 * clicks, Firestore updates, lifecycle calls and looper time. Results are read from view
 * visibility, the fragment in frameLayout, the app bar title, the WebView's last URL and the next
 * started activity, with settle run after each change.
 */
package rs.lorradex.control.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rs.lorradex.control.AppTestBase;
import rs.lorradex.control.MainActivity;
import rs.lorradex.control.R;
import rs.lorradex.control.activity.SignIn;
import rs.lorradex.control.ui.main.AboutFragment;
import rs.lorradex.control.ui.main.HomeFragment;
import rs.lorradex.control.ui.main.NewDeviceFragment;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void sliderShowsSlidesAndTapOpensUrlWithScheme() {
        put("slider", "a-slide", "name", "Offer", "img", "https://img.example/a.png", "url", "www.venue.example/offer");
        put("slider", "b-slide", "name", "News", "img", "https://img.example/b.png", "url", "https://venue.example/news");
        customer("slides", true);
        HomeActivity home = logInToHome("slides");

        ImageSlider slider = home.findViewById(R.id.imageSlider);
        List<View> slides = new ArrayList<>();
        // The slides are found as the clickable views inside the slider, in tree order.
        collectClickable(slider, slides);
        assertTrue(slides.size() >= 2);
        slides.get(0).performClick();
        assertEquals("http://www.venue.example/offer", nextActivity(home));
        slides.get(1).performClick();
        assertEquals("https://venue.example/news", nextActivity(home));
        WebView page = home.findViewById(R.id.wvHome);
        // The home WebView loads its own page no matter which slides exist.
        assertEquals("https://www.vendor.example/apphome/", shadowOf(page).getLastLoadedUrl());
    }

    private static void collectClickable(View view, List<View> found) {
        // Stops at the first clickable view on each branch, so the children of a clickable slide
        // are not added.
        if (view.hasOnClickListeners()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectClickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void inactiveAccountIsBlockedAndChangedPasswordSignsOut() {
        // The customer is written as inactive before logging in.
        customer("blocked-one", false);
        HomeActivity home = logInToHome("blocked-one");
        assertEquals(View.VISIBLE, home.findViewById(R.id.includeAccountBlockedLayout).getVisibility());
        // While the account is blocked, the fragment container is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.frameLayout).getVisibility());

        // Reactivating the account while home is running must bring the content back without
        // restarting the activity.
        FirebaseFirestore.getInstance().collection("customers").document("blocked-one").update("active", true);
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.includeAccountBlockedLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.frameLayout).getVisibility());

        // A password change ends the session: SignIn is started and home finishes.
        FirebaseFirestore.getInstance().collection("customers").document("blocked-one").update("password", "PW-BLOCKED-ONE");
        settle();
        assertEquals(SignIn.class.getName(), nextActivity(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineShowsRetryThatRestartsFromMainActivity() {
        // The network is removed before the activity is created; the original info is kept to put
        // back later.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View retry = home.findViewById(R.id.includeNoInternetConnection);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.includeAppBar).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back and the activity resumed, the retry view still shows; only a tap
        // on it restarts, from MainActivity.
        controller.pause().resume();
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerListsDevicesByNameAndChoosingOneOpensItsControls() {
        stream("drawer-s", "Drawer Stream", "radio");
        customer("drawer", true, "drawer-s");
        // Devices are written out of name order, and other-1 belongs to another customer, so the
        // list must sort them and leave it out.
        device("drawer-3", "drawer", "Zeta", "drawer-s", "radio");
        device("drawer-1", "drawer", "Alpha", "drawer-s", "radio");
        device("drawer-2", "drawer", "Mid", "drawer-s", "radio");
        device("other-1", "someone-else", "Beta", "drawer-s", "radio");
        HomeActivity home = logInToHome("drawer");

        home.findViewById(R.id.activeAvailableDevices).performClick();
        RecyclerView list = home.findViewById(R.id.activeDevicesRecyclerView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.recyclerViewLayout).getVisibility());
        // Row views exist as children only after a layout pass; measure(0, 0) is an UNSPECIFIED
        // spec, and the 600x1200 layout leaves room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNavigationDeviceName)).getText().toString());
        }
        assertEquals(List.of("Alpha", "Mid", "Zeta"), names);

        // The second row is Mid, which the device screen must then show.
        list.getChildAt(1).performClick();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof NewDeviceFragment);
        assertEquals("Device", ((TextView) home.findViewById(R.id.appBarTitle)).getText().toString());
        assertEquals("Mid", ((TextView) home.findViewById(R.id.tvDeviceName)).getText().toString());
    }

    @Test
    public void aboutLoadsItsPageAndInactivityBringsHomeBack() {
        customer("about", true);
        HomeActivity home = logInToHome("about");
        home.findViewById(R.id.aboutLL).performClick();
        // Idling runs the fragment transaction the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AboutFragment);
        assertEquals("About", ((TextView) home.findViewById(R.id.appBarTitle)).getText().toString());
        assertEquals("https://vendor.example/about-app/", shadowOf((WebView) home.findViewById(R.id.wv_about)).getLastLoadedUrl());

        // At 89 seconds About is still shown, and two seconds later (91 in all) HomeFragment is
        // back, so the inactivity timeout lies between 89 and 91 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AboutFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);

        // Back on the home fragment finishes the activity.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void stoppedHomeWaitsForResumeToFollowTheAccountAndTheTimer() {
        customer("away", true);
        logInToHome("away");
        // A second HomeActivity, built directly, is the one sent to the background and brought
        // back.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // saveInstanceState between pause and stop follows the order the system uses when an app
        // goes to the background.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The account changes while the activity is stopped.
        FirebaseFirestore.getInstance().collection("customers").document("away").update("email", "new@venue.example");
        settle();

        // After resume both the inactivity timer and the account updates must work again: 91
        // seconds idle returns to HomeFragment, and deactivation shows the blocked layout.
        controller.restart().resume();
        settle();
        HomeActivity home = controller.get();
        home.findViewById(R.id.aboutLL).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);

        FirebaseFirestore.getInstance().collection("customers").document("away").update("active", false);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.includeAccountBlockedLayout).getVisibility());
    }

    @Test
    public void rateAppRunsTheReviewFlowThenRestarts() {
        customer("rate", true);
        HomeActivity home = logInToHome("rate");
        // Rate app shows a thanks dialog, starts MainActivity and finishes home.
        home.findViewById(R.id.rateAppLL).performClick();
        settle();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals(MainActivity.class.getName(), nextActivity(home));
        assertTrue(home.isFinishing());
    }
}
