/*
 * Keeps typed references to the activity_settings layout: a button, three SwitchCompat toggles, an
 * image and three text views, under a ConstraintLayout root. Inflating through either inflate
 * overload ends in bind, as does binding an existing view, and bind checks each of the eight
 * children in turn before the private constructor runs. Callers therefore receive either a fully
 * populated binding or an exception naming the first child that could not be found; there is no
 * partially filled instance.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button3;

  @NonNull
  public final SwitchCompat checkMapStyle;

  @NonNull
  public final SwitchCompat checkMeasurementStyle;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final SwitchCompat useMarkers;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button3,
      @NonNull SwitchCompat checkMapStyle, @NonNull SwitchCompat checkMeasurementStyle,
      @NonNull ImageView imageView2, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull SwitchCompat useMarkers) {
    // Each field is assigned once here and is final, so the references cannot be swapped after
    // binding.
    this.rootView = rootView;
    this.button3 = button3;
    this.checkMapStyle = checkMapStyle;
    this.checkMeasurementStyle = checkMeasurementStyle;
    this.imageView2 = imageView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.useMarkers = useMarkers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation; parent is still given so layout
    // parameters match it, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and id is overwritten before each one; when a lookup returns null
    // the break skips the rest, so id is the failing ID. Example: if button3 and checkMapStyle
    // exist but checkMeasurementStyle does not, the exception text ends with
    // id/checkMeasurementStyle.
    missingId: {
      id = R.id.button3;
      Button button3 = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (button3 == null) {
        break missingId;
      }

      id = R.id.checkMapStyle;
      // The cast assumes the found view is a SwitchCompat; another widget type at this ID throws
      // ClassCastException rather than taking the null path.
      SwitchCompat checkMapStyle = ((SwitchCompat) ViewBindings.findChildViewById(rootView, id));
      if (checkMapStyle == null) {
        break missingId;
      }

      id = R.id.checkMeasurementStyle;
      SwitchCompat checkMeasurementStyle = ((SwitchCompat) ViewBindings.findChildViewById(rootView, id));
      if (checkMeasurementStyle == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.useMarkers;
      SwitchCompat useMarkers = ((SwitchCompat) ViewBindings.findChildViewById(rootView, id));
      if (useMarkers == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ConstraintLayout) rootView, button3, checkMapStyle,
          checkMeasurementStyle, imageView2, textView4, textView5, textView6, useMarkers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
