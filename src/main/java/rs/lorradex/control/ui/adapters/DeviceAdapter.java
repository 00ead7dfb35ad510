/*
 * RecyclerView adapter that shows one row per device, with name, current track, play/pause,
 * next/previous, a volume slider and a stream logo. bindDevices supplies the device map and the
 * known streams. Row position i maps to the i-th key in the map's iteration order. Each user
 * action mutates the bound Device object in place and passes it to the DeviceChangeListener. Each
 * row's status is picked in this order: a pending WAKE_UP command, then a stale timestamp, then
 * goOffline, and otherwise a lookup of the device's stream.
 */
package rs.lorradex.control.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.slider.RangeSlider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.threeten.bp.LocalDateTime;

import rs.lorradex.control.R;
import rs.lorradex.control.databinding.ListItemDeviceBinding;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.models.RadioStream;
import rs.lorradex.control.ui.DeviceChangeListener;
import rs.lorradex.control.util.ToastHelper;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {

    final private String PLAY_NEXT = "PLAY_NEXT";
    final private String PLAY_PREV = "PLAY_PREV";
    final private String IDLE = "IDLE";
    /**
     * offlineCommand value that marks a device as offline; it is set when the user taps the logo
     * of a sleeping device.
     */
    public static final String WAKE_UP = "WAKE_UP";

    List<RadioStream> streams = new ArrayList<>();
    /**
     * Being a LinkedHashMap, it gives rows a stable insertion order. bindDevices may replace it
     * with any HashMap, and the rows then follow that map's iteration order.
     */
    public HashMap<String, Device> deviceList = new LinkedHashMap<>();

    DeviceChangeListener listener;

    public DeviceAdapter(DeviceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's map and list without copying them and redraws every row.
     */
    public void bindDevices(HashMap<String, Device> deviceList, List<RadioStream> streams) {
        this.streams = streams;
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return new DeviceHolder(ListItemDeviceBinding.inflate(layoutInflater, parent, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        // Keeps this holder out of the recycled pool, so a view set up for one device, with its
        // listeners, is not handed to another row.
        holder.setIsRecyclable(false);

        // Rebuilds the key array on every bind, so binding each row costs time linear in the
        // number of devices.
        Device currentDevice = deviceList.get(deviceList.keySet().toArray(new String[0])[position]);

        holder.binding.tvDeviceName.setText(currentDevice.getName());

        // Splits "title~performer" text into "title - performer", for example "Song~Artist"
        // becomes "Song - Artist". "Song~" yields only one part because split drops trailing empty
        // strings, so it is shown unchanged. currentTrack must be non-null.
        if (currentDevice.getCurrentTrack().contains("~") && currentDevice.getCurrentTrack().split("~").length >= 2) {
            String[] temp = currentDevice.getCurrentTrack().split("~");
            String trackName = temp[0];
            String performerName = temp[1];

            holder.binding.tvTrackName.setText(trackName + " - " + performerName);

        } else {
            holder.binding.tvTrackName.setText(currentDevice.getCurrentTrack());
        }

        // Unboxes the playing flag, so the flag must be set before binding.
        if (currentDevice.getPlaying()) {
            holder.binding.ivPlay.setVisibility(View.GONE);
            holder.binding.ivPause.setVisibility(View.VISIBLE);
        } else {
            holder.binding.ivPlay.setVisibility(View.VISIBLE);
            holder.binding.ivPause.setVisibility(View.GONE);
        }

        // Controls are wired only once the device has reported a volume
        if (currentDevice.getVolume() != null) {

            // Play and pause flip the flag on the shared Device object and send the whole object
            // through updateDevice.
            holder.binding.ivPlay.setOnClickListener(view -> {
                currentDevice.setPlaying(true);
                listener.updateDevice(currentDevice);
            });

            holder.binding.ivPause.setOnClickListener(view -> {
                currentDevice.setPlaying(false);
                listener.updateDevice(currentDevice);
            });

            // true asks the listener for the next stream and false for the previous one.
            holder.binding.ivNext.setOnClickListener(l -> {
                listener.moveToStream(true, currentDevice);
            });

            holder.binding.ivPrevious.setOnClickListener(l -> {
                listener.moveToStream(false, currentDevice);
            });

            holder.binding.slVolume.setLabelFor(0);
            holder.binding.slVolume.setValueFrom(0.0f);
            // Same 0..15 range that Device.setVolume clamps to, so a stored volume always fits the
            // slider.
            holder.binding.slVolume.setValueTo(15.0f);

            holder.binding.ivStreams.setOnClickListener(l -> {
                listener.chooseStream(currentDevice);
            });

            // Sets the step size
            holder.binding.slVolume.setStepSize(1.0f);

            // Makes the tick marks transparent
            holder.binding.slVolume.setTickTintList(ColorStateList.valueOf(0));
            // Volume is a clamped integer, so it lies within the slider range and on a whole step,
            // as setValues requires.
            holder.binding.slVolume.setValues(Float.valueOf(currentDevice.getVolume()));

            holder.binding.slVolume.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(@NonNull RangeSlider slider) {

                }

                @Override
                public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                    // Reads the slider's single thumb when the drag ends, rounds it (for example
                    // 7.0 becomes 7), and sends the change once per gesture rather than on every
                    // move.
                    currentDevice.setVolume(Math.round(slider.getValues().get(0)));
                    listener.updateDevice(currentDevice);
                }
            });
        }

        // A pending WAKE_UP wins over every other state. It disables every control, shows a red
        // box as the logo and makes a tap on the row show a toast.
        if (WAKE_UP.equals(currentDevice.getOfflineCommand())) {
            holder.binding.tvStreamName.setText("OFFLINE");
            Drawable drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.box_red);
            holder.binding.tvTrackName.setText("");
            holder.binding.slVolume.setEnabled(false);
            holder.binding.ivPrevious.setEnabled(false);
            holder.binding.ivNext.setEnabled(false);
            holder.binding.ivPause.setEnabled(false);
            holder.binding.ivPlay.setEnabled(false);
            holder.binding.ivStreams.setEnabled(false);
            Glide.with(holder.binding.getRoot())
                    .load(drawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.binding.ivLogo);

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastHelper.displayToast(holder.binding.getRoot().getContext(), "Your device is offline!");
                }
            });
        } else if (LocalDateTime.parse(currentDevice.getDeviceTimestamp())
                .plusMinutes(3).isBefore(LocalDateTime.now())) {
            // No report from the device for more than three minutes
            Drawable drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.box_white);

            // Tapping the logo records WAKE_UP on the device and sends it, so once the row is
            // rebound it takes the first branch.
            holder.binding.ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDevice.setOfflineCommand(WAKE_UP);
                    listener.sendOfflineCommand(currentDevice);
                }
            });

            Glide.with(holder.binding.getRoot())
                    .load(drawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.binding.ivLogo);

            holder.binding.tvStreamName.setText("SLEEP MODE");

        } else {
            // Only next and previous are disabled here; play, pause and the slider stay as wired
            // above. The early return skips the stream lookup.
            if (currentDevice.isGoOffline()) {

                Drawable drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.offline);

                Glide.with(holder.binding.getRoot())
                        .load(drawable)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.binding.ivLogo);

                holder.binding.tvStreamName.setText("OFFLINE");
                holder.binding.tvTrackName.setText("");
                holder.binding.ivNext.setEnabled(false);
                holder.binding.ivPrevious.setEnabled(false);

                Glide.with(holder.binding.getRoot())
                        .load(drawable)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.binding.ivLogo);

                return;
            }

            // Linear search for the device's stream by id. If none matches, the stream name and
            // logo keep their layout defaults. Every stream id must be non-null.
            for (RadioStream stream :
                    streams) {
                if (stream.getId().equals(currentDevice.getStreamId())) {
                    holder.binding.tvStreamName.setText(stream.getName());

                    // Resolves the stored Firebase Storage URL to a download URL asynchronously. A
                    // failure is recorded to Crashlytics and the logo is left unchanged; on
                    // success Glide loads the image.
                    FirebaseStorage.getInstance().getReferenceFromUrl(stream.getLogo()).getDownloadUrl()
                            .addOnFailureListener(e -> FirebaseCrashlytics.getInstance().recordException(e))
                            .addOnSuccessListener(uri -> {
                                Glide.with(holder.binding.getRoot()).load(uri)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(holder.binding.ivLogo);
                            });
                    break;
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // One row per map entry.
        return deviceList.size();
    }

    /**
     * Holds the view binding created for the inflated row root.
     */
    class DeviceHolder extends RecyclerView.ViewHolder {
        ListItemDeviceBinding binding;

        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            binding = ListItemDeviceBinding.bind(itemView);
        }


    }
}
