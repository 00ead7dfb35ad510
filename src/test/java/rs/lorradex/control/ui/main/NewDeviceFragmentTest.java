/*
 * Drives the device control screen of HomeActivity under Robolectric against seeded Firestore
 * data. It checks what the screen shows and what taps write to the device's document in the
 * devices collection. Each test seeds streams, a customer and a device before calling open,
 * because open logs in and clicks the first row of the active-devices list. The helpers open, tap
 * and choose click and then settle; open and tap also advance the main looper so delayed UI
 * updates land before any assertion. The field home is set by open and read by the other view
 * helpers, so open must run first.
 */
package rs.lorradex.control.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.lorradex.control.AppTestBase;
import rs.lorradex.control.R;
import rs.lorradex.control.controller.HomeActivity;

public class NewDeviceFragmentTest extends AppTestBase {

    private HomeActivity home;

    /**
     * Logs customer in and opens device's control screen from the drawer.
     */
    private NewDeviceFragment open(String customer, String device) {
        home = logInToHome(customer);
        RecyclerView list = home.findViewById(R.id.activeDevicesRecyclerView);
        // A RecyclerView has no child rows until it is measured and laid out, so the list gets a
        // 600 by 1200 box before getChildAt(0) is read; without it the click would hit null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        list.getChildAt(0).performClick();
        settle();
        // Advancing the paused main looper by two seconds runs work posted with a delay up to that
        // length, so the screen has filled in before the fragment is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (NewDeviceFragment) home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Taps a row of the stream chooser by its text.
     */
    private void choose(String label) {
        View chooser = home.findViewById(R.id.fcvStreams);
        // Categories are searched before streams, so a label found in both lists picks the
        // category row; the first visible match is clicked and the search stops there.
        for (int id : new int[]{R.id.rvStreamCategories, R.id.rvStreams}) {
            RecyclerView list = chooser.findViewById(id);
            list.measure(0, 0);
            list.layout(0, 0, 600, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.getVisibility() == View.VISIBLE && texts(row).contains(label)) {
                    row.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Only the category list is read, which is where the chooser shows the category names together
     * with the offline, online and Restart App actions.
     */
    private List<String> chooserTexts() {
        RecyclerView list = home.findViewById(R.id.fcvStreams).findViewById(R.id.rvStreamCategories);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1600);
        return texts(list);
    }

    /**
     * Ids are built from the prefix so each test has its own documents: three radio streams, one
     * lorradex stream, a customer owning all four, and device Bar playing Charlie in category
     * radio.
     */
    private void seed(String prefix) {
        stream(prefix + "-a", "Alpha", "radio");
        stream(prefix + "-b", "Bravo", "radio");
        stream(prefix + "-c", "Charlie", "radio");
        stream(prefix + "-l", "Lounge", "lorradex");
        customer(prefix, true, prefix + "-c", prefix + "-a", prefix + "-b", prefix + "-l");
        device(prefix + "-dev", prefix, "Bar", prefix + "-c", "radio");
    }

    @Test
    public void controlsShowTheDeviceAndWritePlayPauseStreamAndVolume() {
        seed("ctl");
        open("ctl", "ctl-dev");
        assertEquals("Bar", text(R.id.tvDeviceName));
        assertEquals("Artist - Title", text(R.id.tvTrackName));
        assertEquals("Charlie", text(R.id.tvStreamName));

        tap(R.id.ivPause);
        assertField(false, "devices", "ctl-dev", "playing");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivPlay).getVisibility());
        tap(R.id.ivPlay);
        assertField(true, "devices", "ctl-dev", "playing");

        // Next from Charlie must write ctl-a, and previous must then write ctl-c back, so the two
        // buttons step in opposite directions over one stream order.
        tap(R.id.ivNext);
        assertField("ctl-a", "devices", "ctl-dev", "streamId");
        assertEquals("Alpha", text(R.id.tvStreamName));
        tap(R.id.ivPrevious);
        assertField("ctl-c", "devices", "ctl-dev", "streamId");

        RangeSlider volume = home.findViewById(R.id.slVolume);
        volume.layout(0, 0, 1000, 100);
        long now = SystemClock.uptimeMillis();
        // x sits one pixel inside the right padding, at the end of the track, so the tap sets the
        // top value, 15; it reads back as 15L because Firestore keeps whole numbers as 64-bit
        // values.
        float x = volume.getWidth() - volume.getPaddingRight() - 1;
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 50, 0));
        settle();
        assertField(15L, "devices", "ctl-dev", "volume");
    }

    @Test
    public void staleHeartbeatMarksOfflineAndRestartShowsItsDialog() throws Exception {
        seed("beat");
        // A heartbeat years old makes the fragment's check write OFFLINE as soon as the screen
        // opens.
        put("active", "beat-dev", "deviceId", "beat-dev", "lastTimeUpdated", "2020-01-01 10:00:00 UTC");
        NewDeviceFragment fragment = open("beat", "beat-dev");
        settle();
        assertField("OFFLINE", "devices", "beat-dev", "offlineCommand");
        // Waiting up to 3 s and then requiring the thread to be dead shows that the offline check
        // ends by itself once it has written its result.
        fragment.offlineCheckThread.join(3000);
        assertFalse(fragment.offlineCheckThread.isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("OFFLINE", text(R.id.tvStreamName));
        assertFalse(home.findViewById(R.id.ivNext).isEnabled());

        // The restart dialog follows the restartApp field: true shows it, and false closes it with
        // the success toast.
        FirebaseFirestore.getInstance().collection("devices").document("beat-dev").update("restartApp", true);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FirebaseFirestore.getInstance().collection("devices").document("beat-dev").update("restartApp", false);
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("App successfully restarted!", ShadowToast.getTextOfLatestToast());

        FirebaseFirestore.getInstance().collection("devices").document("beat-dev").update("restartApp", true);
        settle();
        dialog = ShadowDialog.getLatestDialog();
        // Leaving the screen through homeLL must not cancel the restart timeout: after 61 s of
        // main-looper time the dialog is gone and the not-responding toast shows, so that timeout
        // is at most 61 s.
        home.findViewById(R.id.homeLL).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(dialog.isShowing());
        assertEquals("App is not responding, try restarting device!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceOfACategoryWithoutStreamsShowsAndStaysOnItsStream() {
        seed("odd");
        // No stream is seeded in category custom, so Next has no list to step through and streamId
        // must stay odd-v.
        device("odd-dev", "odd", "Patio", "odd-v", "custom");
        open("odd", "odd-dev");
        // A tilde in currentTrack is shown as a spaced dash, so New~Song becomes New - Song.
        FirebaseFirestore.getInstance().collection("devices").document("odd-dev").update("currentTrack", "New~Song");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("New - Song", text(R.id.tvTrackName));
        tap(R.id.ivNext);
        assertField("odd-v", "devices", "odd-dev", "streamId");
    }

    @Test
    public void chooserPicksStreamGoesOfflineAndOnlineAndRestarts() {
        seed("pick");
        open("pick", "pick-dev");
        tap(R.id.ivStreams);
        assertEquals(List.of("MUSIC DJ", "MY RADIO", "WEBRADIO", "offline", "Restart App"), chooserTexts());

        choose("MY RADIO");
        // Choosing MY RADIO leaves the stream list hidden, while WEBRADIO fills it so that Bravo
        // can be chosen.
        assertEquals(View.GONE, home.findViewById(R.id.rvStreams).getVisibility());
        choose("WEBRADIO");
        choose("Bravo");
        assertField("pick-b", "devices", "pick-dev", "streamId");
        // Picking a stream must also remove the chooser fragment from fcvStreams.
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getChildFragmentManager().findFragmentById(R.id.fcvStreams));

        tap(R.id.ivStreams);
        choose("offline");
        assertField(true, "devices", "pick-dev", "goOffline");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("OFFLINE", text(R.id.tvStreamName));

        tap(R.id.ivStreams);
        assertEquals(List.of("online"), chooserTexts());
        choose("online");
        assertField(false, "devices", "pick-dev", "goOffline");

        tap(R.id.ivStreams);
        choose("Restart App");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Restart App asks first; the positive button of that AlertDialog is what sets restartApp
        // to true.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertField(true, "devices", "pick-dev", "restartApp");
    }

    /**
     * A heartbeat counts as stale only past 10 s; a string that isn't a time writes nothing.
     */
    @Test
    public void heartbeatAgeLimitIsMoreThanTenSeconds() throws Exception {
        device("age-dev", "age", "Age", "x", "radio");
        NewDeviceFragment fragment = new NewDeviceFragment();
        // The fragment is never attached; deviceKey is set directly so that compareBothUTCTimeZone
        // writes offlineCommand to the age-dev document.
        fragment.deviceKey = "age-dev";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The format drops milliseconds, so each stamp reads older than intended by the current
        // fraction of a second. Starting in the first 300 ms of a second keeps that loss small:
        // the 10 s stamp reads about 10.3 s at most plus run time, clearly short of the 11 s case.
        while (System.currentTimeMillis() % 1000 > 300) {
            Thread.sleep(20);
        }
        fragment.compareBothUTCTimeZone(format.format(new Date(System.currentTimeMillis() - 10_000)));
        fragment.compareBothUTCTimeZone("yesterday");
        fragment.compareBothUTCTimeZone(null);
        settle();
        assertField("IDLE", "devices", "age-dev", "offlineCommand");

        fragment.compareBothUTCTimeZone(format.format(new Date(System.currentTimeMillis() - 11_000)));
        settle();
        assertField("OFFLINE", "devices", "age-dev", "offlineCommand");
    }
}
