/*
 * Binds one stream list row inflated from R.layout.list_item_stream, holding its ConstraintLayout
 * root and two required children, ivPlaying and tvStreamName. inflate builds the row and passes it
 * to bind; bind looks both children up in that order and throws, naming the first one not found.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import rs.lorradex.control.R;

public final class ListItemStreamBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivPlaying;

  public final TextView tvStreamName;

  private ListItemStreamBinding(ConstraintLayout rootView, ImageView ivPlaying,
      TextView tvStreamName) {
    this.rootView = rootView;
    this.ivPlaying = ivPlaying;
    this.tvStreamName = tvStreamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStreamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If ivPlaying is absent, id still holds R.id.ivPlaying at the break, so tvStreamName is never
    // looked up and the message names ivPlaying.
    missingId: {
      id = R.id.ivPlaying;
      ImageView ivPlaying = rootView.findViewById(id);
      if (ivPlaying == null) {
        break missingId;
      }

      id = R.id.tvStreamName;
      TextView tvStreamName = rootView.findViewById(id);
      if (tvStreamName == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout; any other type throws
      // ClassCastException even though both children were found.
      return new ListItemStreamBinding((ConstraintLayout) rootView, ivPlaying, tvStreamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
