/*
 * Holds typed references into include_home_appbar under a ConstraintLayout root: a title TextView
 * plus two ImageViews, appIcon and customNavigationDrawerIcon. Callers either use inflate, which
 * creates the view tree and delegates to bind, or call bind directly on an existing root view.
 * bind checks the children in declaration order, and the constructor only stores what bind found.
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

public final class IncludeHomeAppbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView customNavigationDrawerIcon;

  private IncludeHomeAppbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appBarTitle, @NonNull ImageView appIcon,
      @NonNull ImageView customNavigationDrawerIcon) {
    this.rootView = rootView;
    this.appBarTitle = appBarTitle;
    this.appIcon = appIcon;
    this.customNavigationDrawerIcon = customNavigationDrawerIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomeAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params that suit
    // parent. The explicit addView below then attaches it only on request.
    View root = inflater.inflate(R.layout.include_home_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomeAppbarBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every findViewById, so after a break it holds the id of the child
    // that came back null. For example, it is R.id.appIcon if the title was found but the icon was
    // not.
    missingId: {
      id = R.id.appBarTitle;
      TextView appBarTitle = rootView.findViewById(id);
      if (appBarTitle == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.customNavigationDrawerIcon;
      ImageView customNavigationDrawerIcon = rootView.findViewById(id);
      if (customNavigationDrawerIcon == null) {
        break missingId;
      }

      return new IncludeHomeAppbarBinding((ConstraintLayout) rootView, appBarTitle, appIcon,
          customNavigationDrawerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
