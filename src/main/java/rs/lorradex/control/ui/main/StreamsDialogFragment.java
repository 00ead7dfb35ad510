/*
 * A stream picker shown as a plain fragment: it first lists stream categories, then the streams of
 * the chosen category, and passes device changes on to a NewDeviceChangeListener. newInstance
 * stores the category map, a Device built from the given one and the listener, then adds one
 * toggle entry, "online" or "offline", chosen by the device's goOffline flag. The adapters call
 * back through DeviceChangeListener. Picking an action category changes the device and forwards
 * it, while any other category swaps the category list for its streams.
 */
package rs.lorradex.control.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.LinkedHashMap;
import java.util.List;

import rs.lorradex.control.databinding.FragmentDialogChooseStreamBinding;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.models.RadioStream;
import rs.lorradex.control.ui.DeviceChangeListener;
import rs.lorradex.control.ui.NewDeviceChangeListener;
import rs.lorradex.control.ui.adapters.StreamCategoryAdapter;
import rs.lorradex.control.ui.adapters.StreamDialogAdapter;

public class StreamsDialogFragment extends Fragment implements DeviceChangeListener {

    StreamCategoryAdapter categoryAdapter;
    StreamDialogAdapter streamAdapter;
    private LinkedHashMap<String, List<RadioStream>> streamHashMap = new LinkedHashMap<>();
    private Device device;
    NewDeviceChangeListener listener;
    FragmentDialogChooseStreamBinding binding;

    public StreamsDialogFragment() {

    }

    /**
     * The fields are set directly rather than through the argument bundle, so they exist only on
     * this instance; the map passed in is changed in place by setupStreams.
     */
    public static StreamsDialogFragment newInstance(LinkedHashMap<String, List<RadioStream>> streams, Device device, NewDeviceChangeListener listener) {
        Bundle args = new Bundle();
        StreamsDialogFragment fragment = new StreamsDialogFragment();
        fragment.setArguments(args);
        fragment.streamHashMap = streams;
        // Edits such as setGoOffline and setRestartApp are made on this new Device object, which
        // is what the listener receives.
        fragment.device = new Device(device);
        fragment.listener = listener;
        fragment.setupStreams();
        return fragment;
    }


    private void setupStreams() {
        // Only the toggle that applies is listed, and its null value marks an action rather than a
        // list of streams. For example, a device with goOffline set gets "online" and loses any
        // "offline" key; in a LinkedHashMap a newly added key goes last.
        if (device.isGoOffline()) {
            streamHashMap.put("online", null);
            streamHashMap.remove("offline");
        } else {
            streamHashMap.put("offline", null);
            streamHashMap.remove("online");
        }
    }

    @Override
    public void updateDevice(Device device) {
        // The stream adapter reports the device with its chosen stream, which is passed on before
        // the picker closes.
        listener.updateDevice(device);
        dismiss();
    }

    @Override
    public void chooseCategory(String category) {
        // "world" is ignored, while "restartApp", "offline" and "online" are actions rather than
        // stream lists.
        if ("world".equals(category)) {
            return;
        } else if ("restartApp".equals(category)) {
            // After confirmation, the restart flag is set and forwarded, but the picker itself
            // stays open.
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle("Are you sure you want to stop the music and restart the application?")
                    .setCancelable(true)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    device.setRestartApp(true);
                    listener.updateDevice(device);
                    dialog.dismiss();
                }
            }).show();
            return;
        } else if ("offline".equals(category)) {
            device.setGoOffline(true);
            listener.updateDevice(device);
            dismiss();
            return;
        } else if ("online".equals(category)) {
            device.setGoOffline(false);
            listener.updateDevice(device);
            dismiss();
            return;
        }
        // Any other category shows its streams, and the back text replaces the cancel icon so the
        // user can return to the categories.
        binding.rvStreamCategories.setVisibility(View.GONE);
        binding.rvStreams.setVisibility(View.VISIBLE);
        streamAdapter.bindData(streamHashMap.get(category));
        binding.ivCancel.setVisibility(View.GONE);
        binding.tvBack.setVisibility(View.VISIBLE);
    }

    /**
     * This callback from DeviceChangeListener has no effect in the picker, and the two below are
     * likewise empty.
     */
    @Override
    public void chooseStream(Device device) {
    }

    @Override
    public void moveToStream(boolean next, Device device) {
    }

    @Override
    public void sendOfflineCommand(Device device) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentDialogChooseStreamBinding.inflate(inflater, container, false);

        // The view starts in category mode, and the back handler restores that same state.
        binding.tvBack.setVisibility(View.GONE);
        binding.ivCancel.setVisibility(View.VISIBLE);
        binding.tvBack.setOnClickListener((v) -> {
            binding.tvBack.setVisibility(View.GONE);
            binding.ivCancel.setVisibility(View.VISIBLE);
            binding.rvStreams.setVisibility(View.GONE);
            binding.rvStreamCategories.setVisibility(View.VISIBLE);
        });

        binding.ivCancel.setOnClickListener((v) -> dismiss());

        streamAdapter = new StreamDialogAdapter(this, device);
        // The category adapter gets the map's key set, which includes the toggle key added in
        // setupStreams.
        categoryAdapter = new StreamCategoryAdapter(this, streamHashMap.keySet());
        binding.rvStreams.setAdapter(streamAdapter);
        binding.rvStreams.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        binding.rvStreams.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvStreamCategories.setAdapter(categoryAdapter);
        binding.rvStreamCategories.setVisibility(View.VISIBLE);
        binding.rvStreams.setVisibility(View.GONE);
        binding.rvStreamCategories.setLayoutManager(new LinearLayoutManager(getContext()));
        return binding.getRoot();
    }

    /**
     * The picker is not a DialogFragment, so closing it means removing it from the parent fragment
     * manager with a fade transition.
     */
    private void dismiss() {
        getParentFragmentManager().beginTransaction()
                .remove(this)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
