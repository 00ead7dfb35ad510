/*
 * Binds the device list screen inflated from R.layout.main_fragment. Its RelativeLayout root also
 * serves as devicesFragment, and it holds one looked-up child, the RecyclerView rvDevices. bind
 * either returns the filled object or throws, naming rvDevices when that view is missing.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import rs.lorradex.control.R;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView and as what getRoot returns: bind casts the top view instead of
   * searching for it by id.
   */
  @NonNull
  public final RelativeLayout devicesFragment;

  @NonNull
  public final RecyclerView rvDevices;

  private MainFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout devicesFragment, @NonNull RecyclerView rvDevices) {
    this.rootView = rootView;
    this.devicesFragment = devicesFragment;
    this.rvDevices = rvDevices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true; the layout is added before bind, so
    // it stays attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned only before the single check, so when the block is left the message always
    // names rvDevices. A root that is not a RelativeLayout fails earlier, with ClassCastException.
    missingId: {
      RelativeLayout devicesFragment = (RelativeLayout) rootView;

      id = R.id.rvDevices;
      RecyclerView rvDevices = rootView.findViewById(id);
      if (rvDevices == null) {
        break missingId;
      }

      return new MainFragmentBinding((RelativeLayout) rootView, devicesFragment, rvDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
