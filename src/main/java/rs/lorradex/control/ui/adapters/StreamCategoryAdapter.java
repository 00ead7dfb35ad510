/*
 * RecyclerView grid of the stream categories offered to the user, built once from a set of
 * permission keys. Each map entry links a category key to whether it can be chosen. Binding picks
 * an icon and a label per key. Tapping a choosable entry passes its key to
 * DeviceChangeListener.chooseCategory. If an "online" entry exists, every other entry is hidden.
 */
package rs.lorradex.control.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Set;

import rs.lorradex.control.R;
import rs.lorradex.control.databinding.GridItemStreamBinding;
import rs.lorradex.control.ui.DeviceChangeListener;

public class StreamCategoryAdapter extends RecyclerView.Adapter<StreamCategoryAdapter.StreamViewHolder> {

    DeviceChangeListener listener;

    /**
     * Being a LinkedHashMap, it makes grid positions follow insertion order; a false value shows
     * the entry as locked and attaches no click listener.
     */
    LinkedHashMap<String, Boolean> categories = new LinkedHashMap<>();

    /**
     * lorradex, custom and radio are always listed and flagged by permission. offline and online
     * appear only when permitted. restartApp is always listed and choosable. Resulting order:
     * lorradex, custom, radio, offline, online, restartApp.
     */
    public StreamCategoryAdapter(DeviceChangeListener listener, Set<String> permissionKeyset) {
        this.listener = listener;

        if (permissionKeyset.contains("lorradex"))
            categories.put("lorradex", true);
        else
            categories.put("lorradex", false);

        if (permissionKeyset.contains("custom"))
            categories.put("custom", true);
        else
            categories.put("custom", false);

        if (permissionKeyset.contains("radio"))
            categories.put("radio", true);
        else
            categories.put("radio", false);

        // "offline" and "online" are added only when permitted, and then always as choosable.
        if (permissionKeyset.contains("offline"))
            categories.put("offline",true);

        if (permissionKeyset.contains("online"))
            categories.put("online",true);

       // Added last and always choosable, so it is the final grid item.
       categories.put("restartApp", true);


        this.notifyDataSetChanged();
    }

    @Override
    public StreamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new StreamViewHolder(GridItemStreamBinding.inflate(inflater, parent, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull StreamViewHolder holder, int position) {
        // Keeps holders out of the recycled pool, so the click state and visibility set for one
        // key do not carry over to another.
        holder.setIsRecyclable(false);

        // Defaults that apply when a case sets neither value; the "offline" case sets only the
        // icon, so its label stays "offline".
        Drawable drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.znak);

        String streamName = "offline";

        switch (categories.keySet().toArray(new String[0])[position]) {
            case "lorradex":
                streamName = "MUSIC DJ";
                // A category that is not permitted shows a locked icon and is made non-clickable.
                if (Boolean.TRUE.equals(categories.get("lorradex")))
                    drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.znak);
                else {
                    drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.login_white);
                    holder.binding.getRoot().setClickable(false);
                }
                break;
            case "radio":
                streamName = "WEBRADIO";
                if (Boolean.TRUE.equals(categories.get("radio")))
                    drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.webradio);
                else {
                    drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.login_white);
                    holder.binding.getRoot().setClickable(false);
                }
                break;
            case "world":
                streamName = "WORLD";
                drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.ic_world);
                break;
            case "offline":
                drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.offline);
                break;
            case "custom":
                streamName = "MY RADIO";
                if (Boolean.TRUE.equals(categories.get("custom")))
                    drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.my_radio);
                else {
                    drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.login_white);
                    holder.binding.getRoot().setClickable(false);
                }
                break;
            case "restartApp":
                drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.ic_baseline_refresh_24);
                streamName = "Restart App";
                break;
            case "online":
                drawable = ContextCompat.getDrawable(holder.binding.getRoot().getContext(), R.drawable.box_orange);
                streamName = "online";
                break;
            default:
                streamName = categories.keySet().toArray(new String[0])[position];
                break;
        }

        holder.binding.ivIcon.setImageDrawable(drawable);
        holder.binding.tvCategoryName.setText(streamName);

        // The value is never null here because the key comes from the map itself. The click passes
        // the key, for example "radio", not the label "WEBRADIO".
        if (categories.get(categories.keySet().toArray(new String[0])[position])) {
            holder.binding.getRoot().setOnClickListener(view -> {
                listener.chooseCategory(categories.keySet().toArray(new String[0])[position]);
            });
        }

        // When "online" is present, only that category is shown
        if (categories.containsKey("online") && !categories.keySet().toArray(new String[0])[position].equals("online"))
            holder.binding.getRoot().setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts hidden entries too; when "online" is present they still take positions but are
        // GONE.
        return categories.size();
    }

    /**
     * Holds the view binding for one grid cell.
     */
    class StreamViewHolder extends RecyclerView.ViewHolder {

        GridItemStreamBinding binding;

        public StreamViewHolder(@NonNull View view) {
            super(view);
            binding = GridItemStreamBinding.bind(view);
        }
    }
}
