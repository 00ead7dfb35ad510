/*
 * Lists the streams one device can play and marks the one it is playing now. Tapping a row assigns
 * that stream to the device and sends it through DeviceChangeListener.updateDevice. The Device
 * object is shared with the caller and is changed in place.
 */
package rs.lorradex.control.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rs.lorradex.control.databinding.ListItemStreamBinding;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.models.RadioStream;
import rs.lorradex.control.ui.DeviceChangeListener;

public class StreamDialogAdapter extends RecyclerView.Adapter<StreamDialogAdapter.StreamViewHolder> {

    List<RadioStream> streamList = new ArrayList<>();
    DeviceChangeListener listener;
    Device device;

    public StreamDialogAdapter(DeviceChangeListener listener, Device device) {
        this.listener = listener;
        this.device = device;
    }

    /**
     * Sorts the caller's list in place by RadioStream's natural order before showing it, so the
     * caller sees the new order too.
     */
    public void bindData(List<RadioStream> streamList) {
        this.streamList = streamList;
        Collections.sort(streamList);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StreamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new StreamViewHolder(ListItemStreamBinding.inflate(layoutInflater, parent, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull StreamViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        holder.binding.tvStreamName.setText(streamList.get(position).getName());
        // The device's stream id must be non-null. INVISIBLE rather than GONE keeps the row layout
        // aligned whether or not the mark is shown.
        holder.binding.ivPlaying.setVisibility(device.getStreamId().equals(streamList.get(position).getId()) ? View.VISIBLE : View.INVISIBLE);

        holder.binding.getRoot().setOnClickListener(view -> {
            // Sets both the stream id and the category on the device. Nothing here notifies the
            // adapter, so the playing marks change only when the rows are rebound.
            device.setStream(streamList.get(position));
            listener.updateDevice(device);
        });

    }

    @Override
    public int getItemCount() {
        return streamList.size();
    }

    /**
     * Holds the view binding for one stream row.
     */
    class StreamViewHolder extends RecyclerView.ViewHolder {
        ListItemStreamBinding binding;

        public StreamViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ListItemStreamBinding.bind(itemView);
        }
    }

}
