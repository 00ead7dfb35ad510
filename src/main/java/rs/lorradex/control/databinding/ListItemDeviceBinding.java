/*
 * Wraps one inflated device list row, a FrameLayout tree, in an object whose public final fields
 * point at its 23 required child views, so callers reach them without repeated lookups. A caller
 * either calls inflate, which builds the row from R.layout.list_item_device and hands the new root
 * to bind, or calls bind directly on a row view it already holds. bind looks up each child by id
 * in a fixed order and builds the object only when every lookup succeeds. Otherwise it throws,
 * naming the first id not found. The private constructor sets the fields once and they are never
 * reassigned.
 */
package rs.lorradex.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textview.MaterialTextView;

import rs.lorradex.control.R;

public final class ListItemDeviceBinding implements ViewBinding {
  /**
   * The top view of the row, returned by getRoot; bind casts the view it was given to FrameLayout,
   * so this is that same object, not a copy.
   */
  private final FrameLayout rootView;

  public final ConstraintLayout GenericPlayerControlsLayout;

  public final TextView authenticatingFeedbackText;

  public final FragmentContainerView fcvStreams;

  public final ImageView ivLogo;

  public final ImageView ivNext;

  public final ImageView ivPause;

  public final ImageView ivPlay;

  public final ImageView ivPrevious;

  public final ImageView ivStreams;

  public final ImageView ivVolumeDown;

  public final ImageView ivVolumeUp;

  public final ConstraintLayout llStreamHolder;

  public final ConstraintLayout playerControlsLayout;

  public final ProgressBar progressBar;

  public final RangeSlider slVolume;

  public final ImageView songImage;

  public final MaterialTextView tvDeviceName;

  public final MaterialTextView tvStreamName;

  public final MaterialTextView tvTrackName;

  public final ImageView vinylIcon;

  public final ImageView vinylIconReplacement;

  public final ConstraintLayout vinylLayout;

  public final ConstraintLayout weAreReconnectingLayout;

  /**
   * Only bind calls this constructor, after checking that every argument is non-null. Arguments
   * are stored in declaration order, so adding a view means changing the parameter list, the field
   * list and the call in bind together.
   */
  private ListItemDeviceBinding(FrameLayout rootView,
      ConstraintLayout GenericPlayerControlsLayout, TextView authenticatingFeedbackText,
      FragmentContainerView fcvStreams, ImageView ivLogo, ImageView ivNext, ImageView ivPause,
      ImageView ivPlay, ImageView ivPrevious, ImageView ivStreams, ImageView ivVolumeDown,
      ImageView ivVolumeUp, ConstraintLayout llStreamHolder, ConstraintLayout playerControlsLayout,
      ProgressBar progressBar, RangeSlider slVolume, ImageView songImage,
      MaterialTextView tvDeviceName, MaterialTextView tvStreamName, MaterialTextView tvTrackName,
      ImageView vinylIcon, ImageView vinylIconReplacement, ConstraintLayout vinylLayout,
      ConstraintLayout weAreReconnectingLayout) {
    this.rootView = rootView;
    this.GenericPlayerControlsLayout = GenericPlayerControlsLayout;
    this.authenticatingFeedbackText = authenticatingFeedbackText;
    this.fcvStreams = fcvStreams;
    this.ivLogo = ivLogo;
    this.ivNext = ivNext;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.ivPrevious = ivPrevious;
    this.ivStreams = ivStreams;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.llStreamHolder = llStreamHolder;
    this.playerControlsLayout = playerControlsLayout;
    this.progressBar = progressBar;
    this.slVolume = slVolume;
    this.songImage = songImage;
    this.tvDeviceName = tvDeviceName;
    this.tvStreamName = tvStreamName;
    this.tvTrackName = tvTrackName;
    this.vinylIcon = vinylIcon;
    this.vinylIconReplacement = vinylIconReplacement;
    this.vinylLayout = vinylLayout;
    this.weAreReconnectingLayout = weAreReconnectingLayout;
  }

