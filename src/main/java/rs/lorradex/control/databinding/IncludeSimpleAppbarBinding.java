/*
 * Binds include_simple_appbar, exposing a title TextView and a back ImageView under a
 * ConstraintLayout root. Its fields match those of IncludeBackAppbarBinding, but it inflates a
 * different layout resource. Both inflate overloads end in bind, which resolves the children by id
 * and throws before construction if either is missing.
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

public final class IncludeSimpleAppbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final ImageView backIcon;

  private IncludeSimpleAppbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appBarTitle, @NonNull ImageView backIcon) {
    this.rootView = rootView;
    this.appBarTitle = appBarTitle;
    this.backIcon = backIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSimpleAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: with no parent there are no container layout params and no
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSimpleAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_simple_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSimpleAppbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appBarTitle is checked before backIcon, so the error names the first absent child in that
      // order.
      id = R.id.appBarTitle;
      TextView appBarTitle = rootView.findViewById(id);
      if (appBarTitle == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new IncludeSimpleAppbarBinding((ConstraintLayout) rootView, appBarTitle, backIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
