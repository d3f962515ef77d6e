/*
 * Binds the select-location screen's layout to typed fields so callers reach its views without
 * their own id lookups. Both inflate overloads build the view tree from the layout resource and
 * hand its root to bind. bind looks up each required child by id in a fixed order and either
 * builds the holder or throws, naming the first id it could not find. Once built, the holder's
 * fields and root are final and never change.
 */
package uz.yuzka.stoklogistics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.yandex.mapkit.mapview.MapView;

import uz.yuzka.stoklogistics.R;

/**
 * Holds one reference per required view. The constructor is private, so instances come only from
 * bind, after every view has been found.
 */
public final class ActivitySelectLocationBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast to ConstraintLayout in bind and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout changeLocation;

  @NonNull
  public final TextInputEditText fromTime;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaskedEditText phoneNumberET;

  @NonNull
  public final TextInputEditText placeET;

  @NonNull
  public final LinearLayout placeLayout;

  @NonNull
  public final TextView placeText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout sendBT;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextInputEditText toTime;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Stores the views exactly as bind found them; no argument is checked here because bind has
   * already rejected nulls.
   */
  private ActivitySelectLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout changeLocation,
      @NonNull TextInputEditText fromTime, @NonNull TextView locationText,
      @NonNull MapView mapView, @NonNull MaskedEditText phoneNumberET,
      @NonNull TextInputEditText placeET, @NonNull LinearLayout placeLayout,
      @NonNull TextView placeText, @NonNull ProgressBar progress, @NonNull LinearLayout sendBT,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeText,
      @NonNull TextInputEditText toTime, @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeLocation = changeLocation;
    this.fromTime = fromTime;
    this.locationText = locationText;
    this.mapView = mapView;
    this.phoneNumberET = phoneNumberET;
    this.placeET = placeET;
    this.placeLayout = placeLayout;
    this.placeText = placeText;
    this.progress = progress;
    this.sendBT = sendBT;
    this.timeLayout = timeLayout;
    this.timeText = timeText;
    this.toTime = toTime;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the result is a detached tree whose root has
    // no parent to resolve its layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root rather
    // than the parent; parent, when given, only supplies layout params. Attaching is then done by
    // hand, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the id of the view that
    // was not found. The return at the end of the block is the only way out that builds a binding.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns null when no view with this id is found, and that null is what
      // triggers the break.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.changeLocation;
      LinearLayout changeLocation = ViewBindings.findChildViewById(rootView, id);
      if (changeLocation == null) {
        break missingId;
      }

      id = R.id.fromTime;
      TextInputEditText fromTime = ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.phoneNumberET;
      MaskedEditText phoneNumberET = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberET == null) {
        break missingId;
      }

      id = R.id.placeET;
      TextInputEditText placeET = ViewBindings.findChildViewById(rootView, id);
      if (placeET == null) {
        break missingId;
      }

      id = R.id.placeLayout;
      LinearLayout placeLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeLayout == null) {
        break missingId;
      }

      id = R.id.placeText;
      TextView placeText = ViewBindings.findChildViewById(rootView, id);
      if (placeText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sendBT;
      LinearLayout sendBT = ViewBindings.findChildViewById(rootView, id);
      if (sendBT == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.toTime;
      TextInputEditText toTime = ViewBindings.findChildViewById(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all fifteen lookups have succeeded.
      return new ActivitySelectLocationBinding((ConstraintLayout) rootView, backButton,
          changeLocation, fromTime, locationText, mapView, phoneNumberET, placeET, placeLayout,
          placeText, progress, sendBT, timeLayout, timeText, toTime, topBar);
    }
    // Reached only through a break. For example, if mapView is absent, the first four lookups pass
    // and this turns mapView's numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so no field of a built binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
