/*
 * Binds include_no_internet_connection, exposing the root ConstraintLayout twice, as rootView and
 * as noInternetConnection, plus an ImageView named pbLoading and a TextView. inflate builds the
 * tree and delegates to bind. bind needs no lookup for noInternetConnection and searches only for
 * the other two children.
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

public final class IncludeNoInternetConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noInternetConnection;

  @NonNull
  public final ImageView pbLoading;

  @NonNull
  public final TextView textView;

  private IncludeNoInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noInternetConnection, @NonNull ImageView pbLoading,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.noInternetConnection = noInternetConnection;
    this.pbLoading = pbLoading;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoInternetConnectionBinding bind(@NonNull View rootView) {
    // The root view itself is the noInternetConnection layout.
    ConstraintLayout noInternetConnection = (ConstraintLayout) rootView;

    // The cast above runs before any lookup, so a root of another type fails with a
    // ClassCastException before the missing-id check is reached.
    int id;
    missingId: {
      id = R.id.pbLoading;
      ImageView pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // pbLoading is searched first, so if both children are absent the message names pbLoading.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // getRoot and noInternetConnection return the same object, so a change made through either,
      // such as visibility, affects the whole layout.
      return new IncludeNoInternetConnectionBinding((ConstraintLayout) rootView,
          noInternetConnection, pbLoading, textView);
    }
    // getResourceName yields a package:type/entry string for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
