/*
 * Holds typed references to the seven child views of the login layout. These are a submit button,
 * username and password text fields, two TextInputLayouts, an image and a text view. Callers get
 * an instance only from inflate or bind; inflate builds the tree and delegates to bind. bind finds
 * each view in a fixed order and throws, naming the first absent ID, so every field of a returned
 * binding is set.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import rs.lorradex.control.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bSubmit;

  /**
   * etPassword and etUsername are the editable fields; etlPassword and etlUsername are separate
   * TextInputLayout views found by their own IDs.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputLayout etlPassword;

  @NonNull
  public final TextInputLayout etlUsername;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvUrl;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton bSubmit,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etUsername,
      @NonNull TextInputLayout etlPassword, @NonNull TextInputLayout etlUsername,
      @NonNull ImageView imageView, @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.bSubmit = bSubmit;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.etlPassword = etlPassword;
    this.etlUsername = etlUsername;
    this.imageView = imageView;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result wraps the login layout's own root. With
    // attachToParent true the root is added to parent afterwards, which needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the constructor's parameters. Each sets id first so a break
    // carries the failing ID out of the block; a missing etUsername, for example, stops the search
    // before etlPassword is checked.
    missingId: {
      id = R.id.bSubmit;
      MaterialButton bSubmit = (MaterialButton) rootView.findViewById(id);
      if (bSubmit == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = (TextInputEditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = (TextInputEditText) rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.etlPassword;
      TextInputLayout etlPassword = (TextInputLayout) rootView.findViewById(id);
      if (etlPassword == null) {
        break missingId;
      }

      id = R.id.etlUsername;
      TextInputLayout etlUsername = (TextInputLayout) rootView.findViewById(id);
      if (etlUsername == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      TextView tvUrl = (TextView) rootView.findViewById(id);
      if (tvUrl == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, bSubmit, etPassword, etUsername,
          etlPassword, etlUsername, imageView, tvUrl);
    }
    // getResourceName gives the full name for id, so the message names the view, one ending in
    // id/tvUrl when tvUrl is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
