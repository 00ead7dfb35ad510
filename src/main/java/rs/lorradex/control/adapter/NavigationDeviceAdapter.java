/*
 * Binds the caller's Device list to drawer rows that show each device's name. A tap reports the
 * row's Device to MenuClickListener. The list is read at bind time, so the caller's changes appear
 * only after it notifies the adapter.
 */
package rs.lorradex.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rs.lorradex.control.R;
import rs.lorradex.control.models.Device;

/**
 * The drawer's device list: one row per device showing its name; a tap reports that device.
 */
public class NavigationDeviceAdapter extends RecyclerView.Adapter<NavigationDeviceAdapter.DeviceViewHolder> {

    /**
     * Receives the Device bound to the row that was tapped.
     */
    public interface MenuClickListener {
        void selected(Device device);
    }

    /**
     * Kept by reference, not copied, so size and items always reflect the caller's current list.
     */
    private final List<Device> list;
    private final Context context;
    private final MenuClickListener listener;

    /**
     * list is the caller's own list; the caller changes it and calls notifyDataSetChanged.
     */
    public NavigationDeviceAdapter(List<Device> list, Context context, MenuClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // for layout params.
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navigation_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        Device device = list.get(position);
        holder.name.setText(device.getName());
        // The lambda captures this position's device, and a rebind replaces it, so a recycled row
        // reports the device it now shows.
        holder.itemView.setOnClickListener(v -> listener.selected(device));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder rather than on every bind.
         */
        TextView name;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvNavigationDeviceName);
        }
    }
}
