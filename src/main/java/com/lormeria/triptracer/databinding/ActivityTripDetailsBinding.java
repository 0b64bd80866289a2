/*
 * Exposes the views of the activity_trip_details layout as final fields: an ImageButton, an
 * ImageView and five TextViews under a RelativeLayout root. Both inflate overloads and a direct
 * call to bind end at the same lookup sequence, which resolves each child by ID before calling the
 * private constructor. If any child is missing, no binding is returned and the exception names
 * that child.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class ActivityTripDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton goHome;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView theDistanceText;

  @NonNull
  public final TextView theDurationText;

  @NonNull
  public final TextView theSpeedText;

  @NonNull
  public final TextView theStartDateText;

  @NonNull
  public final TextView theTitleText;

  private ActivityTripDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton goHome, @NonNull ImageView imageView,
      @NonNull TextView theDistanceText, @NonNull TextView theDurationText,
      @NonNull TextView theSpeedText, @NonNull TextView theStartDateText,
      @NonNull TextView theTitleText) {
    // The constructor is private and only reached from bind after every lookup succeeded, so none
    // of these fields is ever null.
    this.rootView = rootView;
    this.goHome = goHome;
    this.imageView = imageView;
    this.theDistanceText = theDistanceText;
    this.theDurationText = theDurationText;
    this.theSpeedText = theSpeedText;
    this.theStartDateText = theStartDateText;
    this.theTitleText = theTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only shapes layout parameters,
    // and the view is added below, which requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups share one exit: each assigns id first, so on failure the code below converts
    // exactly the missing ID to its name. Example: with goHome, imageView and theDistanceText
    // found but theDurationText absent, the message ends in id/theDurationText.
    missingId: {
      id = R.id.goHome;
      ImageButton goHome = ((ImageButton) ViewBindings.findChildViewById(rootView, id));
      if (goHome == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (imageView == null) {
        break missingId;
      }

      id = R.id.theDistanceText;
      TextView theDistanceText = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (theDistanceText == null) {
        break missingId;
      }

      id = R.id.theDurationText;
      TextView theDurationText = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (theDurationText == null) {
        break missingId;
      }

      id = R.id.theSpeedText;
      TextView theSpeedText = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (theSpeedText == null) {
        break missingId;
      }

      id = R.id.theStartDateText;
      TextView theStartDateText = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (theStartDateText == null) {
        break missingId;
      }

      id = R.id.theTitleText;
      TextView theTitleText = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (theTitleText == null) {
        break missingId;
      }

      // Reaching this line means all seven children were found; a root that is not a
      // RelativeLayout still throws ClassCastException here.
      return new ActivityTripDetailsBinding((RelativeLayout) rootView, goHome, imageView,
          theDistanceText, theDurationText, theSpeedText, theStartDateText, theTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
