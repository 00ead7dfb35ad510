/*
 * Robolectric tests of the device list opened from home's deviceLL. Each test writes streams, a
 * customer and devices through AppTestBase helpers, opens the list, and lays out the RecyclerView
 * so every row exists as a child in order. It then reads row texts, taps row controls, and checks
 * through assertField the values written back to each device document.
 */
package rs.lorradex.control.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

import org.junit.Test;

import rs.lorradex.control.AppTestBase;
import rs.lorradex.control.R;
import rs.lorradex.control.controller.HomeActivity;

public class DevicesFragmentTest extends AppTestBase {

    /**
     * The list of the current test, kept so relayout and row can reach it after openDevices.
     */
    private RecyclerView rows;

    private RecyclerView openDevices(String customer) {
        HomeActivity home = logInToHome(customer);
        home.findViewById(R.id.deviceLL).performClick();
        settle();
        rows = home.findViewById(R.id.rvDevices);
        return relayout();
    }

    private RecyclerView relayout() {
        rows.measure(0, 0);
        // Rows become children only after layout; 800x4000 gives room for every row of these
        // tests.
        rows.layout(0, 0, 800, 4000);
        return rows;
    }

    private View row(int position) {
        // The child index equals the row position only because all rows fit in the layout above.
        return rows.getChildAt(position);
    }

    @Test
    public void rowsShowSleepModeOfflineAndStreamAndWakeUpIsWritten() {
        stream("rows-s", "Row Stream", "radio");
        customer("rows", true, "rows-s");
        device("rows-1", "rows", "Asleep", "rows-s", "radio");
        // A timestamp long in the past; this row is expected to show SLEEP MODE.
        FirebaseFirestore.getInstance().collection("devices").document("rows-1").update("deviceTimestamp", "2020-01-01T10:00:00");
        device("rows-2", "rows", "Gone", "rows-s", "radio");
        FirebaseFirestore.getInstance().collection("devices").document("rows-2").update("goOffline", true);
        device("rows-3", "rows", "Live", "rows-s", "radio");
        // A track with three tilde parts is expected as "A - B", while "A~" is expected unchanged.
        FirebaseFirestore.getInstance().collection("devices").document("rows-3").update("currentTrack", "A~B~C");
        device("rows-4", "rows", "Raw", "rows-s", "radio");
        FirebaseFirestore.getInstance().collection("devices").document("rows-4").update("currentTrack", "A~");
        openDevices("rows");

        assertEquals(4, rows.getChildCount());
        assertTrue(texts(row(0)).containsAll(List.of("Asleep", "SLEEP MODE")));
        assertTrue(texts(row(1)).containsAll(List.of("Gone", "OFFLINE")));
        assertTrue(texts(row(2)).containsAll(List.of("Live", "Row Stream", "A - B")));
        assertTrue(texts(row(3)).contains("A~"));

        // Tapping the logo of the sleeping row writes WAKE_UP to offlineCommand; after a new
        // layout the row shows OFFLINE and its play control is disabled.
        row(0).findViewById(R.id.ivLogo).performClick();
        settle();
        assertField("WAKE_UP", "devices", "rows-1", "offlineCommand");
        relayout();
        assertTrue(texts(row(0)).contains("OFFLINE"));
        assertFalse(row(0).findViewById(R.id.ivPlay).isEnabled());
    }

    @Test
    public void rowControlsWritePlayingAndWrapStreams() {
        stream("wrap-a", "Alpha", "lorradex");
        stream("wrap-b", "Bravo", "lorradex");
        customer("wrap", true, "wrap-b", "wrap-a");
        device("wrap-1", "wrap", "Hall", "wrap-b", "lorradex");
        // Patio has type custom, and next on its row leaves its streamId at wrap-b.
        device("wrap-2", "wrap", "Patio", "wrap-b", "custom");
        openDevices("wrap");

        row(1).findViewById(R.id.ivNext).performClick();
        settle();
        assertField("wrap-b", "devices", "wrap-2", "streamId");

        row(0).findViewById(R.id.ivPause).performClick();
        settle();
        assertField(false, "devices", "wrap-1", "playing");

        // Next from wrap-b gives wrap-a, and previous from there returns to wrap-b.
        row(0).findViewById(R.id.ivNext).performClick();
        settle();
        assertField("wrap-a", "devices", "wrap-1", "streamId");
        relayout();
        row(0).findViewById(R.id.ivPrevious).performClick();
        settle();
        assertField("wrap-b", "devices", "wrap-1", "streamId");
    }
}
