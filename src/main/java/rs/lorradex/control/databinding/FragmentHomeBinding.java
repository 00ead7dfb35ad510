/*
 * Binds the home screen layout to its two child views and keeps them in final fields next to the
 * ConstraintLayout root. The children are an ImageSlider from the imported slider library and a
 * WebView. inflate creates the view tree and passes it to bind, which looks up both IDs and throws
 * on the first one it cannot find.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.denzcoskun.imageslider.ImageSlider;

import rs.lorradex.control.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final WebView wvHome;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageSlider imageSlider, @NonNull WebView wvHome) {
    this.rootView = rootView;
    this.imageSlider = imageSlider;
    this.wvHome = wvHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attach, so the root is created
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the missing view; if imageSlider
    // is absent, wvHome is never searched.
    missingId: {
      id = R.id.imageSlider;
      ImageSlider imageSlider = (ImageSlider) rootView.findViewById(id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.wvHome;
      WebView wvHome = (WebView) rootView.findViewById(id);
      if (wvHome == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, imageSlider, wvHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
