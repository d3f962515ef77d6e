/*
 * Binds the change-location dialog's layout to typed fields for its back button, current-location
 * icon, map, send button and top bar. inflate builds the tree and passes its root to bind. bind
 * finds the five required views in a fixed order and either builds the holder or throws with the
 * resource name of the first missing one.
 */
package uz.yuzka.stoklogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yandex.mapkit.mapview.MapView;

import uz.yuzka.stoklogistics.R;

/**
 * Only bind can create instances, through the private constructor, so every field here refers to a
 * view that was found.
 */
public final class DialogChangeLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView currentLocation;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout sendBT;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Assigns the views found by bind without further checks.
   */
  private DialogChangeLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView currentLocation,
      @NonNull MapView mapView, @NonNull LinearLayout sendBT, @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.currentLocation = currentLocation;
    this.mapView = mapView;
    this.sendBT = sendBT;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's root is returned; attaching, when asked
    // for, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup so that a break leaves it naming the view that was not found;
    // success returns from inside the block.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.currentLocation;
      ImageView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.sendBT;
      LinearLayout sendBT = ViewBindings.findChildViewById(rootView, id);
      if (sendBT == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a ConstraintLayout, or this throws
      // ClassCastException.
      return new DialogChangeLocationBinding((ConstraintLayout) rootView, backButton,
          currentLocation, mapView, sendBT, topBar);
    }
    // Reached only when a lookup broke out; for example, a missing currentLocation produces a
    // message with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
