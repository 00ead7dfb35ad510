/*
 * Binds the support screen layout to twenty child views kept as final fields beside its
 * ConstraintLayout root. Four groups (username, email, subject and message) each contribute an
 * AppCompatEditText, an ImageView, a TextInputLayout and a plain View. The other four are
 * imageView2, the send and welcomeBack TextViews, and a WebView. inflate creates the tree and
 * passes it to bind, which searches for every ID in alphabetical order and throws on the first
 * miss, so a returned binding never has a null field.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import rs.lorradex.control.R;

public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextInputLayout emailLayout;

  /**
   * emailView and the other three ...View fields are kept as plain View, so bind stores them
   * without a cast and any view type in the layout is accepted.
   */
  @NonNull
  public final View emailView;

  @NonNull
  public final ImageView imageView2;

  /**
   * send is read as a TextView; any view in the layout that is not a TextView makes the cast in
   * bind throw.
   */
  @NonNull
  public final TextView send;

  @NonNull
  public final AppCompatEditText subject;

  @NonNull
  public final ImageView subjectIcon;

  @NonNull
  public final TextInputLayout subjectLayout;

  @NonNull
  public final View subjectView;

  @NonNull
  public final AppCompatEditText username;

  @NonNull
  public final ImageView usernameIcon;

  @NonNull
  public final TextInputLayout usernameLayout;

  @NonNull
  public final View usernameView;

  @NonNull
  public final TextView welcomeBack;

  @NonNull
  public final WebView wvSupport;

  @NonNull
  public final AppCompatEditText yourMessage;

  @NonNull
  public final ImageView yourMessageIcon;

  @NonNull
  public final TextInputLayout yourMessageLayout;

  @NonNull
  public final View yourMessageView;

  /**
   * Parameters follow the same order as the lookups in bind. All twenty-one arguments are
   * positional and several share a type, so swapping two of the same type compiles but binds the
   * wrong views.
   */
  private FragmentSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText email, @NonNull ImageView emailIcon,
      @NonNull TextInputLayout emailLayout, @NonNull View emailView,
      @NonNull ImageView imageView2, @NonNull TextView send, @NonNull AppCompatEditText subject,
      @NonNull ImageView subjectIcon, @NonNull TextInputLayout subjectLayout,
      @NonNull View subjectView, @NonNull AppCompatEditText username,
      @NonNull ImageView usernameIcon, @NonNull TextInputLayout usernameLayout,
      @NonNull View usernameView, @NonNull TextView welcomeBack, @NonNull WebView wvSupport,
      @NonNull AppCompatEditText yourMessage, @NonNull ImageView yourMessageIcon,
      @NonNull TextInputLayout yourMessageLayout, @NonNull View yourMessageView) {
    this.rootView = rootView;
    this.email = email;
    this.emailIcon = emailIcon;
    this.emailLayout = emailLayout;
    this.emailView = emailView;
    this.imageView2 = imageView2;
    this.send = send;
    this.subject = subject;
    this.subjectIcon = subjectIcon;
    this.subjectLayout = subjectLayout;
    this.subjectView = subjectView;
    this.username = username;
    this.usernameIcon = usernameIcon;
    this.usernameLayout = usernameLayout;
    this.usernameView = usernameView;
    this.welcomeBack = welcomeBack;
    this.wvSupport = wvSupport;
    this.yourMessage = yourMessage;
    this.yourMessageIcon = yourMessageIcon;
    this.yourMessageLayout = yourMessageLayout;
    this.yourMessageView = yourMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the binding's root is this layout, not parent. With
    // attachToParent true the root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so when a lookup returns null the break
    // leaves id naming that view. The search is all-or-nothing: if subjectIcon is missing, the
    // lookups from subjectLayout onward are skipped and no binding is built.
    missingId: {
      id = R.id.email;
      AppCompatEditText email = (AppCompatEditText) rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = (ImageView) rootView.findViewById(id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = (TextInputLayout) rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailView;
      // No cast is needed because the field is a plain View; only absence fails here.
      View emailView = rootView.findViewById(id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = (TextView) rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.subject;
      AppCompatEditText subject = (AppCompatEditText) rootView.findViewById(id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subjectIcon;
      ImageView subjectIcon = (ImageView) rootView.findViewById(id);
      if (subjectIcon == null) {
        break missingId;
      }

      id = R.id.subjectLayout;
      TextInputLayout subjectLayout = (TextInputLayout) rootView.findViewById(id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.subjectView;
      View subjectView = rootView.findViewById(id);
      if (subjectView == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatEditText username = (AppCompatEditText) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameIcon;
      ImageView usernameIcon = (ImageView) rootView.findViewById(id);
      if (usernameIcon == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = (TextInputLayout) rootView.findViewById(id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.usernameView;
      View usernameView = rootView.findViewById(id);
      if (usernameView == null) {
        break missingId;
      }

      id = R.id.welcomeBack;
      TextView welcomeBack = (TextView) rootView.findViewById(id);
      if (welcomeBack == null) {
        break missingId;
      }

      id = R.id.wvSupport;
      WebView wvSupport = (WebView) rootView.findViewById(id);
      if (wvSupport == null) {
        break missingId;
      }

      id = R.id.yourMessage;
      AppCompatEditText yourMessage = (AppCompatEditText) rootView.findViewById(id);
      if (yourMessage == null) {
        break missingId;
      }

      id = R.id.yourMessageIcon;
      ImageView yourMessageIcon = (ImageView) rootView.findViewById(id);
      if (yourMessageIcon == null) {
        break missingId;
      }

      id = R.id.yourMessageLayout;
      TextInputLayout yourMessageLayout = (TextInputLayout) rootView.findViewById(id);
      if (yourMessageLayout == null) {
        break missingId;
      }

      id = R.id.yourMessageView;
      View yourMessageView = rootView.findViewById(id);
      if (yourMessageView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the root cast requires the layout root
      // to be a ConstraintLayout.
      return new FragmentSupportBinding((ConstraintLayout) rootView, email, emailIcon, emailLayout,
          emailView, imageView2, send, subject, subjectIcon, subjectLayout, subjectView, username,
          usernameIcon, usernameLayout, usernameView, welcomeBack, wvSupport, yourMessage,
          yourMessageIcon, yourMessageLayout, yourMessageView);
    }
    // getResourceName turns the saved int into the view's resource name, so a layout missing
    // yourMessageView reports a name ending in id/yourMessageView rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
