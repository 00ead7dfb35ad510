/*
 * Binds the main screen inflated from R.layout.main_activity, holding its ConstraintLayout root
 * and nine more views. Eight of them are found by id; root is the top view itself. inflate builds
 * the layout and passes it to bind, which checks the views in declaration order. bind either
 * returns a fully filled object or throws, naming the first id not found. Every field is final and
 * marked @NonNull, and bind's null checks uphold that before the constructor runs.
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

import com.google.android.material.appbar.MaterialToolbar;

import rs.lorradex.control.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountBlockedLayout;

  @NonNull
  public final TextView accountDisabled;

  @NonNull
  public final TextView contactSupport;

  @NonNull
  public final ImageView disableIcon;

  @NonNull
  public final MaterialToolbar myToolbar;

  @NonNull
  public final ConstraintLayout noInternetConnection;

  @NonNull
  public final ImageView pbLoading;

  /**
   * Not looked up by id: bind fills it with the top view cast to ConstraintLayout, so it is the
   * same object as rootView and as what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountBlockedLayout, @NonNull TextView accountDisabled,
      @NonNull TextView contactSupport, @NonNull ImageView disableIcon,
      @NonNull MaterialToolbar myToolbar, @NonNull ConstraintLayout noInternetConnection,
      @NonNull ImageView pbLoading, @NonNull ConstraintLayout root, @NonNull TextView textView) {
    this.rootView = rootView;
    this.accountBlockedLayout = accountBlockedLayout;
    this.accountDisabled = accountDisabled;
    this.contactSupport = contactSupport;
    this.disableIcon = disableIcon;
    this.myToolbar = myToolbar;
    this.noInternetConnection = noInternetConnection;
    this.pbLoading = pbLoading;
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only gives the root its layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // Requires a non-null parent when attachToParent is true. The layout is added before bind
    // runs, so it stays attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accountBlockedLayout;
      ConstraintLayout accountBlockedLayout = rootView.findViewById(id);
      if (accountBlockedLayout == null) {
        break missingId;
      }

      id = R.id.accountDisabled;
      TextView accountDisabled = rootView.findViewById(id);
      if (accountDisabled == null) {
        break missingId;
      }

      id = R.id.contactSupport;
      TextView contactSupport = rootView.findViewById(id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.disableIcon;
      ImageView disableIcon = rootView.findViewById(id);
      if (disableIcon == null) {
        break missingId;
      }

      // The field is myToolbar but the id is R.id.my_toolbar, so a missing toolbar is reported
      // under the name my_toolbar.
      id = R.id.my_toolbar;
      MaterialToolbar myToolbar = rootView.findViewById(id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.noInternetConnection;
      ConstraintLayout noInternetConnection = rootView.findViewById(id);
      if (noInternetConnection == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ImageView pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // This cast does not change id, so if it throws ClassCastException no view id is reported.
      // The id checks resume with textView.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the same object is passed as both rootView and
      // root.
      return new MainActivityBinding((ConstraintLayout) rootView, accountBlockedLayout,
          accountDisabled, contactSupport, disableIcon, myToolbar, noInternetConnection, pbLoading,
          root, textView);
    }
    // id holds the id from the check that failed. For example, when contactSupport is absent, id
    // is R.id.contactSupport and getResourceName yields package:id/contactSupport for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