  /**
   * Returns the FrameLayout given to bind, which is the view a caller attaches to a parent or
   * otherwise places on screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_* attributes get no parent
   * to build layout params from; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ListItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from the parent's type, while the decision to attach is taken separately below.
    View root = inflater.inflate(R.layout.list_item_device, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; with
    // false, parent may be null and the row is returned unattached. Attaching happens before bind,
    // so if bind then throws, the row stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself as well as its descendants, and each lookup here stops
   * the whole check at the first miss.
   */
  @NonNull
  public static ListItemDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if ivPause is missing, id equals R.id.ivPause at the break. ivPlay and the
    // views after it are never searched, and the message names ivPause.
    missingId: {
      id = R.id.GenericPlayerControlsLayout;
      ConstraintLayout GenericPlayerControlsLayout = rootView.findViewById(id);
      if (GenericPlayerControlsLayout == null) {
        break missingId;
      }

      id = R.id.authenticating_feedback_text;
      TextView authenticatingFeedbackText = rootView.findViewById(id);
      if (authenticatingFeedbackText == null) {
        break missingId;
      }

      id = R.id.fcvStreams;
      FragmentContainerView fcvStreams = rootView.findViewById(id);
      if (fcvStreams == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPause;
      ImageView ivPause = rootView.findViewById(id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivPrevious;
      ImageView ivPrevious = rootView.findViewById(id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.ivStreams;
      ImageView ivStreams = rootView.findViewById(id);
      if (ivStreams == null) {
        break missingId;
      }

      id = R.id.ivVolumeDown;
      ImageView ivVolumeDown = rootView.findViewById(id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.ivVolumeUp;
      ImageView ivVolumeUp = rootView.findViewById(id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.llStreamHolder;
      ConstraintLayout llStreamHolder = rootView.findViewById(id);
      if (llStreamHolder == null) {
        break missingId;
      }

      id = R.id.playerControlsLayout;
      ConstraintLayout playerControlsLayout = rootView.findViewById(id);
      if (playerControlsLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.slVolume;
      RangeSlider slVolume = rootView.findViewById(id);
      if (slVolume == null) {
        break missingId;
      }

      id = R.id.songImage;
      ImageView songImage = rootView.findViewById(id);
      if (songImage == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      MaterialTextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvStreamName;
      MaterialTextView tvStreamName = rootView.findViewById(id);
      if (tvStreamName == null) {
        break missingId;
      }

      id = R.id.tvTrackName;
      MaterialTextView tvTrackName = rootView.findViewById(id);
      if (tvTrackName == null) {
        break missingId;
      }

      id = R.id.vinylIcon;
      ImageView vinylIcon = rootView.findViewById(id);
      if (vinylIcon == null) {
        break missingId;
      }

      id = R.id.vinylIconReplacement;
      ImageView vinylIconReplacement = rootView.findViewById(id);
      if (vinylIconReplacement == null) {
        break missingId;
      }

      id = R.id.vinylLayout;
      ConstraintLayout vinylLayout = rootView.findViewById(id);
      if (vinylLayout == null) {
        break missingId;
      }

      id = R.id.weAreReconnectingLayout;
      ConstraintLayout weAreReconnectingLayout = rootView.findViewById(id);
      if (weAreReconnectingLayout == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view; the cast still throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ListItemDeviceBinding((FrameLayout) rootView, GenericPlayerControlsLayout,
          authenticatingFeedbackText, fcvStreams, ivLogo, ivNext, ivPause, ivPlay, ivPrevious,
          ivStreams, ivVolumeDown, ivVolumeUp, llStreamHolder, playerControlsLayout, progressBar,
          slVolume, songImage, tvDeviceName, tvStreamName, tvTrackName, vinylIcon,
          vinylIconReplacement, vinylLayout, weAreReconnectingLayout);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. If id has no
    // entry in rootView's resources, it throws Resources.NotFoundException instead of the
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that lacks a required view with a NullPointerException whose message ends
    // with that resource name. Nothing is returned, so callers never get a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
