/*
 * Runs the next and previous stream rule through both DeviceViewModel and MainViewModel on freshly
 * seeded devices, then reads streamId back from each device document; it also checks Device's
 * volume setter. DeviceViewModel takes its streams from the application's radioStreamHashMap under
 * the device's category. MainViewModel takes them from the customer loaded by customerChanges.
 */
package rs.lorradex.control.ui.main;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rs.lorradex.control.AppTestBase;
import rs.lorradex.control.MDJApplication;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.models.RadioStream;

/**
 * Stepping through a category's streams wraps at both ends; an unknown stream id is kept.
 */
public class StreamRulesTest extends AppTestBase {

    /**
     * Seeds a device in category radio on the given stream and returns it as read back from
     * Firestore and mapped to Device.
     */
    private Device device(String id, String streamId) {
        device(id, "rules", "Rules", streamId, "radio");
        return read("devices", id).toObject(Device.class);
    }

    @Test
    public void deviceViewModelWrapsAndKeepsUnknownStream() {
        stream("r-1", "One", "radio");
        stream("r-2", "Two", "radio");
        List<RadioStream> radio = new ArrayList<>();
        radio.add(read("streams", "r-1").toObject(RadioStream.class));
        radio.add(read("streams", "r-2").toObject(RadioStream.class));
        MDJApplication app = (MDJApplication) RuntimeEnvironment.getApplication();
        // The list order is r-1, r-2, so next from r-2 wraps to r-1 and previous from r-1 wraps to
        // r-2.
        app.radioStreamHashMap.put("radio", radio);
        DeviceViewModel viewModel = new DeviceViewModel(app);

        viewModel.moveToStream(true, device("dvm-1", "r-2"));
        assertField("r-1", "devices", "dvm-1", "streamId");
        viewModel.moveToStream(false, device("dvm-2", "r-1"));
        assertField("r-2", "devices", "dvm-2", "streamId");
        viewModel.moveToStream(true, device("dvm-3", "gone"));
        // Settling before the read lets any queued write land, so a stray change to the unknown id
        // would be caught.
        settle();
        assertField("gone", "devices", "dvm-3", "streamId");
    }

    @Test
    public void mainViewModelWrapsAndKeepsUnknownStream() {
        stream("m-1", "One", "radio");
        stream("m-2", "Two", "radio");
        stream("m-3", "Three", "radio");
        customer("rules", true, "m-3", "m-1", "m-2");
        // commit writes synchronously, so the customer key is stored before the view model that
        // reads it is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("defPref", 0).edit()
                .putString("customerKey", "rules").commit();
        MainViewModel viewModel = new MainViewModel(RuntimeEnvironment.getApplication());
        DevicesFragment listener = new DevicesFragment() {
            @Override
            public void updateStreams() {
            }
        };
        viewModel.customerChanges(listener);
        settle();

        // sorted by name: One, Three, Two
        viewModel.moveToStream(true, device("mvm-1", "m-2"));
        // The customer lists m-3, m-1, m-2; in that order, next from m-2 would wrap to m-3, so
        // expecting m-1 shows that the streams are sorted by name.
        assertField("m-1", "devices", "mvm-1", "streamId");
        viewModel.moveToStream(false, device("mvm-2", "m-1"));
        assertField("m-2", "devices", "mvm-2", "streamId");
        viewModel.moveToStream(true, device("mvm-3", "gone"));
        settle();
        assertField("gone", "devices", "mvm-3", "streamId");
    }

    @Test
    public void volumeIsClampedToTheSliderRange() {
        Device device = new Device();
        device.setVolume(20);
        assertEquals(Integer.valueOf(15), device.getVolume());
        device.setVolume(-3);
        assertEquals(Integer.valueOf(0), device.getVolume());
    }
}
