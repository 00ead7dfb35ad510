/*
 * Binds the stream chooser dialog layout, whose root is a FrameLayout, to five typed child views:
 * a ConstraintLayout, two ImageViews and two RecyclerViews. Both inflate methods funnel into bind.
 * bind searches the inflated tree for each ID in turn and then either builds the binding through
 * the private constructor or throws, naming the missing view.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import rs.lorradex.control.R;

public final class FragmentDialogChooseStreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cancelOrBackLayout;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView rvStreamCategories;

  @NonNull
  public final RecyclerView rvStreams;

  /**
   * tvBack is typed ImageView, and the cast in bind must match the view type in the layout or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final ImageView tvBack;

  private FragmentDialogChooseStreamBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cancelOrBackLayout, @NonNull ImageView ivCancel,
      @NonNull RecyclerView rvStreamCategories, @NonNull RecyclerView rvStreams,
      @NonNull ImageView tvBack) {
    this.rootView = rootView;
    this.cancelOrBackLayout = cancelOrBackLayout;
    this.ivCancel = ivCancel;
    this.rvStreamCategories = rvStreamCategories;
    this.rvStreams = rvStreams;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChooseStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChooseStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is the layout itself. A parent, when
    // present, only supplies layout params unless attachToParent asks for the root to be added,
    // which then needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_choose_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChooseStreamBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor with id holding the ID whose lookup returned
    // null, for example R.id.rvStreams when only that RecyclerView is missing.
    missingId: {
      id = R.id.cancelOrBackLayout;
      ConstraintLayout cancelOrBackLayout = (ConstraintLayout) rootView.findViewById(id);
      if (cancelOrBackLayout == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = (ImageView) rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rvStreamCategories;
      RecyclerView rvStreamCategories = (RecyclerView) rootView.findViewById(id);
      if (rvStreamCategories == null) {
        break missingId;
      }

      id = R.id.rvStreams;
      RecyclerView rvStreams = (RecyclerView) rootView.findViewById(id);
      if (rvStreams == null) {
        break missingId;
      }

      id = R.id.tvBack;
      ImageView tvBack = (ImageView) rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      return new FragmentDialogChooseStreamBinding((FrameLayout) rootView, cancelOrBackLayout,
          ivCancel, rvStreamCategories, rvStreams, tvBack);
    }
    // Turns the numeric ID into its resource name so the exception message identifies the view
    // instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
