/*
 * Looks up the eight child views of the about screen layout in one pass and keeps them as final
 * fields, so callers reach each view without searching the tree again. Callers either inflate the
 * layout through one of the two inflate methods or hand an existing root to bind. Both paths end
 * in bind, the only caller of the private constructor. bind stops at the first view it cannot find
 * and throws, so an instance exists only when every field is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import rs.lorradex.control.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutFive;

  @NonNull
  public final TextView aboutFour;

  @NonNull
  public final TextView aboutSix;

  @NonNull
  public final TextView aboutThree;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView aboutTwo;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final WebView wvAbout;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aboutFive,
      @NonNull TextView aboutFour, @NonNull TextView aboutSix, @NonNull TextView aboutThree,
      @NonNull TextView aboutTitle, @NonNull TextView aboutTwo, @NonNull ImageView appIcon,
      @NonNull WebView wvAbout) {
    this.rootView = rootView;
    this.aboutFive = aboutFive;
    this.aboutFour = aboutFour;
    this.aboutSix = aboutSix;
    this.aboutThree = aboutThree;
    this.aboutTitle = aboutTitle;
    this.aboutTwo = aboutTwo;
    this.appIcon = appIcon;
    this.wvAbout = wvAbout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand, so the binding wraps the
    // layout's own root rather than the parent. A given parent still supplies the root's layout
    // params when attachToParent is false. attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id naming the first view
    // not found; the order of the checks decides which view is reported when several are missing.
    missingId: {
      id = R.id.aboutFive;
      TextView aboutFive = (TextView) rootView.findViewById(id);
      if (aboutFive == null) {
        break missingId;
      }

      id = R.id.aboutFour;
      TextView aboutFour = (TextView) rootView.findViewById(id);
      if (aboutFour == null) {
        break missingId;
      }

      id = R.id.aboutSix;
      TextView aboutSix = (TextView) rootView.findViewById(id);
      if (aboutSix == null) {
        break missingId;
      }

      id = R.id.aboutThree;
      TextView aboutThree = (TextView) rootView.findViewById(id);
      if (aboutThree == null) {
        break missingId;
      }

      id = R.id.aboutTitle;
      TextView aboutTitle = (TextView) rootView.findViewById(id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.aboutTwo;
      TextView aboutTwo = (TextView) rootView.findViewById(id);
      if (aboutTwo == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = (ImageView) rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.wv_about;
      WebView wvAbout = (WebView) rootView.findViewById(id);
      if (wvAbout == null) {
        break missingId;
      }

      return new FragmentAboutBinding((ConstraintLayout) rootView, aboutFive, aboutFour, aboutSix,
          aboutThree, aboutTitle, aboutTwo, appIcon, wvAbout);
    }
    // Reached only through a break. If aboutFour is absent, id still holds R.id.aboutFour and the
    // message ends with its resource name, one ending in id/aboutFour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
