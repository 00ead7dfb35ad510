/*
 * Wraps the include_account_blocked_layout layout with two TextViews (accountDisabled,
 * contactSupport) and an ImageView (disableIcon) under a ConstraintLayout root. inflate builds the
 * view tree and passes its root to bind. bind resolves the three children by id in a fixed order
 * and either returns a holder or throws for the first one that is absent, so a holder never
 * carries a null field.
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

public final class IncludeAccountBlockedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountDisabled;

  @NonNull
  public final TextView contactSupport;

  @NonNull
  public final ImageView disableIcon;

  private IncludeAccountBlockedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountDisabled, @NonNull TextView contactSupport,
      @NonNull ImageView disableIcon) {
    this.rootView = rootView;
    this.accountDisabled = accountDisabled;
    this.contactSupport = contactSupport;
    this.disableIcon = disableIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAccountBlockedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAccountBlockedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_account_blocked_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAccountBlockedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run accountDisabled, contactSupport, then disableIcon. If both accountDisabled and
      // disableIcon are missing, the message names only accountDisabled.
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

      return new IncludeAccountBlockedLayoutBinding((ConstraintLayout) rootView, accountDisabled,
          contactSupport, disableIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
