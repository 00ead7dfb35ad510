/*
 * Binds layout_drawer_header, exposing a user ImageView and a MaterialTextView for the username
 * under a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind
 * resolves both children by id before constructing, so callers get either a complete holder or a
 * NullPointerException.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import rs.lorradex.control.R;

public final class LayoutDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final MaterialTextView tvUsername;

  private LayoutDrawerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivUser,
      @NonNull MaterialTextView tvUsername) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The view is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivUser;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      // findViewById is generic, so the result is assigned as a MaterialTextView with no explicit
      // cast. A view with this id but of another type throws ClassCastException on assignment.
      MaterialTextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      return new LayoutDrawerHeaderBinding((ConstraintLayout) rootView, ivUser, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
