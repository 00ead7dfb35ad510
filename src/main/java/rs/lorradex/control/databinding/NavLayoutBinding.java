/*
 * Gives typed access to every named child of the nav_layout layout, so callers reach views through
 * fields instead of repeated ID lookups. The inflate overloads build the view tree from that
 * layout and pass its root to bind. bind looks up each required child by ID and either builds an
 * immutable binding holding all of them or throws naming the first ID it could not find. The root
 * must be a ConstraintLayout, because bind casts it before construction, and getRoot hands back
 * that same root.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import rs.lorradex.control.R;

public final class NavLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, stored as the view passed to bind after its cast; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final ConstraintLayout aboutLL;

  @NonNull
  public final View aboutView;

  @NonNull
  public final ImageView activeAvailableDevices;

  @NonNull
  public final RecyclerView activeDevicesRecyclerView;

  @NonNull
  public final ImageView activeNavigationOptions;

  @NonNull
  public final TextView device;

  @NonNull
  public final LinearLayout deviceLL;

  @NonNull
  public final TextView home;

  @NonNull
  public final ConstraintLayout homeLL;

  @NonNull
  public final View homeView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final View lineOneView;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final ConstraintLayout logoutLL;

  @NonNull
  public final View logoutView;

  /**
   * Looked up through R.id.navi_header; the field name differs from the resource ID's spelling.
   */
  @NonNull
  public final ConstraintLayout naviHeader;

  @NonNull
  public final ConstraintLayout navigationLayout;

  @NonNull
  public final TextView rateApp;

  @NonNull
  public final ConstraintLayout rateAppLL;

  @NonNull
  public final View rateAppView;

  @NonNull
  public final ImageView rateIcon;

  @NonNull
  public final ConstraintLayout recyclerViewLayout;

  @NonNull
  public final TextView support;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final ConstraintLayout supportLL;

  @NonNull
  public final View supportView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * Reached only from bind, after every lookup has returned non-null, so none of the fields is
   * ever null; the argument order here must match the call in bind exactly, since several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private NavLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about,
      @NonNull ImageView aboutIcon, @NonNull ConstraintLayout aboutLL, @NonNull View aboutView,
      @NonNull ImageView activeAvailableDevices, @NonNull RecyclerView activeDevicesRecyclerView,
      @NonNull ImageView activeNavigationOptions, @NonNull TextView device,
      @NonNull LinearLayout deviceLL, @NonNull TextView home, @NonNull ConstraintLayout homeLL,
      @NonNull View homeView, @NonNull ImageView imageView3, @NonNull View lineOneView,
      @NonNull TextView logout, @NonNull ImageView logoutIcon, @NonNull ConstraintLayout logoutLL,
      @NonNull View logoutView, @NonNull ConstraintLayout naviHeader,
      @NonNull ConstraintLayout navigationLayout, @NonNull TextView rateApp,
      @NonNull ConstraintLayout rateAppLL, @NonNull View rateAppView, @NonNull ImageView rateIcon,
      @NonNull ConstraintLayout recyclerViewLayout, @NonNull TextView support,
      @NonNull ImageView supportIcon, @NonNull ConstraintLayout supportLL,
      @NonNull View supportView, @NonNull ImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.about = about;
    this.aboutIcon = aboutIcon;
    this.aboutLL = aboutLL;
    this.aboutView = aboutView;
    this.activeAvailableDevices = activeAvailableDevices;
    this.activeDevicesRecyclerView = activeDevicesRecyclerView;
    this.activeNavigationOptions = activeNavigationOptions;
    this.device = device;
    this.deviceLL = deviceLL;
    this.home = home;
    this.homeLL = homeLL;
    this.homeView = homeView;
    this.imageView3 = imageView3;
    this.lineOneView = lineOneView;
    this.logout = logout;
    this.logoutIcon = logoutIcon;
    this.logoutLL = logoutLL;
    this.logoutView = logoutView;
    this.naviHeader = naviHeader;
    this.navigationLayout = navigationLayout;
    this.rateApp = rateApp;
    this.rateAppLL = rateAppLL;
    this.rateAppView = rateAppView;
    this.rateIcon = rateIcon;
    this.recyclerViewLayout = recyclerViewLayout;
    this.support = support;
    this.supportIcon = supportIcon;
    this.supportLL = supportLL;
    this.supportView = supportView;
    this.userImage = userImage;
    this.userName = userName;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout root's own layout parameters from XML
   * are not applied against any container.
   */
  @NonNull
  public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since addView is called on it; with
   * a parent but false, the parent only supplies layout parameters and the caller attaches the
   * root later.
   */
  @NonNull
  public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off so the returned view is the layout root itself; with
    // attachment on, the inflater would return the parent instead, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.nav_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so the returned object refers to the same views now
    // held by the parent.
    return bind(root);
  }

  /**
   * Works on any tree rooted at a ConstraintLayout that contains all 31 required IDs, not only one
   * freshly inflated by this class.
   */
  @NonNull
  public static NavLayoutBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one aborts the bind.
    int id;
    // Every break leaves this labelled block and skips the return, so the code after it runs only
    // when some lookup came back null.
    missingId: {
      id = R.id.about;
      // findViewById checks rootView itself and all its descendants, so each child may sit at any
      // depth; the view's class is not checked here, and a view of another class under the same ID
      // would fail with a ClassCastException on assignment.
      TextView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.aboutIcon;
      ImageView aboutIcon = rootView.findViewById(id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.aboutLL;
      ConstraintLayout aboutLL = rootView.findViewById(id);
      if (aboutLL == null) {
        break missingId;
      }

      id = R.id.aboutView;
      View aboutView = rootView.findViewById(id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.activeAvailableDevices;
      ImageView activeAvailableDevices = rootView.findViewById(id);
      if (activeAvailableDevices == null) {
        break missingId;
      }

      id = R.id.activeDevicesRecyclerView;
      RecyclerView activeDevicesRecyclerView = rootView.findViewById(id);
      if (activeDevicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.activeNavigationOptions;
      ImageView activeNavigationOptions = rootView.findViewById(id);
      if (activeNavigationOptions == null) {
        break missingId;
      }

      id = R.id.device;
      TextView device = rootView.findViewById(id);
      if (device == null) {
        break missingId;
      }

      id = R.id.deviceLL;
      LinearLayout deviceLL = rootView.findViewById(id);
      if (deviceLL == null) {
        break missingId;
      }

      id = R.id.home;
      TextView home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.homeLL;
      ConstraintLayout homeLL = rootView.findViewById(id);
      if (homeLL == null) {
        break missingId;
      }

      id = R.id.homeView;
      View homeView = rootView.findViewById(id);
      if (homeView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.lineOneView;
      View lineOneView = rootView.findViewById(id);
      if (lineOneView == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logoutIcon;
      ImageView logoutIcon = rootView.findViewById(id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.logoutLL;
      ConstraintLayout logoutLL = rootView.findViewById(id);
      if (logoutLL == null) {
        break missingId;
      }

      id = R.id.logoutView;
      View logoutView = rootView.findViewById(id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.navi_header;
      ConstraintLayout naviHeader = rootView.findViewById(id);
      if (naviHeader == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      ConstraintLayout navigationLayout = rootView.findViewById(id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.rateApp;
      TextView rateApp = rootView.findViewById(id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.rateAppLL;
      ConstraintLayout rateAppLL = rootView.findViewById(id);
      if (rateAppLL == null) {
        break missingId;
      }

      id = R.id.rateAppView;
      View rateAppView = rootView.findViewById(id);
      if (rateAppView == null) {
        break missingId;
      }

      id = R.id.rateIcon;
      ImageView rateIcon = rootView.findViewById(id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewLayout;
      ConstraintLayout recyclerViewLayout = rootView.findViewById(id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = rootView.findViewById(id);
      if (support == null) {
        break missingId;
      }

      id = R.id.supportIcon;
      ImageView supportIcon = rootView.findViewById(id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.supportLL;
      ConstraintLayout supportLL = rootView.findViewById(id);
      if (supportLL == null) {
        break missingId;
      }

      id = R.id.supportView;
      View supportView = rootView.findViewById(id);
      if (supportView == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The root cast is the last check: a tree with every child but a root that is not a
      // ConstraintLayout still fails, with a ClassCastException rather than the missing-ID error.
      return new NavLayoutBinding((ConstraintLayout) rootView, about, aboutIcon, aboutLL, aboutView,
          activeAvailableDevices, activeDevicesRecyclerView, activeNavigationOptions, device,
          deviceLL, home, homeLL, homeView, imageView3, lineOneView, logout, logoutIcon, logoutLL,
          logoutView, naviHeader, navigationLayout, rateApp, rateAppLL, rateAppView, rateIcon,
          recyclerViewLayout, support, supportIcon, supportLL, supportView, userImage, userName);
    }
    // Turns the numeric ID into its full resource name; for example, if userImage is absent, the
    // 30 lookups before it succeed, id is left as R.id.userImage, and the message ends with that
    // name in package:id/userImage form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing child is reported, since lookups stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
