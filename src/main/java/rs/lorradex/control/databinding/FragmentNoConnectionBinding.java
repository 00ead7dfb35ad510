/*
 * Binds the no-connection layout to its ConstraintLayout root and two children: an ImageView
 * stored as pbLoading and a TextView. bind looks both up and throws, naming the first ID it cannot
 * find, so a returned binding always holds both views.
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

public final class FragmentNoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageView here, while FragmentLoadingBinding reads the same R.id.pbLoading as a
   * ProgressBar; each cast only has to match the view in the layout being bound.
   */
  @NonNull
  public final ImageView pbLoading;

  @NonNull
  public final TextView textView;

  private FragmentNoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pbLoading, @NonNull TextView textView) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand so the binding wraps this layout's root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_no_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbLoading;
      ImageView pbLoading = (ImageView) rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentNoConnectionBinding((ConstraintLayout) rootView, pbLoading, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
