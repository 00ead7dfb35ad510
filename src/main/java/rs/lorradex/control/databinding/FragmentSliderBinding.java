/*
 * Wraps the slider layout while binding no child views, holding only its ConstraintLayout root;
 * inflate builds the tree and bind wraps the root unchanged.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import rs.lorradex.control.R;

public final class FragmentSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSliderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params unless attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSliderBinding bind(@NonNull View rootView) {
    // With no child lookups there is no ID to report, so a null root is rejected directly, with
    // the parameter name as the message, before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSliderBinding((ConstraintLayout) rootView);
  }
}
